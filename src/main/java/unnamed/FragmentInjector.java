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
 * One method per fragment type, each taking an existing fragment instance; a new fragment type
 * needs its own method here.
 */
public interface FragmentInjector {
    void injectNoteFragment(NoteFragment noteFragment);
    void injectAppHideFragment(AppHideFragment appHideFragment);
    void injectAddHideAppSubFragment(AddHideAppSubFragment addHideAppSubFragment);
    void injectAppLockSubFragment(AppLockSubFragment appLockSubFragment);
    void injectBrowserFragment(BrowserFragment browserFragment);
    void injectRecyclerBinFragment(RecyclerBinFragment recyclerBinFragment);
    void injectAppHideSortModeFragment(AppHideSortModeFragment appHideSortModeFragment);
    void injectPhotoDetailFragment(PhotoDetailFragment photoDetailFragment);
}
