/*
 * Fills in the dependencies of eight fragment types by hand, in the shape of a Dagger component. A
 * Builder collects a FragmentHolder and a ContextSource, and initialize turns them into providers
 * that are shared by every inject call on the same component. Each public inject method forwards
 * to a private helper. The helper creates new adapters and presenters, gives them the activity or
 * the application context from those shared providers, and stores them in the fragment through
 * static injector helpers. PhotoDetailFragment differs: it receives a lazy handle to a presenter
 * provider instead of built objects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragmentInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragmentInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockFragmentInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragmentInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragmentInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragmentInjector;

/**
 * A component's state is set once, in the constructor, so every injection through one instance
 * sees the same cached activity and application context.
 */
public final class FragmentComponentImpl implements FragmentInjector {

  /**
   * Built from the uncached context provider and the cached activity provider. It is not wrapped
   * in DoubleCheck here, so each get returns whatever PresenterFactory's factory returns.
   */
  private Provider<DecryptFilePresenter> decryptFilePresenterProvider;

  /**
   * DoubleCheck-cached, so the first get fixes the Activity that every adapter and
   * FileManagePresenter from this component receives.
   */
  private Provider<Activity> activityProvider;
  /**
   * Cached the same way. For example, if RecyclerBinFragment and NoteFragment are injected through
   * one component, both presenters hold the identical Context object.
   */
  private Provider<Context> applicationContextProvider;
  private ContextSource contextSource;
  private Provider<Context> contextProvider;

  /**
   * Private, so only Builder.build reaches it, and only after both builder fields passed their
   * null checks. That lets initialize read them without checking again.
   */
  private FragmentComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(Builder builder) {

    // DoubleCheck.provider calls the wrapped factory on the first get only and returns that same
    // result on later calls.
    this.applicationContextProvider =
        DoubleCheck.provider(FragmentContextFactory.create(builder.fragmentHolder));

    this.contextSource = builder.contextSource;

    this.activityProvider =
        DoubleCheck.provider(FragmentActivityFactory.create(builder.fragmentHolder));

    // Not wrapped in DoubleCheck, so every get() asks the ContextSource again and fails if it
    // returns null at that moment.
    this.contextProvider = new ContextProvider(builder.contextSource);

    // Must stay after the assignments of contextProvider and activityProvider, because the factory
    // is created from the current field values. Moving it earlier would hand it nulls.
    this.decryptFilePresenterProvider =
            PresenterFactory.createFactory(contextProvider, activityProvider);

  }

  /**
   * Each inject overload delegates to a private helper that returns the same instance, so the
   * injector interface keeps a void signature.
   */
  @Override
  public void inject(RecyclerBinFragment recyclerBinFragment) {
    injectRecyclerBinFragment2(recyclerBinFragment);
  }

  @Override
  public void inject(PhotoDetailFragment photoDetailFragment) {
    injectPhotoDetailFragment2(photoDetailFragment);
  }

  @Override
  public void inject(AppLockSubFragment appLockFragment) {
    injectAppLockSubFragment2(appLockFragment);
  }

  @Override
  public void inject(BrowserFragment browserFragment) {
    injectBrowserFragment2(browserFragment);
  }

  @Override
  public void inject(AppHideFragment appHideFragment) {
    injectAppHideFragment2(appHideFragment);
  }

  @Override
  public void inject(AddHideAppSubFragment addHideAppSubFragment) {
    injectAddHideAppSubFragment2(addHideAppSubFragment);
  }

  @Override
  public void inject(NoteFragment noteFragment) {
    injectNoteFragment2(noteFragment);
  }

  @Override
  public void inject(AppHideSortModeFragment appHideSortModeFragment) {
    injectAppHideSortModeFragment2(appHideSortModeFragment);
  }

  /**
   * The context comes from applicationContextProvider, not from a separate activity context. Both
   * values are read at call time, and the first read triggers the cached creation.
   */
  private FileManagePresenter injectFileManagePresenter(FileManagePresenter fileManagePresenter) {
    ActivityContextBinder.setContext(fileManagePresenter, applicationContextProvider.get());
    ActivityContextBinder.setActivity(fileManagePresenter, activityProvider.get());
    return fileManagePresenter;
  }

