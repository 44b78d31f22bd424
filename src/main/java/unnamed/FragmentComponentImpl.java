package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter_Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragment_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragment_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment_MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment_MembersInjector;

/**
 * Wires the fragments that FragmentInjector covers, building each adapter and presenter fully
 * before handing it to the fragment. One instance serves one FragmentHolder and ContextSource
 * pair.
 */
public final class FragmentComponentImpl implements FragmentInjector {

  private InstanceProvider<DecryptFilePresenter> decryptFilePresenterProvider;

  private InstanceProvider<Activity> activityProvider;
  private InstanceProvider<Context> applicationContextProvider;
  private ContextSource contextSource;
  private InstanceProvider<Context> contextProvider;

  private FragmentComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Both sources are non-null here, since build() refuses to construct this class otherwise.
   */
  private void initialize(Builder builder) {

    // Presenters get this application-level context, while the adapters get the activity below.
    this.applicationContextProvider =
        ProviderCache.of(ContextModule_ProvideApplicationContextFactory.create(builder.fragmentHolder));

    this.contextSource = builder.contextSource;

    this.activityProvider =
        ProviderCache.of(FragmentModule_ProvideActivityFactory.create(builder.fragmentHolder));

    // Not wrapped in ProviderCache, so every get() asks the ContextSource again and fails if it
    // returns null at that moment.
    this.contextProvider = new ContextProvider(builder.contextSource);

    // Must run after contextProvider and activityProvider are assigned, because the factory is
    // handed those two fields; moving it earlier would pass nulls.
    this.decryptFilePresenterProvider =
            PresenterFactory.createFactory(contextProvider, activityProvider);

  }

  /**
   * Each public method delegates to a private variant that returns the instance it filled. The
   * returned value is ignored here.
   */
  @Override
  public void injectRecyclerBinFragment(RecyclerBinFragment recyclerBinFragment) {
    injectRecyclerBinFragment2(recyclerBinFragment);
  }

  @Override
  public void injectPhotoDetailFragment(PhotoDetailFragment photoDetailFragment) {
    injectPhotoDetailFragment2(photoDetailFragment);
  }

  @Override
  public void injectAppLockSubFragment(AppLockSubFragment appLockFragment) {
    injectAppLockSubFragment2(appLockFragment);
  }

  @Override
  public void injectBrowserFragment(BrowserFragment browserFragment) {
    injectBrowserFragment2(browserFragment);
  }

  @Override
  public void injectAppHideFragment(AppHideFragment appHideFragment) {
    injectAppHideFragment2(appHideFragment);
  }

  @Override
  public void injectAddHideAppSubFragment(AddHideAppSubFragment addHideAppSubFragment) {
    injectAddHideAppSubFragment2(addHideAppSubFragment);
  }

  @Override
  public void injectNoteFragment(NoteFragment noteFragment) {
    injectNoteFragment2(noteFragment);
  }

  @Override
  public void injectAppHideSortModeFragment(AppHideSortModeFragment appHideSortModeFragment) {
    injectAppHideSortModeFragment2(appHideSortModeFragment);
  }

  /**
   * Fills the BasePresenter fields: the application context first, then the activity.
   */
  private FileManagePresenter injectFileManagePresenter(FileManagePresenter fileManagePresenter) {
    BasePresenter_MembersInjector.injectContext(fileManagePresenter, applicationContextProvider.get());
    BasePresenter_MembersInjector.injectActivity(fileManagePresenter, activityProvider.get());
    return fileManagePresenter;
  }

  private RecyclerBinFragment injectRecyclerBinFragment2(RecyclerBinFragment instance) {
    // The adapter is created directly and gets no injected members.
    RecyclerBinFragment_MembersInjector.injectAdapter(instance, new DecryptFileAdapter());
    // A fresh presenter comes from the factory on every injection, so each fragment has its own.
    RecyclerBinFragment_MembersInjector.injectModel(instance, injectFileManagePresenter(FileManagePresenter_Factory.create()));
    return instance;
  }

  private PhotoDetailFragment injectPhotoDetailFragment2(PhotoDetailFragment instance) {
    // The fragment gets the presenter provider wrapped by ProviderCache.lazyOf, not a presenter,
    // so injecting this fragment never builds a DecryptFilePresenter itself.
    PhotoDetailFragment_MembersInjector.injectPresenterProvider(instance,
      ProviderCache.lazyOf(decryptFilePresenterProvider));
    return instance;
  }

  private AppListPresenter injectAppListPresenter(AppListPresenter appListPresenter) {
    AppListPresenter_MembersInjector.injectContext(appListPresenter, applicationContextProvider.get());
    return appListPresenter;
  }

  private AppLockAdapter injectAppLockAdapter(AppLockAdapter appLockAdapter) {
    AppLockAdapter_MembersInjector.injectModel(appLockAdapter, injectAppListPresenter(AppListPresenter_Factory.get()));
    AppLockAdapter_MembersInjector.injectActivity(appLockAdapter, activityProvider.get());
    return appLockAdapter;
  }

  private AppLockSubFragment injectAppLockSubFragment2(AppLockSubFragment instance) {
    // The adapter is fully injected, including its own AppListPresenter, before the fragment
    // receives it.
    AppLockSubFragment_MembersInjector.injectAdapter(instance, injectAppLockAdapter(AppLockAdapter_Factory.newAppLockAdapter()));
    // A second AppListPresenter_Factory.get() result goes to the fragment. injectAppListPresenter
    // runs on each result separately.
    AppLockSubFragment_MembersInjector.injectModel(instance, injectAppListPresenter(AppListPresenter_Factory.get()));
    return instance;
  }

