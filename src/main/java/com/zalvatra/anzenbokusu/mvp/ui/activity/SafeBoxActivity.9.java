/*
 * Shows the list of safe boxes and sends encryption requests, back presses and event-bus events
 * through one screen. The presenter delivers box lists to showSafeBoxes. If the first list is
 * empty, it asks for one reload, guarded by isInitialLoad, before it builds the grid and fills the
 * adapter. Encryption either searches files first or resolves the target box and calls
 * presenter.encryptFiles. Back presses close open UI layers one at a time before exiting, and the
 * exit can show an interstitial once. The static isResumed flag gates file-list events and banner
 * visibility.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.utils.ToastUtils2;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.PermissionUtils2;
import com.zalvatra.anzenbokusu.utils.SettingsUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SafeLockHelper;
import unnamed.PrivacyDataManager;
import unnamed.ReturnToTaskEvent;
import unnamed.EmptyMarker2;
import unnamed.Toggle;
import unnamed.FlagHolder;
import unnamed.FileListResult;
import unnamed.AdHiddenEvent;
import unnamed.Logger;

/**
 * description: 保险盒界面
 **/
public class SafeBoxActivity extends BaseSafeBoxActivity {

    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    @BindView(R.id.wp)
    MaterialSearchView mSearchView;
    /**
     * Set by onDataChanged when a change arrives after the initial load has been consumed.
     */
    private boolean isBusy;
    private boolean isUnlockPending;

    /**
     * Fragments keyed by tab position; the recycle-bin fragment sits at key 1 when altTabs is set,
     * otherwise at key 3.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();
    /**
     * One-shot flag shared by showSafeBoxes and onDataChanged, so a forced reload happens at most
     * once per activity.
     */
    private boolean isInitialLoad = true;
    /**
     * Static, so the value is shared by every instance rather than kept per activity.
     */
    public static boolean isResumed;

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the exit
     * prompt.
     */
    private long lastBackPressTime = 0L;

    private int accentColor;

    public SafeLockHelper actionPopup;
    private WrapContentGridLayoutManager layoutManager;
    SafeBoxAdapter adapter;
    private boolean headerLoaded;
    private boolean finishOnBack;
    private boolean isEditMode;
    public boolean altTabs;

    private void encryptFiles(final List<FileInfo> fileInfoList, final String selectedFolderName, List<String> mediaIds) {

        // Defaults to 2 when the preference is absent; 2 routes to searchFiles, and any other
        // value is passed to the presenter as the encryption type.
        final int defEncryptFileProcessType = SafePrefs.getSafeInt("encrypt_file_process_type", 2);
        if (2 == defEncryptFileProcessType) {

            searchFiles(fileInfoList, selectedFolderName, mediaIds);
        } else {
            // The presenter receives the box's own stored folder name, not the name passed in.
            selectedBox = PrivacyDataManager.getInstance().getSafeBoxByFolder(selectedFolderName);
            folderName = selectedBox.getFolderName();
            pendingOperation = null;
            presenter.encryptFiles(fileInfoList, folderName, null, false, defEncryptFileProcessType, false, mediaIds);
        }
    }

    @Override
    protected void encryptFileByType(final List<FileInfo> fileInfoList, final String selectedFolderName, int which, List<String> mediaIds) {
        selectedBox = PrivacyDataManager.getInstance().getSafeBoxByFolder(selectedFolderName);
        if (selectedBox == null) {

            // getAccountList().get(0) throws on an empty account list; the catch only logs, so the
            // abort path still returns instead of crashing.
            try {
                ToastUtils2.showShort(getString(R.string.a28));
                Answers.getInstance().logCustom(new CustomEvent("error:encryptFileByEncryptType")
                        .putCustomAttribute("selectedFolderName", selectedFolderName)
                        .putCustomAttribute("account", MiscUtils.getAccount())
                        .putCustomAttribute("which", which)
                        .putCustomAttribute("fileSize", fileInfoList != null ? fileInfoList.size() : 0)
                        .putCustomAttribute("accountListSize", PrivacyDataManager.getAccountList().size())
                        .putCustomAttribute("account0", PrivacyDataManager.getAccountList().get(0))
                        .putCustomAttribute("versionName", AppUtils.getVersionName()));
            } catch (Exception e) {
                Logger.showError(e.toString());
            }
            return;
        }
        // Reached only when a box matched the folder; the chosen type is forwarded unchanged.
        folderName = selectedBox.getFolderName();
        pendingOperation = null;
        presenter.encryptFiles(fileInfoList, folderName, null, false, which, false, mediaIds);
    }

