/*
 * Drives a list of safe boxes: renaming a box, removing it along with its recycled encrypted
 * files, creating a box from a search keyword, and a slide-out drawer that switches fragments or
 * opens other screens. The list is shared state: boxPosition and currentBox pick the row that
 * rename and removal act on, and both must point at the same box. Database writes run on a
 * background thread or an IO scheduler, while the list row is updated at once without waiting for
 * them. The altTabs flag chooses between two drawer layouts, each with its own mapping from
 * position to action.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.LayoutSignatureFragment;
import com.zalvatra.anzenbokusu.utils.ToastUtils2;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils3;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.util.List;
import unnamed.SlidePanelBuilder;
import unnamed.SafeLockHelper;
import unnamed.DrawerItem;
import unnamed.PrivacyDataManager;
import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    /**
     * Holds the slide panel built by showSlidePanel; it stays null until that method runs.
     */
    public SafeLockHelper actionPopup;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;

    SafeBoxAdapter adapter;
    /**
     * Adapter row of the box being renamed or removed; refreshBoxTitle and removeBoxFromList both
     * read it, so it must match currentBox.
     */
    private int boxPosition;
    /**
     * Set by the drawer handler to the fragment chosen last; opening another activity leaves it
     * unchanged.
     */
    private Class currentFragmentClass;
    private WrapContentGridLayoutManager layoutManager;

    /**
     * When true, the drawer uses the short position mapping and gets no drawer item set.
     */
    public boolean altTabs = false;

    /**
     * 绑定重命名监听器
     *
     * @param et          要更改名字的EditText
     * @param dialog      对话框
     * @param folderEntry 要更改名字的条目
     */
    private void bindRenameListener(TextInputEditText et, AlertDialog dialog, SafeBox folderEntry) {
        // Replacing the positive button's click listener stops the dialog from closing by itself,
        // so it stays open on bad input. getButton returns a button only once the dialog is shown,
        // so call this after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            final String newName = et.getText().toString();
            if (TextUtils.isEmpty(newName)) {
                showInputError(et, getString(R.string.q2));
                return;
            }
            // A name already used by any folder is rejected, so two boxes can never share a name
            // through rename.
            if (PrivacyDataManager.getInstance().hasFolderName(newName)) {
                showInputError(et, getString(R.string.no));
                return;
            }
            // The old name is captured before the entry changes, because updateFolderName needs it
            // to find the stored folder.
            final String oldName = folderEntry.getFolderName();
            folderEntry.setFolderName(newName);
            // The database is written off the UI thread, and the title is refreshed straight away
            // without waiting for the write to finish.
            new Thread(() -> {
                PrivacyDataManager.getInstance().updateFolderName(oldName, newName);
                PrivacyDataManager.getInstance().updateSafeBox(folderEntry);
            }).start();
            refreshBoxTitle(folderEntry, newName);
            dialog.dismiss();
        });
    }

    /**
     * 刷新标题
     *
     * @param folderEntry 要刷新标题的条目
     * @param newName     新标题
     */
    private void refreshBoxTitle(SafeBox folderEntry, String newName) {
        //仅仅通过索引设置文本，如果文本不显示，则采取其他措施
        TextView tvName = (TextView) adapter.getViewByPosition(mRecyclerView, boxPosition, R.id.ks);
        // Item type 0 shows the name and file count in a single formatted string. Type 1 shows the
        // name and count in separate views. Any other type is left as it is.
        switch (folderEntry.getItemType()) {
            case 0:
                if (tvName != null) {
                    tvName.setText(getString(R.string.ns, newName, folderEntry.getFileCount()));
                } else {
                    try {
                        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        // The rebind happens only when the row is at or after the first visible
                        // position and no more than six past the last. For example, with rows 4 to
                        // 10 visible, rows 4 to 16 qualify and row 17 does not.
                        if (boxPosition - firstCompletelyVisibleItemPosition >= 0 && boxPosition <= lastCompletelyVisibleItemPosition + 6) {
                            adapter.removeAllHeaderView();
                            adapter.notifyItemChanged(boxPosition);
                        }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                }

                break;
            case 1:
                if (tvName != null) {
                    tvName.setText(newName);
                } else {
                    try {
                        int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (boxPosition - firstCompletelyVisibleItemPosition >= 0 && boxPosition <= lastCompletelyVisibleItemPosition + 6) {
                            adapter.removeAllHeaderView();
                            adapter.notifyItemChanged(boxPosition);
                        }
                    } catch (Exception e) {
                        Logger.e(e.toString());
                    }
                }

                // Type 1 keeps the count in its own view, so it is refreshed here as well; a null
                // view is simply skipped.
                TextView tvCount = (TextView) adapter.getViewByPosition(mRecyclerView, boxPosition, R.id.jq);
                if (tvCount != null) {
                    tvCount.setText(getString(R.string.mo, folderEntry.getFileCount()));
                }
                break;
        }
    }

    private void showInputError(TextInputEditText et, String hint) {
        et.setError(hint);
        // The error text is set, then the field shakes for 700 ms to draw attention to it.
        YoYo.with(Techniques.Shake)
                .duration(700)
                .playOn(et);
    }

    private void confirmRecycle() {
        //确认删除对话框
        selectedFiles = PrivacyDataManager.getInstance().getRecycledFileInfos(currentBox);

        // When the list holds one item or none, removal is refused with a toast, so the last box
        // can't be deleted.
        if (adapter != null && adapter.getData().size() <= 1) {
            ToastUtils2.showShort(this, keyword, getString(R.string.wj));
            return;
        }
        // A box with no recycled files is removed at once, with no confirmation dialog and no file
        // deletion.
        if (selectedFiles.size() == 0) {
            removeBoxFromList();
            showFab();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.it)
                .setMessage(R.string.a5y)
                .setPositiveButton(R.string.a5p, (di, i) -> {
                    // The "recycler_bin" preference defaults to true; while it is on, a tip view
                    // is shown instead of deleting. Only when it is false are the files deleted
                    // right away.
                    if (SafePrefs.getSafeBoolean("recycler_bin", true)) {
                        showTipView("recycler_bin", true);
                    } else {
                        deleteEncryptedFiles();
                    }
                    showFab();
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    private void showFab() {
        // Calls show only when the button exists and is hidden, so repeated calls are harmless.
        if (fab != null && !fab.isShown()) {
            fab.show();
        }
    }

    /**
     * 从列表中删除条目
     */
    private void removeBoxFromList() {
        // Deletes the box from the repository and then drops its adapter row; this relies on
        // boxPosition being the row of currentBox.
        safeBoxRepository.removeLockApp(currentBox);
        adapter.remove(boxPosition);
    }

    private void deleteEncryptedFiles() {
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int count = 0;
            // Each file is deleted from disk, and its database record is removed only when that
            // succeeds, so a failed deletion keeps its record. count is the number of files that
            // succeeded.
            for (FileInfo fileInfo : selectedFiles) {
                File encryptedFile = new File(fileInfo.getEncryptPath());
                boolean isSuccess = encryptedFile.delete();
                Logger.i("delete encrypt file" + encryptedFile.getName() + " is success: " + isSuccess);
                if (isSuccess) {
                    PrivacyDataManager.getInstance().deleteFileInfo(fileInfo.getId());
                    count++;
                }
            }
            // Exactly one value is sent, the success count, followed by completion.
            emitter.onNext(count);
            emitter.onComplete();
        }).subscribeOn(SchedulerUtils.io())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The subscription is registered so the base activity can dispose of it,
                        // and a loading indicator appears until onComplete or onError hides it.
                        bindSubscription(d);
                        showLoading(getString(R.string.a0i));
                    }

                    @Override
                    public void onNext(@NonNull Integer count) {
                        // The box is removed even when count is 0. With count 1 the singular
                        // message is shown; for example, with 3 of 4 files deleted, count is 3 and
                        // the plural string is formatted with 3.
                        removeBoxFromList();
                        ToastUtils2.showShort(count == 1 ? getString(R.string.j5) : getString(R.string.j2, count));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.e(e.toString());
                        hideLoading();
                        ToastUtils3.showLong(getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    //搜索文件(过滤)
    @Override
    protected void searchFiles(List<FileInfo> fileInfos, String keyword, List<String> searchTagList) {
        //搜索文件
        if (TextUtils.isEmpty(keyword)) {
            //搜索文件(过滤)
            searchFiles(false, fileInfos, searchTagList);
        } else {
            // A non-empty keyword that matches no folder creates a new box, placed at the next
            // sort index with the default cover and the current account key.
            if (!PrivacyDataManager.getInstance().hasFolderName(keyword)) {
                //保存隐藏箱
                int sortIndex = PrivacyDataManager.getInstance().getNextSortIndex();
                //保存文件夹
                SafeBox safeBox = new SafeBox(keyword, sortIndex, MiscUtils.getDefaultCover(), PrivacyDataManager.getAccountKey());
                int type;
                // The default view mode is 1 in night mode and 2 otherwise, and only mode 2 gives
                // item type 0. For example, in night mode with the preference unset, 1 != 2, so
                // the type is 1.
                if (SafePrefs.getSafeInt("view_mode_safe_box", MiscUtils.isNightModeEnabled() ? 1 : 2) != 2) {
                    type = 1;
                } else {
                    type = 0;
                }
                safeBox.setItemType(type);
                PrivacyDataManager.getInstance().insertSafeBox(safeBox);
            }
            //搜索隐藏箱
            searchKeyword = keyword;
            // After the box possibly being created, it is looked up by name, so currentBox is the
            // box named by the keyword before the base class filters.
            currentBox = PrivacyDataManager.getInstance().getSafeBoxesByFolder(searchKeyword);
            //搜索文件(过滤)
            super.searchFiles(fileInfos, keyword, searchTagList);
        }
    }

    private void showSlidePanel() {
        SlidePanelBuilder o = new SlidePanelBuilder().create(this)
                .setTitle(keyword)
                .setCloseable(false)
                .setDismissible(false)
                .setItems(getItems())
                .setOnItemClick((view, position, drawerItem) -> {
                    switchFragmentByPosition(position, drawerItem);
                    // Returning true marks the click as handled.
                    return true;
                })
                .setListener(new SafeLockHelper.Listener() {
                    @Override
                    public void onOpen(View slideView) {
                        // Opening the panel takes the recycle bin and note fragments out of edit
                        // mode, so no edit selection stays active behind the drawer.
                        Logger.d();
                        RecyclerBinFragment recyclerBinFragment = getRecyclerBinFragment();
                        if (recyclerBinFragment != null) {
                            if (recyclerBinFragment.editMode) {
                                recyclerBinFragment.exitEditMode();
                            }
                        }
                        NoteFragment noteFragment = getNoteFragment();
                        if (noteFragment != null) {
                            if (noteFragment.isEditMode) {
                                noteFragment.exitEditMode();
                            }
                        }
                    }

                    @Override
                    public void onClose(View slideView) {
                        Logger.d();
                    }

                    @Override
                    public void onSlide(View slideView, float slideOffset) {
                        // The fade view dims as the panel opens; an offset of 0.25 gives an alpha
                        // of 0.75, and a fully open panel gives 0.
                        if (fadeView != null) fadeView.setAlpha(1f - slideOffset);
                    }
                });
        // The drawer item is set only in the default layout.
        if (!altTabs) o.setDrawerItem(getDrawerItem());
        actionPopup = o.build();
    }

    //选择Drawer条目
    private void switchFragmentByPosition(int position, DrawerItem drawerItem) {
        Logger.i("position: " + position);

        if (!altTabs) {
            // In the default layout, positions 1 to 3 switch fragments and 9, 5 and 6 open
            // activities. Any other position does nothing.
            switch (position) {
                case 1://分类箱
                    currentFragmentClass = LayoutSignatureFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 2://浏览器
                    currentFragmentClass = BrowserFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 3://回收站
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 9://更改
                    openActivity(UpdateAccountActivity.class);
                    break;
                case 5://设置
                    openActivity(SettingsActivity.class);
                    break;
                case 6://关于
                    openActivity(AboutActivity.class);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    currentFragmentClass = LayoutSignatureFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 1:
                    currentFragmentClass = RecyclerBinFragment.class;
                    selectDrawerItem(position, drawerItem);
                    break;
                case 3:
                    openActivity(AboutActivity.class);
                    break;
                // In the alternative layout, an unmatched position resets the fragment class but
                // calls no selectDrawerItem, so the visible fragment is unchanged.
                default:
                    currentFragmentClass = LayoutSignatureFragment.class;
                    break;
            }
        }
    }

}
