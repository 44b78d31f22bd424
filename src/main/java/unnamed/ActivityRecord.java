/*
 * Builds an activity's presenters and adapters and hands them in through each activity's injector
 * or setter class. The Builder collects the application context (falling back to the current
 * application) and a required ActivityHolder. activity() and context() read the holder again on
 * each call. Each private factory makes a new presenter and fills its context through an injector
 * class or a direct field write. Every inject call builds fresh objects, so no two activities
 * share a presenter instance. Some activities receive only an adapter, some only a presenter, and
 * some both.
 */
package unnamed;

import android.app.Activity;
import android.app.AndroidAppHelper;
import android.content.Context;

import com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseSafeBoxActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DirectoryFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DirectoryFileActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailAdapterSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxAdapterSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DirectoryFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.LocalAlbumAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptingPhotoAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptingPhotoAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;

import dagger.internal.Preconditions;

/**
 * The activity component BaseActivity builds (Dagger's generated component, written by hand): each
 * inject(X) creates the activity's presenter and adapter, fills their context/activity members and
 * hands them to the activity through its injector class. Presenters get the activity as context.
 */
public final class ActivityRecord implements ActivityInjector {
    /**
     * Fallback for context() when the holder supplies no context; stays null if appComponent was
     * never called.
     */
    private final Context appContext;
    /**
     * Source of the activity and context for every injection; build guarantees it is set.
     */
    private final ActivityHolder holder;

    /**
     * Only Builder.build calls this, after checking that the holder is present.
     */
    private ActivityRecord(Builder builder) {
        this.appContext = builder.appContext;
        this.holder = builder.holder;
    }

    public static Builder builder() {
        return new Builder();
    }