  /**
   * DecryptFileAdapter is created with no injection step, unlike the other adapters in this
   * component, which all receive the activity.
   */
  private RecyclerBinFragment injectRecyclerBinFragment2(RecyclerBinFragment instance) {
    RecyclerBinFragmentInjector.injectAdapter(instance, new DecryptFileAdapter());
    RecyclerBinFragmentInjector.injectModel(instance, injectFileManagePresenter(new FileManagePresenter()));
    return instance;
  }

  private PhotoDetailFragment injectPhotoDetailFragment2(PhotoDetailFragment instance) {
    // The fragment gets the presenter provider wrapped by DoubleCheck.lazy, not a presenter,
    // so injecting this fragment never builds a DecryptFilePresenter itself.
    PhotoDetailFragmentInjector.setPresenterProvider(instance,
      DoubleCheck.lazy(decryptFilePresenterProvider));
    return instance;
  }

  /**
   * Only the application context is set. The same helper serves the lock adapter's listener, the
   * lock fragment's model and the add-hide fragment's presenter.
   */
  private AppListPresenter injectAppListPresenter(AppListPresenter appListPresenter) {
    SettingsPresenterInjector.injectContext(appListPresenter, applicationContextProvider.get());
    return appListPresenter;
  }

  /**
   * The listener is a new AppListPresenter, separate from the one the fragment later receives as
   * its model.
   */
  private AppLockAdapter injectAppLockAdapter(AppLockAdapter appLockAdapter) {
    AppLockAdapterInjector.injectListener(appLockAdapter, injectAppListPresenter(new AppListPresenter()));
    AppLockAdapterInjector.injectActivity(appLockAdapter, activityProvider.get());
    return appLockAdapter;
  }

  /**
   * The adapter is injected before it is handed to the fragment, so the fragment never holds an
   * adapter without its activity.
   */
  private AppLockSubFragment injectAppLockSubFragment2(AppLockSubFragment instance) {
    AppLockFragmentInjector.injectAdapter(instance, injectAppLockAdapter(AppLockAdapterFactory.provideAppLockAdapter()));
    // A second new AppListPresenter goes to the fragment. injectAppListPresenter
    // runs on each result separately.
    AppLockFragmentInjector.injectModel(instance, injectAppListPresenter(new AppListPresenter()));
    return instance;
  }

  private BookmarkAdapter injectBookmarkAdapter(BookmarkAdapter bookmarkAdapter) {
    BookmarkAdapterInjector.injectActivity(bookmarkAdapter, activityProvider.get());
    return bookmarkAdapter;
  }

  /**
   * BookmarkPresenter is constructed with no injection step, so it receives neither context nor
   * activity from this component.
   */
  private BrowserFragment injectBrowserFragment2(BrowserFragment instance) {
    BrowserFragmentInjector.setAdapter(instance, injectBookmarkAdapter(BookmarkAdapterFactory.provideBookmarkAdapter()));
    BrowserFragmentInjector.setPresenter(instance, new BookmarkPresenter());
    return instance;
  }

  private AppHideAdapter injectAppHideAdapter(AppHideAdapter appHideAdapter) {
    AppHideAdapterInjector.injectActivity(appHideAdapter, activityProvider.get());
    return appHideAdapter;
  }

  /**
   * Same pattern as AppListPresenter: application context only.
   */
  private HideAppSectionPresenter injectHideAppSectionPresenter(HideAppSectionPresenter hideAppSectionPresenter) {
    HideAppSectionPresenterInjector.injectContext(hideAppSectionPresenter, applicationContextProvider.get());
    return hideAppSectionPresenter;
  }

  /**
   * Adapter first, then presenter. Each call builds both anew, so injecting two AppHideFragment
   * instances gives each its own pair.
   */
  private AppHideFragment injectAppHideFragment2(AppHideFragment instance) {
    AppHideFragmentInjector.setAdapter(instance, injectAppHideAdapter(AppHideAdapterFactory.createAppHideSortModeAdapter()));
    AppHideFragmentInjector.setPresenter(instance, injectHideAppSectionPresenter(new HideAppSectionPresenter()));
    return instance;
  }

  private AddHideAppAdapter injectAddHideAppAdapter(AddHideAppAdapter addHideAppAdapter) {
    AddHideAppAdapterInjector.injectActivity(addHideAppAdapter, activityProvider.get());
    return addHideAppAdapter;
  }

