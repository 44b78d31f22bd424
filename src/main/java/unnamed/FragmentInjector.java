/*
 * Interface through which fragments receive their dependencies, covering eight fragment types
 * through overloads of inject.
 */
package unnamed;

import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;

/**
 * One inject overload per fragment type, each taking an existing fragment instance; a new fragment type
 * needs its own method here.
 */
public interface FragmentInjector {
    /**
     * The overload is chosen by the argument's compile-time type, so a fragment held only as a
     * plain Fragment matches none of these methods.
     */
    void inject(NoteFragment noteFragment);
    void inject(AppHideFragment appHideFragment);
    void inject(AddHideAppSubFragment addHideAppSubFragment);
    void inject(AppLockSubFragment appLockSubFragment);
    void inject(BrowserFragment browserFragment);
    void inject(RecyclerBinFragment recyclerBinFragment);
    void inject(AppHideSortModeFragment appHideSortModeFragment);
    void inject(PhotoDetailFragment photoDetailFragment);
}