  private BookmarkAdapter injectBookmarkAdapter(BookmarkAdapter bookmarkAdapter) {
    BookmarkAdapter_MembersInjector.injectActivity(bookmarkAdapter, activityProvider.get());
    return bookmarkAdapter;
  }

  private BrowserFragment injectBrowserFragment2(BrowserFragment instance) {
    BrowserFragment_MembersInjector.setAdapter(instance, injectBookmarkAdapter(BookmarkAdapter_Factory.newBookmarkAdapter()));
    // Built with new and given no context or activity.
    BrowserFragment_MembersInjector.setPresenter(instance, new BrowserPresenter());
    return instance;
  }

  private AppHideAdapter injectAppHideAdapter(AppHideAdapter appHideAdapter) {
    AppHideAdapter_MembersInjector.injectActivity(appHideAdapter, activityProvider.get());
    return appHideAdapter;
  }

  private HideAppPresenter2 injectHideAppPresenter2(HideAppPresenter2 hideAppPresenter2) {
    HideAppPresenter2_MembersInjector.injectContext(hideAppPresenter2, applicationContextProvider.get());
    return hideAppPresenter2;
  }

  private AppHideFragment injectAppHideFragment2(AppHideFragment instance) {
    AppHideFragment_MembersInjector.setAdapter(instance, injectAppHideAdapter(AppHideAdapter_Factory.newAppHideAdapter()));
    AppHideFragment_MembersInjector.setPresenter(instance, injectHideAppPresenter2(HideAppPresenter2_Factory.get()));
    return instance;
  }

  private AddHideAppAdapter injectAddHideAppAdapter(AddHideAppAdapter addHideAppAdapter) {
    AddHideAppAdapter_MembersInjector.injectActivity(addHideAppAdapter, activityProvider.get());
    return addHideAppAdapter;
  }

  private AddHideAppSubFragment injectAddHideAppSubFragment2(AddHideAppSubFragment instance) {
    AddHideAppSubFragment_MembersInjector.setAdapter(instance, injectAddHideAppAdapter(AddHideAppAdapter_Factory.newAddHideAppAdapter()));
    // The fragment's extra helper is an AppListPresenter, injected with the application context
    // like the ones used for app locking.
    AddHideAppSubFragment_MembersInjector.setExtraHelper(instance, injectAppListPresenter(AppListPresenter_Factory.get()));
    return instance;
  }

  private NoteAdapter injectNoteAdapter(NoteAdapter noteAdapter) {
    NoteAdapter_MembersInjector.injectActivity(noteAdapter, activityProvider.get());
    return noteAdapter;
  }

  private NoteFragment injectNoteFragment2(NoteFragment instance) {
    NoteFragment_MembersInjector.setAdapter(instance, injectNoteAdapter(NoteAdapter_Factory.newNoteAdapter()));
    // Built with new and given no context or activity, like the browser presenter.
    NoteFragment_MembersInjector.setPresenter(instance, new BookmarkPresenter());
    return instance;
  }

  private AppHideSortModeAdapter injectAppHideSortModeAdapter(
      AppHideSortModeAdapter appHideSortModeAdapter) {
    AppHideSortModeAdapter_MembersInjector.injectActivity(appHideSortModeAdapter, activityProvider.get());
    return appHideSortModeAdapter;
  }

  private HideAppPresenter3 injectHideAppPresenter3(HideAppPresenter3 hideAppPresenter3) {
    // This presenter receives its context through ContextBinder rather than a members injector.
    ContextBinder.bindContext(hideAppPresenter3, applicationContextProvider.get());
    return hideAppPresenter3;
  }

  private AppHideSortModeFragment injectAppHideSortModeFragment2(AppHideSortModeFragment instance) {
    AppHideSortModeFragment_MembersInjector.injectAdapter(instance, injectAppHideSortModeAdapter(AppHideSortModeAdapter_Factory.newAppHideSortModeAdapter()));
    AppHideSortModeFragment_MembersInjector.injectModel(instance, injectHideAppPresenter3(HideAppPresenter3_Factory.get()));
    return instance;
  }

  public static final class Builder {
    private FragmentHolder fragmentHolder;
    private ContextSource contextSource;

    private Builder() {}

    /**
     * The setters already reject null, so these checks only catch a source that was never set.
     */
    public FragmentInjector build() {
      if (fragmentHolder == null) {
        // The message names the missing type so a caller can see which setter was skipped.
        throw new IllegalStateException(FragmentHolder.class.getCanonicalName() + " must be set");
      }
      if (contextSource == null) {
        throw new IllegalStateException(ContextSource.class.getCanonicalName() + " must be set");
      }
      return new FragmentComponentImpl(this);
    }

    public Builder fragmentHolder(FragmentHolder fragmentHolder) {
      // Fails at the call instead of deferring a null to build().
      this.fragmentHolder = NullChecks.ensureNotNull(fragmentHolder);
      return this;
    }

    public Builder contextSource(ContextSource contextSource) {
      this.contextSource = NullChecks.ensureNotNull(contextSource);
      return this;
    }
  }

  /**
   * Adapts a ContextSource to InstanceProvider; it keeps no copy of the context and reads the
   * holder on each call.
   */
  private static class ContextProvider implements InstanceProvider<Context> {
    private final ContextSource holder;

    @Override
    public Context get() {
      return provideContext();
    }

    ContextProvider(ContextSource holder) {
      this.holder = holder;
    }

    public Context provideContext() {

      // A null context is turned into an immediate failure rather than reaching a presenter.
      Context provided = holder.getContext();
      return NullChecks.ensureNotNull(
          provided, "Cannot return null from a non-@Nullable component method");
    }
  }
}