    @Override
    public void onBackPressed() {
        // When set, skips every dismissal step and the exit prompt.
        if (finishOnBack) {
            finish();
            return;
        }

        if (mSearchView != null && mSearchView.isSearchOpen()) {
            mSearchView.closeSearch();
            return;
        }
        final RecyclerBinFragment recyclerBinFragment = getRecyclerBinFragment();
        final NoteFragment noteFragment = getNoteFragment();

        // Only the first open layer is closed per press: action popup, then popup menu, then
        // recycle-bin edit mode, then note edit mode.
        if (actionPopup != null && actionPopup.isShowing()) {
            actionPopup.dismiss();
        } else if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else if (recyclerBinFragment != null && recyclerBinFragment.editMode) {
            recyclerBinFragment.clearChecked();
        } else if (noteFragment != null && noteFragment.isEditMode) {
            noteFragment.exitEditMode();

        } else if (SafePrefs.getSafeBoolean("exit_ask", true)
                && System.currentTimeMillis() - lastBackPressTime > 2000L) {
            ToastUtils2.showShort(getString(R.string.a05));
            lastBackPressTime = System.currentTimeMillis();
        } else {

            // With left_lock on (the default), the unlock flag is stored for the next launch.
            if (SafePrefs.getSafeBoolean("left_lock", true))
                SafePrefs.putSafeBoolean("unlock", true);
            // Decrypted temporary files are cleared on exit only when the mechanism setting is 1.
            if (1 == SafePrefs.getSafeInt("temp_file_delete_mechanism", 0))
                MiscUtils.clearDecryptedFiles();

            // The exit flag is stored before exiting so it is recorded whether or not the ad path
            // runs.
            SafePrefs.putSafeBoolean("exit_app", true);
            exitApplication();
        }
    }

    private void exitApplication() {

        // Shows the exit interstitial once before leaving; otherwise finishes right away
        if (isPopupAllowed() && !exitAdShown) {
            // The flags are set only after show() returns; if show throws, the catch finishes at
            // once, so a failing ad never blocks the exit.
            try {
                interstitialAd.show();
                needLock = false;
                exitAfterAd = true;
                exitAdShown = true;
            } catch (Exception e) {
                Logger.showError(e.toString());
                finish();
                clearState();
            }
        } else {
            finish();
            clearState();
        }
    }


    private RecyclerBinFragment getRecyclerBinFragment() {
        // The cast picks the slot that matches the tab layout; an empty slot yields null, which
        // onBackPressed tolerates.
        return altTabs ? (RecyclerBinFragment) fragmentCache.get(1) : (RecyclerBinFragment) fragmentCache.get(3);
    }


    @Override
    @Subscribe
    public void onEvent(FileListResult event) {
        // File-list results that arrive while the activity is not resumed are dropped rather than
        // passed to the base handler.
        if (!isResumed) return;
        super.onEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ReturnToTaskEvent event) {

        Logger.logDebug("event taskId:" + event.getTaskId());
        Logger.logDebug("taskId: " + getTaskId());
        // Refreshes when the event carries this activity's task id, or when it is marked as coming
        // from this app.
        if (event.getTaskId() == getTaskId()) {
            presenter.refreshSafeBoxes();
        } else if (event.isFromSelf()) {
            presenter.refreshSafeBoxes();
        }
    }