    private Activity activity() {
        // Throws NullPointerException with this message if the holder has no activity at the time
        // of injection.
        return Preconditions.checkNotNull(holder.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    /** The activity as context; the application context only where the activity gives none. */
    private Context context() {
        Context context = holder.getContext();
        // A null holder context falls back to appContext, and if that is also null the check
        // throws NullPointerException.
        return Preconditions.checkNotNull(context != null ? context : appContext, "Cannot return null from a non-@Nullable @Provides method");
    }

    // presenters

    private AppRecommendPresenter appRecommendPresenter() {
        // A new instance per call, so AboutActivity and AppRecommendActivity each get their own
        // presenter.
        AppRecommendPresenter presenter = new AppRecommendPresenter();
        AppRecommendPresenterInjector.injectContext(presenter, context());
        return presenter;
    }

    private HideAppSectionPresenter hideAppSectionPresenter() {
        HideAppSectionPresenter presenter = new HideAppSectionPresenter();
        HideAppSectionPresenterInjector.injectContext(presenter, context());
        return presenter;
    }

    private FileManagePresenter fileManagePresenter() {
        FileManagePresenter presenter = new FileManagePresenter();
        // The only factory that also receives the activity, so it fails when the holder has no
        // activity even if a context is available.
        ActivityContextBinder.setContext(presenter, context());
        ActivityContextBinder.setActivity(presenter, activity());
        return presenter;
    }

    private DirectoryFilePresenter directoryFilePresenter() {
        DirectoryFilePresenter presenter = new DirectoryFilePresenter();
        DirectoryFilePresenterInjector.injectContext(presenter, context());
        return presenter;
    }

    private IntruderShootPresenter intruderShootPresenter() {
        IntruderShootPresenter presenter = new IntruderShootPresenter();
        // Writes the field directly instead of going through an injector class.
        presenter.context = context();
        return presenter;
    }

    private ImageBucketPresenter imageBucketPresenter() {
        ImageBucketPresenter presenter = new ImageBucketPresenter();
        presenter.context = context();
        return presenter;
    }

    private AppListPresenter appListPresenter() {
        AppListPresenter presenter = new AppListPresenter();
        // AppListPresenter gets its context through SettingsPresenterInjector.
        SettingsPresenterInjector.injectContext(presenter, context());
        return presenter;
    }

    private PayOrderPresenter payOrderPresenter() {
        PayOrderPresenter presenter = new PayOrderPresenter();
        PayOrderPresenterInjector.injectContext(presenter, context());
        return presenter;
    }

    private HideAppPresenter hideAppPresenter() {
        HideAppPresenter presenter = new HideAppPresenter();
        ContextInjector.injectContext(presenter, context());
        return presenter;
    }

    private SafeBoxSorter safeBoxSorter() {
        SafeBoxSorter presenter = new SafeBoxSorter();
        presenter.context = context();
        return presenter;
    }

    private FilePresenter filePresenter() {
        FilePresenter presenter = new FilePresenter();
        presenter.context = context();
        return presenter;
    }

    // activities

    @Override
    public void inject(AboutActivity a) {
        // The presenter receives the context, while the adapter receives the activity itself.
        AboutActivityInjector.setPresenter(a, appRecommendPresenter());
        AppRecommendAdapter adapter = new AppRecommendAdapter();
        AppRecommendAdapterInjector.injectActivity(adapter, activity());
        AboutActivityInjector.setAdapter(a, adapter);
    }

    @Override
    public void inject(AddHideAppActivity a) {
        // Only a presenter is supplied; this activity gets no adapter here.
        AddHideAppActivityInjector.setPresenter(a, hideAppSectionPresenter());
    }

    @Override
    public void inject(AppRecommendActivity a) {
        AppRecommendActivityInjector.setPresenter(a, appRecommendPresenter());
        AppRecommendAdapter adapter = new AppRecommendAdapter();
        AppRecommendAdapterInjector.injectActivity(adapter, activity());
        AppRecommendActivityInjector.setAdapter(a, adapter);
    }

    @Override
    public void inject(BaseSafeBoxActivity a) {
        // Supplies the FileManagePresenter that subclasses such as SafeBoxActivity rely on.
        BaseSafeBoxActivityInjector.setPresenter(a, fileManagePresenter());
    }

    @Override
    public void inject(DecryptFileActivity a) {
        // Only an adapter, built with no dependencies filled in.
        DecryptFileActivityInjector.setAdapter(a, new DecryptFileAdapter());
    }

    @Override
    public void inject(DirectoryFileActivity a) {
        DirectoryFileActivityInjector.setPresenter(a, directoryFilePresenter());
        DirectoryFileActivityInjector.setAdapter(a, new DirectoryFileAdapter());
    }

    @Override
    public void inject(IntruderShootActivity a) {
        // The adapter receives the context and is set before the presenter; the two do not depend
        // on each other.
        IntruderShootAdapter adapter = new IntruderShootAdapter();
        IntruderShootAdapterInjector.injectContext(adapter, context());
        IntruderShootActivityInjector.setAdapter(a, adapter);
        IntruderShootActivityInjector.setPresenter(a, intruderShootPresenter());
    }

    @Override
    public void inject(IntruderShootDetailActivity a) {
        // Same presenter type as IntruderShootActivity but a separate instance; no adapter is
        // supplied.
        IntruderShootDetailActivityInjector.setPresenter(a, intruderShootPresenter());
    }

    @Override
    public void inject(LocalAlbumActivity a) {
        LocalAlbumActivityInjector.setPresenter(a, imageBucketPresenter());
        LocalAlbumActivityInjector.setAdapter(a, new LocalAlbumAdapter());
    }

    @Override
    public void inject(LostAppsActivity a) {
        LostAppsActivityInjector.setPresenter(a, appListPresenter());
        // The adapter comes from AddHideAppAdapterFactory rather than a constructor, then receives
        // the activity.
        AddHideAppAdapter adapter = AddHideAppAdapterFactory.createAdapter();
        AddHideAppAdapterInjector.injectActivity(adapter, activity());
        LostAppsActivityInjector.setAdapter(a, adapter);
    }

    @Override
    public void inject(PayListActivity a) {
        PayListActivityInjector.setPresenter(a, payOrderPresenter());
        PayListAdapter adapter = new PayListAdapter();
        PayListAdapterInjector.injectActivity(adapter, activity());
        PayListActivityInjector.setAdapter(a, adapter);
    }

    @Override
    public void inject(PhotoDetailActivity2 a) {
        // Only an adapter, which receives the activity.
        DecryptingPhotoAdapter adapter = new DecryptingPhotoAdapter();
        DecryptingPhotoAdapterInjector.injectActivity(adapter, activity());
        PhotoDetailAdapterSetter.setAdapter(a, adapter);
    }

    @Override
    public void inject(SafeBoxActivity a) {
        // The FileManagePresenter comes from inject(BaseSafeBoxActivity), which BaseSafeBoxActivity runs
        // (and attaches) first; it is not replaced here.
        SafeBoxAdapterSetter.setAdapter(a, new SafeBoxAdapter());
    }

    @Override
    public void inject(SelectEncryptFileActivity a) {
        // The FilePresenter is handed in as the encrypt file source rather than through a
        // setPresenter call.
        SelectEncryptFileSetter.setEncryptFileSource(a, filePresenter());
    }

    @Override
    public void inject(SetCoverActivity a) {
        // A fresh FileManagePresenter and DecryptFileAdapter, the same types used by
        // BaseSafeBoxActivity and DecryptFileActivity.
        SetCoverActivityInjector.setPresenter(a, fileManagePresenter());
        SetCoverActivityInjector.setAdapter(a, new DecryptFileAdapter());
    }

    @Override
    public void inject(SortAppHideActivity a) {
        SortAppHideActivityInjector.setPresenter(a, hideAppPresenter());
        SortAppHideActivityInjector.setAdapter(a, new SortAppHideAdapter());
    }

    @Override
    public void inject(SortSafeBoxActivity a) {
        // SafeBoxSorter fills the presenter slot and receives the context through a direct field
        // write.
        SortSafeBoxActivityInjector.setPresenter(a, safeBoxSorter());
        SortSafeBoxActivityInjector.setAdapter(a, new SortSafeBoxAdapter());
    }

    /**
     * appComponent is optional and activity is required; calling either again replaces the earlier
     * value.
     */
    public static final class Builder {
        private Context appContext;
        private ActivityHolder holder;

        private Builder() {
        }

        /** The application context; where App has none yet, the current application. */
        public Builder appComponent(Context context) {
            // A null argument falls back to AndroidAppHelper.currentApplication(), so context()
            // still has an application context to use.
            this.appContext = context != null ? context : AndroidAppHelper.currentApplication();
            return this;
        }

        public Builder activity(ActivityHolder holder) {
            // Rejects null immediately with NullPointerException, before build's own check.
            this.holder = Preconditions.checkNotNull(holder);
            return this;
        }

        public ActivityInjector build() {
            // Catches the case where activity(...) was never called, since the field then stays
            // null.
            if (holder == null) {
                throw new IllegalStateException(ActivityHolder.class.getCanonicalName() + " must be set");
            }
            return new ActivityRecord(this);
        }
    }
}
