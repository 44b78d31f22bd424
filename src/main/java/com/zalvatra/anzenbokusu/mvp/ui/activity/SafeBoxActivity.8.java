/*
 * Hosts the safe-box list inside a drawer activity, reacting to account and avatar events by
 * refreshing the drawer header. It builds the options menu only while the drawer's selected
 * position matches drawerPosition, and switches the list between one and two columns. It runs a
 * star-rating dialog whose choice is stored in preferences and later decides which menu gets
 * inflated. Newly imported files or folders go either to a background import via saveFolder or to
 * encryptFiles, depending on whether they came from the clipboard.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.utils.ToastUtils2;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;
import com.mopub.mobileads.MoPubView;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SafeLockHelper;
import unnamed.EmptyMarker6;
import unnamed.EmptyMarker7;
import unnamed.SecondMarker;
import unnamed.Logger;
import unnamed.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    @BindView(R.id.v1)
    RecyclerView mRecyclerView;

    /**
     * Owns the drawer and its header view; the event handlers and menu callbacks all look up their
     * views or selected position through it.
     */
    public SafeLockHelper drawerHelper;
    /**
     * Drawer position at which this screen's own menu is shown; at any other position
     * onCreateOptionsMenu inflates nothing.
     */
    private int drawerPosition = 1;
    private WrapContentGridLayoutManager layoutManager;
    private DividerItemDecoration gridDecoration;
    SafeBoxAdapter adapter;
    MoPubView adView;
    private MyUser currentUser;
    /**
     * Both header flags are reset to false whenever toggleLayoutMode strips the adapter's header
     * views.
     */
    private boolean headerVisible;
    private boolean headerLoaded;

    /**
     * Star count picked in the rating dialog, from 1 to 5; 0 means none picked yet, and showGuide
     * resets it to 0 on each opening.
     */
    private int selectedRating;
    /**
     * Read by the star listeners to re-enable the positive button; it is set by showGuide before
     * any star can be tapped.
     */
    private AlertDialog pendingDialog;

    /**
     * Runs on the main thread so it can touch views; reloads the current user, refreshes group and
     * name in the header, then calls destroyAds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarker6 event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        updateHeaderText();
        destroyAds();
    }

    /**
     * Same user reload and header refresh as the handler above, but the ads are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecondMarker event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        updateHeaderText();
    }

    /**
     * Only the avatar image is redrawn; the null check skips the update if the header layout has
     * no such view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyMarker7 event) {
        ImageView imgHeader = (ImageView) drawerHelper.getHeaderView().findViewById(R.id.oc);
        if (null != imgHeader) {
            imgHeader.setImageBitmap(getAvatarBitmap());
        }
    }

    /**
     * Each header view is looked up afresh and set only if found, so a header without the group or
     * name view is tolerated.
     */
    private void updateHeaderText() {
        TextView tvGroup = (TextView) drawerHelper.getHeaderView().findViewById(R.id.od);
        if (tvGroup != null) {
            tvGroup.setText(getVipLevelName());
        }

        TextView tvName = (TextView) drawerHelper.getHeaderView().findViewById(R.id.oe);
        if (tvName != null) {
            tvName.setText(getDisplayName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When skipMenuSetup is set, the default menu behaviour is used and none of this screen's
        // items are added.
        if (skipMenuSetup) {
            return super.onCreateOptionsMenu(menu);
        }

        Logger.trace();
        int selectedPosition = drawerHelper.getCurrentSelectedPosition();
        if (drawerPosition == selectedPosition) {
            // Menu x is chosen once the gave_reputation flag is true, which the rating dialog
            // sets; until then menu y is used.
            getMenuInflater().inflate(
                    SafePrefs.getSafeBoolean("gave_reputation", false) ? R.menu.x : R.menu.y,
                    menu);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (skipMenuSetup) {
            return super.onPrepareOptionsMenu(menu);
        }

        Logger.trace();
        super.onPrepareOptionsMenu(menu);

        int selectedPosition = drawerHelper.getCurrentSelectedPosition();
        Logger.d((Object) ("mDrawer.getCurrentSelectedPosition(): " + selectedPosition));
        // The layout item's title reflects the current mode: with one span it gets the ow string,
        // otherwise the sp string.
        if (drawerPosition == selectedPosition) {
            MenuItem changeLayout = menu.findItem(R.id.a24);
            if (null != changeLayout) {
                if (1 == layoutManager.getSpanCount()) {
                    changeLayout.setTitle(R.string.ow);
                } else {
                    changeLayout.setTitle(R.string.sp);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rc:
                // Opens the create-box dialog and hides the banner ad if one exists.
                showCreateBoxDialog(null, false, null);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                return true;
            case R.id.a24: // change layout
                // Toggling and re-ordering do nothing while the list is empty.
                if (adapter == null || adapter.getData().size() > 0) {
                    toggleLayoutMode();
                }
                return true;
            case R.id.xy: // re-order
                if (adapter == null || adapter.getData().size() > 0) {
                    navigateTo(SortSafeBoxActivity.class);
                }
                return true;
            case R.id.uq:
                showGuide(false);
                return true;
            case R.id.info:
                showInfoDialog();
                return true;
            // While the recycle bin or note fragment is in edit mode, false is returned so the
            // home press is not handled here; otherwise the drawer opens if it is closed.
            case android.R.id.home:
                RecyclerBinFragment recyclerBinFragment = getRecyclerBinFragment();
                NoteFragment noteFragment = getNoteFragment();
                if ((recyclerBinFragment != null && recyclerBinFragment.editMode)
                        || (noteFragment != null && noteFragment.isEditMode)) {
                    return false;
                }
                if (drawerHelper != null && !drawerHelper.isDrawerOpen()) {
                    drawerHelper.openDrawer();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * triggeredByCloseBox only changes what the negative button does: it increments the stored
     * appearance counter, e.g. from 2 to 3. The menu path passes false, so that count stays
     * unchanged.
     */
    private void showGuide(boolean triggeredByCloseBox) {
        selectedRating = 0;

        View view = createRatingView();
        pendingDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.a10)
                .setMessage(R.string.a15)
                .setView(view)
                .setPositiveButton(R.string.a6v, (dialog, which) -> {
                    // Any rating below 5 shows a message and, 500 ms later, hides progress, sets
                    // gave_reputation and shows a thank-you toast. A rating of 5 instead calls
                    // MiscUtils.rateApp and shows a different toast.
                    if (selectedRating != 5) {
                        showMessage(getString(R.string.a02));
                        new Handler().postDelayed(() -> {
                            hideProgress();
                            SafePrefs.putSafeBoolean("gave_reputation", true);
                            ToastUtils3.showShort(getString(R.string.a6b));
                        }, 500);
                    } else {
                        MiscUtils.rateApp(this, appPackageName, false, false);
                        ToastUtils3.showShort(getString(R.string.a6c));
                    }
                })
                .setNegativeButton(R.string.f0, (dialog, which) -> {
                    if (triggeredByCloseBox) {
                        int k = SafePrefs.getSafeInt("give_reputation_dialog_appear_times", 0);
                        SafePrefs.putSafeInt("give_reputation_dialog_appear_times", ++k);
                    }
                })
                .setNeutralButton(R.string.bg, (dialog, which) -> {
                    // The neutral button sets gave_reputation just as a low rating does, so either
                    // path changes the menu on its next inflation.
                    MiscUtils.openCoolapk(this, appPackageName);
                    SafePrefs.putSafeBoolean("gave_reputation", true);
                })
                .setCancelable(false)
                .show();

        // the positive button stays disabled until a star is picked
        pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
        // Dimming to half alpha marks the button as inactive; a star listener restores full alpha.
        pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(0.5f);
    }

    @NonNull
    private View createRatingView() {
        View view = getLayoutInflater().inflate(R.layout.dq, null);
        ImageView imgStar1 = (ImageView) view.findViewById(R.id.ya);
        ImageView imgStar2 = (ImageView) view.findViewById(R.id.yb);
        ImageView imgStar3 = (ImageView) view.findViewById(R.id.yc);
        ImageView imgStar4 = (ImageView) view.findViewById(R.id.yd);
        ImageView imgStar5 = (ImageView) view.findViewById(R.id.ye);

        imgStar1.setOnClickListener(v -> {
            selectedRating = 1;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.eb);
            imgStar3.setImageResource(R.mipmap.eb);
            imgStar4.setImageResource(R.mipmap.eb);
            imgStar5.setImageResource(R.mipmap.eb);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        imgStar2.setOnClickListener(v -> {
            selectedRating = 2;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.ec);
            imgStar3.setImageResource(R.mipmap.eb);
            imgStar4.setImageResource(R.mipmap.eb);
            imgStar5.setImageResource(R.mipmap.eb);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        imgStar3.setOnClickListener(v -> {
            selectedRating = 3;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.ec);
            imgStar3.setImageResource(R.mipmap.ec);
            imgStar4.setImageResource(R.mipmap.eb);
            imgStar5.setImageResource(R.mipmap.eb);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        imgStar4.setOnClickListener(v -> {
            selectedRating = 4;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.ec);
            imgStar3.setImageResource(R.mipmap.ec);
            imgStar4.setImageResource(R.mipmap.ec);
            imgStar5.setImageResource(R.mipmap.eb);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        imgStar5.setOnClickListener(v -> {
            selectedRating = 5;
            imgStar1.setImageResource(R.mipmap.ec);
            imgStar2.setImageResource(R.mipmap.ec);
            imgStar3.setImageResource(R.mipmap.ec);
            imgStar4.setImageResource(R.mipmap.ec);
            imgStar5.setImageResource(R.mipmap.ec);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
            pendingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
        });
        return view;
    }

    private void showInfoDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.c)
                .setMessage(R.string.pw)
                .setPositiveButton(R.string.a2h, null)
                .show();
    }

    /**
     * Header views are dropped before the switch so the stored span count and item types stay
     * consistent. Going from 2 spans to 1 adds the divider decoration and sets item type 1 on
     * every box. Going back sets type 0 and removes the decoration. The new mode is saved under
     * view_mode_safe_box.
     */
    private void toggleLayoutMode() {
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
            headerLoaded = false;
            headerVisible = false;
        }

        if (layoutManager.getSpanCount() == 2) {
            layoutManager.setSpanCount(1);
            SafePrefs.putSafeInt("view_mode_safe_box", 1);
            addGridDecoration();
            setItemTypes(adapter.getData(), 1);
        } else {
            layoutManager.setSpanCount(2);
            SafePrefs.putSafeInt("view_mode_safe_box", 2);
            removeGridDecoration();
            setItemTypes(adapter.getData(), 0);
        }

        adapter.removeAllHeaderView();

        // Rebinds every item so each view picks up its new item type, then rebuilds the menu so
        // the layout item's title follows the new span count.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        invalidateOptionsMenu();
    }

    private void addGridDecoration() {
        // The decoration is created once and reused, so repeated toggles add and remove the same
        // instance.
        if (gridDecoration == null) {
            gridDecoration = new DividerItemDecoration(this, 1, 70);
        }
        mRecyclerView.addItemDecoration(gridDecoration);
    }

    private void removeGridDecoration() {
        if (gridDecoration != null) {
            mRecyclerView.removeItemDecoration(gridDecoration);
        }
    }

    /**
     * Changes each box in place; nothing is copied.
     */
    private void setItemTypes(List<SafeBox> data, int itemType) {
        for (SafeBox safeBox : data) {
            safeBox.setItemType(itemType);
        }
    }

    @Override
    protected void onBoxFilesReady(List<FileInfo> availableFiles, SafeBox newBox, boolean fromClipboard, List<String> filePaths) {
        // Clipboard imports go through saveFolder without a toast. Otherwise, a null file list
        // means an empty box was created: it is appended and, half a second later, the list
        // scrolls to the new last index. For example, with 3 boxes it scrolls to index 3.
        if (fromClipboard) {
            saveFolder(newBox.getFolderName(), false);
        } else {
            if (null == availableFiles) {
                adapter.addData(newBox);
                new Handler().postDelayed(() -> mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1), 500);
            } else {
                encryptFiles(availableFiles, newBox.getFolderName(), filePaths);
            }
        }
    }

    @Override
    protected void onFolderFilesReady(List<FileInfo> availableFiles, String folderName, boolean fromClipboard, List<String> filePaths) {
        // Unlike onBoxFilesReady, a non-clipboard result always goes to encryptFiles, even when
        // availableFiles is null.
        if (fromClipboard) {
            saveFolder(folderName, false);
        } else {
            encryptFiles(availableFiles, folderName, filePaths);
        }
    }

    private void saveFolder(String folderName, boolean showToast) {
        // The import and the optional closing of the guide run on the IO scheduler. The stream
        // emits the number of files in the files list once, then completes.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            FileImporter.importFiles(folderName, files, showToast);
            // The guide is closed only on the silent path, which is the one both clipboard
            // callbacks use.
            if (!showToast) {
                FileImporter.closeGuide(highlightGuide);
            }
            emitter.onNext(files.size());
            emitter.onComplete();
        })
                .subscribeOn(SchedulerUtils.io())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        onResult((Integer) o);
                    }

                    @Override
                    public void onSubscribe(Disposable t) {
                        registerListener(t);
                        showMessage(getString(R.string.a0i));
                    }

                    // A toast appears only when showToast is true; a count of 1 uses the u9 string
                    // and any other count uses u8, with the count filled in.
                    public void onResult(Integer integer) {
                        if (showToast) {
                            onFolderImported();
                            ToastUtils2.showShort(getString(integer == 1 ? R.string.u9 : R.string.u8, integer));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.e(throwable.toString());
                        hideProgress();
                        ToastUtils3.showShort(getString(R.string.l1, throwable.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });
    }
}