    @Subscribe
    public void onEvent(EmptyMarker2 event) {

        checkAntiLostPrompt();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Toggle event) {
        showSyncComplete();
        ToastUtils3.showShort(R.string.qx);
    }

    @Subscribe
    public void onEvent(FlagHolder event) {

        // The pending flag is set before the unlock request runs.
        isUnlockPending = true;
        onUnlockRequested(event.isEnabled());
    }

    @Override
    public void showSafeBoxes(List<SafeBox> safeBoxes) {

        // Lists that arrive after finish() has begun are ignored.
        if (isFinishing()) return;
        // For example, a null or empty list on the first call triggers one reload and shows
        // nothing; a second empty list falls through and shows the empty view.
        if ((safeBoxes == null || safeBoxes.size() == 0) && isInitialLoad) {
            isInitialLoad = false;
            presenter.reloadData();
            Logger.logInfo("reload data");
            return;
        }


        setupRecyclerView();

        // A span count of 1 gets the grid decoration and switches fragments with position 1; any
        // other span count uses position 0.
        if (1 == layoutManager.getSpanCount()) {
            addGridDecoration();
            switchFragmentByPosition(safeBoxes, 1);
        } else
            switchFragmentByPosition(safeBoxes, 0);

        adapter.setNewData(safeBoxes);
        // The empty view is attached to the RecyclerView's parent, so it shows in the same
        // container when the list has no items.
        adapter.setEmptyView(R.layout.e0, (ViewGroup) mRecyclerView.getParent());

    }
    @Override
    public void onDataChanged(String message) {
        super.onDataChanged(message);
        // Consumes the one-shot reload if no list has triggered it yet.
        if (isInitialLoad) {
            isInitialLoad = false;
            presenter.reloadData();
            Logger.logInfo("reload data");
        } else
            isBusy = true;
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the main process as not ready once this screen is destroyed.
        App.setMainProcessReady(false);
        if (adView != null)
            adView.destroy();
    }

    MoPubView adView;

    /**
     * Only free users get a banner; the listener is attached after loadAd, and the banner stays
     * hidden until onBannerLoaded makes it visible.
     */
    protected void loadBannerAd() {
        if (SettingsUtils.isFreeUser()) {
            adView = (MoPubView) findViewById(R.id.cp);
            adView.setAdUnitId(PermissionUtils2.getBannerAdUnitId());

            adView.loadAd();
            adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView moPubView) {

                    Logger.logDebug("onBannerLoaded");
                    // Visibility is changed only while the activity is alive and the user is still
                    // free.
                    if (!isFinishing() && adView != null && SettingsUtils.isFreeUser() && !isResumed)
                        adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {

                    Logger.logInfo("onBannerFailed:" + moPubErrorCode.toString());
                    // A failed load hides the banner so no blank area remains.
                    if (!isFinishing() && adView != null)
                        adView.setVisibility(View.GONE);
                }

                @Override
                public void onBannerClicked(MoPubView moPubView) {
                    Logger.logVerbose((Object) "onBannerClicked");
                }

                @Override
                public void onBannerExpanded(MoPubView moPubView) {
                    Logger.logVerbose((Object) "onBannerExpanded");
                }

                @Override
                public void onBannerCollapsed(MoPubView moPubView) {
                    Logger.logVerbose((Object) "onBannerCollapsed");
                }
            });
        }
    }

    protected void destroyAds() {
        if (SettingsUtils.isFreeUser()) return;
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.destroy();
        }
        if (interstitialAd != null) interstitialAd.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdHiddenEvent event) {

        // Hides the banner on this event without destroying it, so onDestroy still releases it.
        if (adView != null)
            adView.setVisibility(View.GONE);
    }

    private NoteFragment getNoteFragment() {

        return null;
    }

    private void refreshAllItems() {
    }

    private void refreshViews() {
    }

    @Override
    public void onSyncComplete() {
    }

    @Override
    public void onFilesLoaded(List<FileInfo> fileInfoList) {

    }
}
