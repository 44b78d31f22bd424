/*
 * Declares one inject method per activity class so a single implementation can supply each of
 * those activities with its dependencies. Every overload takes the activity instance and returns
 * nothing, so the implementation works by setting state on the object passed in. Java picks the
 * overload from the argument's declared type at compile time.
 */
package unnamed;

import com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DirectoryFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivity;

/**
 * Implementations must handle all seventeen overloads; adding a new activity means adding a
 * matching overload here.
 */
public interface ActivityInjector {

    void inject(AboutActivity aboutActivity);

    void inject(AddHideAppActivity addHideAppActivity);

    void inject(AppRecommendActivity appRecommendActivity);

    /**
     * A reference declared as BaseSafeBoxActivity reaches this overload whatever its runtime class
     * is, because overloads are not chosen at runtime.
     */
    void inject(BaseSafeBoxActivity baseSafeBoxActivity);

    void inject(DecryptFileActivity decryptFileActivity);

    void inject(DirectoryFileActivity directoryFileActivity);

    void inject(IntruderShootActivity intruderShootActivity);

    void inject(IntruderShootDetailActivity intruderShootDetailActivity);

    void inject(LocalAlbumActivity localAlbumActivity);

    void inject(LostAppsActivity lostAppsActivity);

    void inject(PayListActivity payListActivity);

    void inject(PhotoDetailActivity2 photoDetailActivity2);

    void inject(SafeBoxActivity safeBoxActivity);

    void inject(SelectEncryptFileActivity selectEncryptFileActivity);

    void inject(SetCoverActivity setCoverActivity);

    void inject(SortAppHideActivity sortAppHideActivity);

    void inject(SortSafeBoxActivity sortSafeBoxActivity);

}