  /**
   * Mirrors the app-lock path, with an adapter that takes only the activity.
   */
  private AddHideAppSubFragment injectAddHideAppSubFragment2(AddHideAppSubFragment instance) {
    AddHideAppSubFragmentInjector.injectAdapter(instance, injectAddHideAppAdapter(AddHideAppAdapterFactory.createAdapter()));
    // The fragment's presenter is an AppListPresenter, injected with the application context
    // like the ones used for app locking.
    AddHideAppSubFragmentInjector.injectPresenter(instance, injectAppListPresenter(new AppListPresenter()));
    return instance;
  }

  /**
   * Gives the note adapter the cached activity.
   */
  private NoteAdapter injectNoteAdapter(NoteAdapter noteAdapter) {
    NoteAdapterInjector.injectActivity(noteAdapter, activityProvider.get());
    return noteAdapter;
  }

  /**
   * The presenter's context is written straight to its field rather than through an injector
   * helper, so that field must stay reachable from this package.
   */
  private NoteFragment injectNoteFragment2(NoteFragment instance) {
    NoteFragmentInjector.setAdapter(instance, injectNoteAdapter(NoteAdapterFactory.provideNoteAdapter()));
    NotePresenter notePresenter = new NotePresenter();
    notePresenter.context = applicationContextProvider.get();
    NoteFragmentInjector.setPresenter(instance, notePresenter);
    return instance;
  }

  /**
   * Same activity-only pattern as the other adapters.
   */
  private AppHideSortModeAdapter injectAppHideSortModeAdapter(
      AppHideSortModeAdapter appHideSortModeAdapter) {
    AppHideSortModeAdapterInjector.injectActivity(appHideSortModeAdapter, activityProvider.get());
    return appHideSortModeAdapter;
  }

  /**
   * ContextBinder sets the application context, the only dependency this presenter receives here.
   */
  private AppHideSortModePresenter injectAppHideSortModePresenter(AppHideSortModePresenter appHideSortModePresenter) {
    ContextBinder.bindContext(appHideSortModePresenter, applicationContextProvider.get());
    return appHideSortModePresenter;
  }

  /**
   * Builds a new adapter and presenter on each call, just as the other fragment helpers do.
   */
  private AppHideSortModeFragment injectAppHideSortModeFragment2(AppHideSortModeFragment instance) {
    AppHideSortModeFragmentInjector.injectAdapter(instance, injectAppHideSortModeAdapter(AppHideSortModeAdapterFactory.provideAppHideSortModeAdapter()));
    AppHideSortModeFragmentInjector.injectModel(instance, injectAppHideSortModePresenter(new AppHideSortModePresenter()));
    return instance;
  }

  /**
   * Both setters reject null at once through checkNotNull, which throws NullPointerException. A
   * setter called twice keeps the last value.
   */
  public static final class Builder {
    private FragmentHolder fragmentHolder;
    private ContextSource contextSource;

    private Builder() {}

    /**
     * A field never set raises IllegalStateException naming the missing type's canonical name, and
     * no component is created.
     */
    public FragmentInjector build() {
      if (fragmentHolder == null) {
        throw new IllegalStateException(FragmentHolder.class.getCanonicalName() + " must be set");
      }
      if (contextSource == null) {
        throw new IllegalStateException(ContextSource.class.getCanonicalName() + " must be set");
      }
      return new FragmentComponentImpl(this);
    }

    public Builder fragmentHolder(FragmentHolder fragmentHolder) {
      this.fragmentHolder = Preconditions.checkNotNull(fragmentHolder);
      return this;
    }

    public Builder contextSource(ContextSource contextSource) {
      this.contextSource = Preconditions.checkNotNull(contextSource);
      return this;
    }
  }

  /**
   * Adapts ContextSource to Provider without caching, so a context that changes in the source is
   * seen on the next get.
   */
  private static class ContextProvider implements Provider<Context> {
    private final ContextSource holder;

    @Override
    public Context get() {
      return provideContext();
    }

    ContextProvider(ContextSource holder) {
      this.holder = holder;
    }

    /**
     * Calls getContext again on every invocation. A null result becomes a NullPointerException
     * with the given message instead of flowing into a presenter.
     */
    public Context provideContext() {

      Context provided = holder.getContext();
      return Preconditions.checkNotNull(
          provided, "Cannot return null from a non-@Nullable component method");
    }
  }
}
