/*
 * Shows the user's safe boxes in a grid and handles what the user does with them.
 * setupRecyclerView builds the grid from a saved view mode and attaches the adapter, then adds a
 * scroll listener that hides or reveals the floating button and fades the box container's
 * children. It also adds item listeners: a tap opens DecryptFileActivity with a transition. A long
 * press stores the box and its position in shared fields and opens an options dialog, whose choice
 * index leads to the rename, recycle, file-loading, delete or cover helpers. Those helpers read
 * selectedBox, so it must be set before the dialog appears.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils2;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ComponentUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;
import com.mopub.mobileads.MoPubView;
import java.util.List;
import unnamed.SafeLockHelper;
import unnamed.DrawerMenuItem;
import unnamed.PrivacyDataManager;
import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

/**
 * Subclass of BaseSafeBoxActivity; fab, boxContainer, selectedBox, dataManager, boxFiles,
 * folderName and itemClickLock are inherited from it.
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {

    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    /**
     * Created on the first upward scroll and then reused; it holds the pending delayed restore of
     * the container children's alpha.
     */
    private Handler scrollHandler;
    /**
     * Built once and reused, so removeCallbacks cancels the same instance that postDelayed queued.
     */
    private Runnable hideButtonRunnable;
    public SafeLockHelper actionPopup;

    SafeBoxAdapter adapter;
    /**
     * Cleared on every long press, together with hiding the header view.
     */
    private boolean headerLoaded = false;
    private WrapContentGridLayoutManager layoutManager;
    /**
     * Adapter position of the long-pressed box, recorded before the options dialog opens.
     */
    private int boxPosition;
    private AlertDialog pendingDialog;
    MoPubView adView;

    /**
     * Returns early while actionPopup is null. Each icon is tinted with SRC_ATOP, which keeps the
     * icon's shape but paints it in the given colour. Items are looked up by identifiers 1 to 6;
     * those with identifiers 2 to 5 are null-checked before being tinted and passed back.
     */
    private void updateDrawerIconColor(Integer color) {
        if (actionPopup == null) {
            return;
        }

        Logger.info("update drawer icon color!");
        Drawable archiveIcon = getResources().getDrawable(R.mipmap.c4);
        archiveIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable aboutIcon = getResources().getDrawable(R.mipmap.bt);
        aboutIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable addIcon = getResources().getDrawable(R.mipmap.br);
        addIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable nonRecycleIcon = getResources().getDrawable(R.mipmap.bv);
        nonRecycleIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable settingsIcon = getResources().getDrawable(R.mipmap.c2);
        settingsIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Drawable recycleIcon = getResources().getDrawable(R.mipmap.c0);
        recycleIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        DrawerMenuItem archive = (DrawerMenuItem) actionPopup.findDrawerItem(1L);
        DrawerMenuItem nonRecycle = (DrawerMenuItem) actionPopup.findDrawerItem(2L);
        DrawerMenuItem recycle = (DrawerMenuItem) actionPopup.findDrawerItem(3L);
        DrawerMenuItem about = (DrawerMenuItem) actionPopup.findDrawerItem(4L);
        DrawerMenuItem add = (DrawerMenuItem) actionPopup.findDrawerItem(5L);
        DrawerMenuItem settings = (DrawerMenuItem) actionPopup.findDrawerItem(6L);

        ((DrawerMenuItem) archive.setIconColor(color)).withIcon(archiveIcon);
        if (nonRecycle != null) {
            ((DrawerMenuItem) nonRecycle.setIconColor(color)).withIcon(nonRecycleIcon);
        }
        if (recycle != null) {
            ((DrawerMenuItem) recycle.setIconColor(color)).withIcon(recycleIcon);
        }
        if (about != null) {
            ((DrawerMenuItem) about.setIconColor(color)).withIcon(aboutIcon);
        }
        if (add != null) {
            ((DrawerMenuItem) add.setIconColor(color)).withIcon(addIcon);
        }
        ((DrawerMenuItem) settings.setIconColor(color)).withIcon(settingsIcon);

        // Each modified item is handed back to updateDrawerItem, so the drawer gets the new icon
        // and colour.
        actionPopup.updateDrawerItem(archive);
        if (add != null) {
            actionPopup.updateDrawerItem(add);
        }

        if (about != null) {
            actionPopup.updateDrawerItem(about);
        }
        if (nonRecycle != null) {
            actionPopup.updateDrawerItem(nonRecycle);
        }

        actionPopup.updateDrawerItem(settings);
    }

    private void setupRecyclerView() {
        // Fixed size lets RecyclerView skip re-measuring itself whenever the adapter's contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        // The view mode comes from the "view_mode_safe_box" preference. When nothing is saved, it
        // defaults to 2 outside night mode and 1 in night mode, and the grid layout manager is
        // built from that value.
        int viewMode = SafePrefs.getSafeInt("view_mode_safe_box",
                !MiscUtils.isNightModeEnabled() ? 2 : 1);
        layoutManager = new WrapContentGridLayoutManager(this, viewMode);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        // Listeners are added last, after the layout manager and adapter are in place.
        setupScrollListener();
        setupItemListeners();
    }

    private void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (dy > 0) while the button is visible makes every container child
                // except the last fully transparent. It then hides the button and cancels any
                // pending restore, so the children cannot reappear in the middle of the scroll.
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    // The bound getChildCount() - 1 leaves the last child alone; with 4 children,
                    // indexes 0 to 2 are faded.
                    for (int i = 0; i < boxContainer.getChildCount() - 1; i++) {
                        boxContainer.getChildAt(i).setAlpha(0);
                    }
                    fab.hide();
                    if (scrollHandler != null) {
                        scrollHandler.removeCallbacks(hideButtonRunnable);
                    }
                } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                    fab.show();
                    if (scrollHandler == null) {
                        scrollHandler = new Handler();
                    }
                    if (hideButtonRunnable == null) {
                        hideButtonRunnable = () -> {
                            // The restore checks again, when it runs, that the button is still
                            // visible and the list is idle. A child becomes opaque only if no new
                            // scroll started during the delay.
                            if (fab.getVisibility() == View.VISIBLE) {
                                for (int i = 0; i < boxContainer.getChildCount() - 1; i++) {
                                    if (fab.getVisibility() == View.VISIBLE && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                                        boxContainer.getChildAt(i).setAlpha(1);
                                    }
                                }
                            }
                        };
                    }
                    scrollHandler.postDelayed(hideButtonRunnable, 500);
                }
            }
        });
    }

    private void setupItemListeners() {
        // getItem is wrapped in try/catch, so a failing lookup is logged and ignored rather than
        // thrown. A null item is ignored as well, and itemClickLock is cleared before the box is
        // opened.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SafeBox o;
            try {
                o = (SafeBox) adapter.getItem(position);
            } catch (Exception e) {
                Logger.error(e.toString());
                return;
            }
            if (o == null) {
                return;
            }
            Logger.debug("position: " + position + " ,item：" + o.toString());
            itemClickLock = false;
            openDecryptFiles(view, o);
        });

        // Returning true marks the long press as handled, so no ordinary click follows it.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            hideHeaderView();
            headerLoaded = false;
            SafeBox o = (SafeBox) adapter.getItem(position);
            if (o == null) {
                return true;
            }
            if (fab != null && fab.getVisibility() != View.VISIBLE) {
                fab.show();
            }
            Logger.debug("position: " + position + "  ,item：" + o.toString());
            // Position and box are stored in fields before showBoxOptions, because the option
            // helpers read selectedBox rather than taking a parameter.
            boxPosition = position;
            selectedBox = o;
            // The file count picks the option list: one string array for a box that holds files,
            // another for an empty one.
            showBoxOptions(o, o.getFileCount() > 0);
            return true;
        });
    }

    private void openDecryptFiles(View view, SafeBox o) {
        Intent intent = new Intent(this, DecryptFileActivity.class);
        // The box goes to DecryptFileActivity under the "extra_safe_box" key, which
        // SetCoverActivity also uses.
        intent.putExtra("extra_safe_box", o);
        startActivityWithTransition(view, intent);
    }

    /**
     * On API 21 and above, the cover image inside the clicked view becomes the shared element of a
     * scene transition, matched by a transition name from a string resource. Older versions get a
     * scale-up from the view's centre with zero starting size; for example, a 300x200 item grows
     * from point (150, 100).
     */
    private void startActivityWithTransition(View view, Intent intent) {
        ImageView coverView = (ImageView) view.findViewById(R.id.kq);
        if (Build.VERSION.SDK_INT >= 21) {
            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(this, coverView, getString(R.string.a6y)).toBundle());
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                    view.getWidth() / 2, view.getHeight() / 2, 0, 0);
            ActivityCompat.startActivity(this, intent, options.toBundle());
        }
    }

    /**
     * The title reads selectedBox, while case 5 uses the box parameter; the long-press listener
     * sets both to the same box. Actions are chosen by index, so reordering the string arrays
     * changes which action each entry triggers.
     */
    protected void showBoxOptions(final SafeBox box, boolean hasFiles) {
        new MaterialDialog.Builder(this)
                .title(selectedBox.getFolderName())
                .items(getResources().getStringArray(hasFiles ? R.array.g: R.array.h))
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.debug("which: " + which + " ,text: " + text);
                    switch (which) {
                        case 0:
                            showRenameDialog();
                            // Choosing rename also hides the ad view when one exists.
                            if (adView != null) {
                                adView.setVisibility(View.GONE);
                            }
                            break;
                        case 1:
                            confirmRecycle();
                            break;
                        case 2:
                            loadFilesAsync();
                            break;
                        case 3:
                            reloadFiles();
                            break;
                        case 4:
                            showDeleteConfirm();
                            break;
                        case 5:
                            openSetCover(box);
                            break;
                    }
                    return true;
                })
                .positiveText(getString(R.string.a5p))
                .negativeText(getString(R.string.f0))
                .show();
    }

    private void openSetCover(SafeBox box) {
        Intent intent = new Intent(SafeBoxActivity.this, SetCoverActivity.class);
        intent.putExtra("extra_safe_box", box);
        startActivity(intent);
    }

    /**
     * Nothing is deleted until the positive button is pressed. The negative button has a null
     * listener, so it only dismisses the dialog.
     */
    private void showDeleteConfirm() {
        new AlertDialog.Builder(SafeBoxActivity.this)
                .setTitle(R.string.m8)
                .setMessage(R.string.a61)
                .setPositiveButton(R.string.a5p, (dialog1, which) -> {
                    // pendingDeleteBox is cleared before the data manager deletes selectedBox.
                    pendingDeleteBox = null;
                    dataManager.deleteSafeBox(selectedBox);
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    /**
     * Runs the query on the calling thread, records the folder name and hands the fresh list to
     * refreshFileList.
     */
    private void reloadFiles() {
        folderName = selectedBox.getFolderName();
        boxFiles = PrivacyDataManager.getInstance().getFileInfosInBox(selectedBox);
        refreshFileList(true, boxFiles, null);
    }

    private void loadFilesAsync() {
        // Runs the same query as reloadFiles, but through applySchedulers. The list is emitted
        // once and then completion is signalled.
        Observable.create((ObservableOnSubscribe<Object>) e -> {
            List<FileInfo> fileInfos = PrivacyDataManager.getInstance().getFileInfosInBox(selectedBox);
            e.onNext(fileInfos);
            e.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object value) {
                        // The observer is untyped, so the emitted Object is cast back to
                        // List<FileInfo> before being stored in boxFiles.
                        onFilesLoaded((List<FileInfo>) value);
                    }

                    @Override
                    public void onSubscribe(Disposable handle) {
                        // The handle is passed to trackTask as soon as the subscription starts,
                        // and the loading view is dismissed at that point.
                        trackTask(handle);
                        dismissLoading();
                    }

                    public void onFilesLoaded(List<FileInfo> value) {
                        boxFiles = value;
                        showGuide(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the error and completion paths hide the progress dialog. An error
                        // is also shown as a long toast holding the exception text.
                        hideProgressDialog();
                        ToastUtils2.showLong(SafeBoxActivity.this, toastTitle, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * The field is prefilled with the current folder name. The dialog is already showing when
     * bindRenameListener attaches the rename handling, and the keyboard is then raised on the
     * field.
     */
    private void showRenameDialog() {
        View inputView = getLayoutInflater().inflate(R.layout.dr, null);
        TextInputEditText editText = (TextInputEditText) inputView.findViewById(R.id.v8);
        editText.setText(selectedBox.getFolderName());
        AlertDialog dialog = createInputDialog(inputView);
        bindRenameListener(editText, dialog, selectedBox);
        ComponentUtils.showKeyboard(editText);
    }

    @NonNull
    private AlertDialog createInputDialog(View inputView) {
        AlertDialog dialog = new AlertDialog.Builder(SafeBoxActivity.this)
                .setTitle(R.string.a1n)
                .setView(inputView)
                .setPositiveButton(R.string.a5p, null)
                .setNegativeButton(R.string.f0, null)
                .create();
        // The dialog is shown before it is returned, because an AlertDialog's buttons are only
        // available through getButton after show().
        dialog.show();
        return dialog;
    }

}
