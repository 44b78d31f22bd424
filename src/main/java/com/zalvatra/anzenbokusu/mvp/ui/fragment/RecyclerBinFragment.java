/*
 * Shows the safe box's recycle bin as a list and lets the user open, restore or permanently delete
 * the files in it. The presenter loads the list and calls onFilesLoaded, which fills the adapter
 * and sizes checkedStates to one entry per row. Taps and long-presses then either decrypt a file
 * or, in edit mode, build selectedItems and checkedStates, and the options menu is rebuilt through
 * supportInvalidateOptionsMenu whenever that state changes. Restore and delete run through
 * SchedulerUtils, then show a count toast, drop the affected rows or reload, and leave edit mode.
 * Each time the view is created it also checks package details against embedded values and can end
 * the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.aesthetic.Aesthetic;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.FileSafeView;
import unnamed.PrivacyDataManager;
import unnamed.FileManagePresenter;
import unnamed.AccountChangedEvent;
import unnamed.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

public class RecyclerBinFragment extends BaseFragment implements FileSafeView {
    FileManagePresenter presenter;

    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;


    private Toolbar toolbar;
    private SafeBoxActivity safeBoxActivity;
    DecryptFileAdapter adapter;
    /**
     * True while rows are being selected for restore or delete; it decides whether a tap opens a
     * file or toggles its selection, and which menu is inflated.
     */
    public boolean editMode;
    /**
     * Mirrors whether selectedItems holds every row; updateMenuTitle reads it for the select-all
     * icon and the count, and selectAll flips it.
     */
    private boolean allSelected;
    boolean allLoaded;
    /**
     * Set by a long-press so the title reads "1/N" before the delayed selection from that press
     * has landed in selectedItems.
     */
    private boolean menuTitleNeedsUpdate;
    /**
     * Lets animateToolbarItems run once per entry into edit mode; restoreAll sets it and the first
     * animation clears it.
     */
    private boolean confirmRestoreAll = true;

    // 用于记录每条 item 的选中状态
    protected List<FileInfo> selectedItems = new ArrayList<>();
    /**
     * Holds one flag per adapter row, by position. set(position) throws if this list is shorter
     * than the data, so onFilesLoaded must size it before any selection. clearSelectedItems relies
     * on its indexes matching the adapter's.
     */
    protected List<Boolean> checkedStates = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.er;
    }

    @Override
    public void inject() {
        fragmentComponent.inject(this);
    }

    @Override
    public void registerEventBus() {
        // The presenter becomes the base presenter and gets this view attached, so its callbacks
        // reach the FileSafeView methods below.
        basePresenter = presenter;
        basePresenter.attachView(this);
    }

    @Subscribe
    public void onEvent(AccountChangedEvent accountChangedEvent) {
        // A change of account makes the presenter load the bin again, and the new list arrives
        // through onFilesLoaded.
        presenter.loadRecycleBin();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // reset the list and reload its data
        if (adapter != null) {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.e7, (ViewGroup) mRecyclerView.getParent());
            mProgressGroup.setVisibility(View.VISIBLE);
            presenter.loadRecycleBin();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so events are received for the fragment's
        // whole lifetime and not after it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view) {
        setupRecyclerView();
        toolbar = ((BaseActivity) getActivity()).findViewById(R.id.a0d);
        safeBoxActivity = (SafeBoxActivity) getActivity();

        // Each emitted accent color makes the adapter recolor its rows; the subscription is handed
        // to registerListener.
        registerListener(Aesthetic.get().colorAccent().subscribe((Consumer<Integer>) integer -> {
            Logger.i("Aesthetic.get() colorAccent");
            adapter.refreshAccentColor();
        }));
        // Runs the package check on every view creation, before the user can act on the list.
        antiKillApp();
    }

    private void setupRecyclerView() {
        // Rows go in a vertical list with a divider decoration, and the adapter is set to
        // recycle-bin mode before the listeners are attached.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.openLoadAnimation(3);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                70));
        adapter.setRecycleBin(true);
        setupItemListeners();
    }

    private void setupItemListeners() {
        // A tap first toggles the row's checked flag. Outside edit mode updateSelection decrypts
        // the file instead of selecting it, so only in edit mode is the check image refreshed.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            FileInfo fileInfo = toggleItemChecked(adapter, position);
            if (editMode) {
                refreshCheckState(position, fileInfo);
            }
        });

        // A long-press outside edit mode enters edit mode with the pressed row selected. It
        // returns false when the item can't be read or edit mode is already on, so the tap
        // handling applies instead.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            FileInfo fileInfo = null;
            try {
                fileInfo = (FileInfo) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
            if (fileInfo == null)
                return false;
            Logger.d("position: " + position + " ,item：" + fileInfo.toString());
            if (editMode)
                return false;
            FileInfo finalFileInfo = fileInfo;
            // The 200 ms delay lets restoreAll, called just below, set editMode first. By the time
            // updateSelection runs it records the row as selected rather than decrypting it.
            new Handler().postDelayed(() -> {
                updateSelection(finalFileInfo, position);
            }, 200);

            menuTitleNeedsUpdate = true;
            restoreAll();
            // Marks the row checked right away so its check image shows during the delay.
            highlightItem(adapter, position, fileInfo);
            return true;
        });
    }

    /**
     * Redraws one row's check image from the file's state. In edit mode the checked image is
     * shown; outside it a checked row is switched back to its thumbnail.
     */
    private void refreshCheckState(int position, FileInfo fileInfo) {
        if (fileInfo == null)
            return;
        // getViewByPosition returns null when the row has no view on screen, which leads to the
        // notifyItemChanged branch.
        ImageView ivCheck = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.jt);
        if (ivCheck != null) {
            ImageView ivOk = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.k5);
            if (editMode) {
                adapter.showCheckedImage(
                        ivCheck,
                        ivOk,
                        fileInfo,
                        true);
            } else {
                if (fileInfo.isChecked()) {
                    if (ivOk != null) {
                        ivOk.setVisibility(View.GONE);
                    }
                    ivCheck.setVisibility(View.VISIBLE);
                    adapter.showThumbnail(
                            ivCheck,
                            ivOk,
                            fileInfo,
                            true);
                }
            }
        } else { // this position not created
            // Makes the adapter rebind the off-screen row later, so its state is drawn when it
            // scrolls into view.
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Returns null and changes nothing when the position has no FileInfo. Otherwise it flips the
     * checked flag and passes the file to updateSelection.
     */
    private FileInfo toggleItemChecked(BaseQuickAdapter adapter, int position) {
        FileInfo fileInfo = null;
        try {
            fileInfo = (FileInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }
        if (fileInfo == null)
            return null;
        Logger.d("position: " + position + " ,item：" + fileInfo.toString());
        // Toggle checked state
        fileInfo.setChecked(!fileInfo.isChecked());
        updateSelection(fileInfo, position);
        return fileInfo;
    }

    private void highlightItem(BaseQuickAdapter adapter, int position, FileInfo fileInfo) {
        // highlight this item
        fileInfo.setChecked(true);
        ImageView ivCheck = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.jt);
        if (ivCheck != null) {
            ImageView ivOk = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.k5);
            this.adapter.showCheckedImage(
                    ivCheck,
                    ivOk,
                    fileInfo,
                    true);
        }
    }

    /**
     * Outside edit mode a tap goes straight to presenter.decryptFiles with these flags (the file is opened). In
     * edit mode it only records the selection, and allSelected is true exactly when the selected
     * count equals the row count.
     */
    private void updateSelection(FileInfo fileInfo, int position) {
        if (!editMode) {
            // The three flags are passed to the presenter as they stand; this is the path a plain
            // tap takes to open a file.
            presenter.decryptFiles(fileInfo, false, true, false);
        } else {
            // 记录选中状态
            if (fileInfo.isChecked()) {
                // A file checked twice would be added twice, so the count compared below would
                // exceed the row count.
                selectedItems.add(fileInfo);
                checkedStates.set(position, true);
            } else {
                selectedItems.remove(fileInfo);
                checkedStates.set(position, false);
            }
            // 如果所有条目都被选中，设置 allSelected 为 true
            if (selectedItems.size() == getRecyclerBinCount()) {
                allSelected = true;
            } else if (selectedItems.size() != getRecyclerBinCount()) {
                allSelected = false;
            }
            // Rebuilding the menu refreshes the "selected/total" title and the select-all icon.
            getActivity().supportInvalidateOptionsMenu();
        }
    }

    public int getRecyclerBinCount() {
        return adapter.getData().size();
    }

    /**
     * Number of files in the recycler bin store; RecyclerBinListObserver sets allLoaded when the
     * list holds them all.
     */
    int getTotalCount() {
        return PrivacyDataManager.getInstance().getRecycledFileInfos().size();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing and inflating happen only when this fragment's drawer entry is selected, so
        // another page's menu is not replaced. The edit-mode menu and the normal menu are
        // different resources.
        if (isMenuVisibleState()) {
            Logger.d();
            menu.clear();
            // 初始化 Menu 菜单内容
            if (editMode) {
                inflater.inflate(R.menu.v, menu);
            } else {
                inflater.inflate(R.menu.w, menu);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean isMenuVisibleState() {
        // The menu is only rebuilt or updated when the selected drawer position is the recycler
        // bin's for the current altTabs mode: 3 without altTabs, 1 with it. Otherwise the menu is
        // left as it was.
        return (!safeBoxActivity.altTabs && 3 == safeBoxActivity.drawerHelper.getCurrentSelectedPosition()) ||
                (safeBoxActivity.altTabs && 1 == safeBoxActivity.drawerHelper.getCurrentSelectedPosition());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // 每次打开 Menu 菜单时都需要重新绘制 title
        if (isMenuVisibleState()) {
            Logger.d();
            // In edit mode the toolbar shows the selection count, with an animation on first
            // entry. Otherwise the menu items are shown and enabled only when the list has at
            // least one row.
            if (editMode) {
                toolbar.setNavigationIcon(R.mipmap.u);
                updateMenuTitle(menu);
                animateToolbarItems();
            } else {
                toolbar.setNavigationIcon(R.mipmap.a2);
                toolbar.setTitle(R.string.a1c);
                if (adapter.getData().size() > 0) {
                    setMenuItemsEnabled(menu, true);
                } else {
                    setMenuItemsEnabled(menu, false);
                }
            }
        }
    }

    private void setMenuItemsEnabled(Menu menu, boolean enabled) {
        // Hides as well as disables each item, so an empty bin shows no actions at all.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(enabled);
            menu.getItem(i).setEnabled(enabled);
        }
    }

    private void updateMenuTitle(Menu menu) {
        // Example: 2 of 5 selected gives "2/5". After a long-press, before the delayed selection
        // lands, it gives "1/5" once and then clears menuTitleNeedsUpdate.
        MenuItem menuItem = menu.findItem(R.id.wx);
        if (allSelected) {
            menuItem.setIcon(R.mipmap.s);
            toolbar.setTitle(selectedItems.size() + "/" + adapter.getData().size());
        } else {
            menuItem.setIcon(R.mipmap.a7);
            if (menuTitleNeedsUpdate) {
                // 默认进入编辑模式时，选择第一条
                toolbar.setTitle("1" + "/" + adapter.getData().size());
                menuTitleNeedsUpdate = false;
            } else {
                toolbar.setTitle(selectedItems.size() + "/" + adapter.getData().size());
            }
        }
    }

    /**
     * animate the toolbar children once after entering edit mode
     */
    private void animateToolbarItems() {
        if (confirmRestoreAll) {
            confirmRestoreAll = false;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                // The toolbar's child at index 1 slides in from the left over 300 ms; every other
                // child fades in over 500 ms.
                if (i == 1) {
                    YoYo.with(Techniques.SlideInLeft)
                            .duration(300)
                            .playOn(toolbar.getChildAt(i));
                } else {
                    YoYo.with(Techniques.FadeIn)
                            .duration(500)
                            .playOn(toolbar.getChildAt(i));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ho:
                // With an empty list the item is consumed without entering edit mode.
                if (adapter.getData().size() == 0) {
                    return true;
                }
                restoreAll();
                break;
            case R.id.eh:
                confirmDeleteAll();
                break;
            case R.id.vc: // recovery selected
                // Despite its name, toggleEditMode restores the selected files (see the case's
                // comment) and then leaves edit mode.
                toggleEditMode();
                break;
            case R.id.wx:
                selectAll();
                break;
            case R.id.gf:
                confirmDeleteSelected();
                break;
            case android.R.id.home:
                // The home button only leaves edit mode; outside edit mode the click is consumed
                // and nothing happens.
                if (editMode) {
                    exitEditMode();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void toggleEditMode() {
        // Stops with a toast when nothing is selected. Otherwise the presenter restores
        // selectedItems off the main thread and the count is emitted to the observer.
        if (checkNoSelection()) return;
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            presenter.restoreFromRecycleBin(selectedItems);
            int refreshItems = selectedItems.size();
            emitter.onNext(refreshItems);
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer() {

                    @Override
                    public void onNext(Object o) {
                        showCount((int) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        registerListener(d);
                        // The loading message shows once the work is subscribed; onComplete and
                        // onError dismiss it.
                        showLoadingMessage(getString(R.string.a27));
                    }

                    public void showCount(int count) {
                        String result;
                        // A count of one uses its own string; any other count is formatted into a
                        // plural message.
                        if (count == 1) {
                            result = getString(R.string.a24);
                        } else {
                            result = getString(R.string.a22, count);
                        }
                        // refreshAll is false, so the restored rows are removed from the list
                        // locally instead of the whole bin being reloaded.
                        showResult(result, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissLoadingDialog();
                        ToastUtils.showLong(getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        Logger.d();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Shows the toast, then either reloads the whole bin or removes the checked rows, and in both
     * cases leaves edit mode.
     */
    private void showResult(String result, boolean refreshAll) {
        ToastUtils.showShort(result);
        if (refreshAll) {
            presenter.loadRecycleBin();
        } else {
            clearSelectedItems();
        }
        exitEditMode();
    }

    private void clearSelectedItems() {
        // Walks backwards so removing index i leaves the indexes still to visit unchanged.
        // Example: flags [true, false, true] remove row 2 and then row 0.
        for (int i = checkedStates.size() - 1; i >= 0; i--) {
            if (checkedStates.get(i)) {
                adapter.getData().remove(i);
                checkedStates.remove(i);
                adapter.notifyItemRemoved(i);
            }

        }
    }

    private void clearChecked() {
        // Clear the checked states
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, false);
        }
    }

    private void confirmDeleteAll() {
        // An empty bin opens no dialog. Confirming deletes every row and then reloads the bin.
        if (adapter.getData().size() == 0) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.it)
                .setMessage(R.string.a5v)
                .setPositiveButton(R.string.a5p,
                        (dialog, which) -> deleteFiles(adapter.getData(), true))
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    private void confirmDeleteSelected() {
        // Confirming deletes only the selected files; their rows are then removed locally.
        if (checkNoSelection()) return;

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.it)
                .setMessage(R.string.a5x)
                .setPositiveButton(R.string.a5p,
                        (dialog, which) -> deleteFiles(selectedItems, false))
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    private void deleteFiles(List<FileInfo> fileInfoList, boolean refreshAll) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Each file's encrypted copy is deleted and its record removed by id. The file delete
            // result is only logged, so the count includes every file in the list.
            int deleteItems = 0;
            for (FileInfo fileInfo : fileInfoList) {
                File encryptFile = new File(fileInfo.getEncryptPath());
                boolean encRes = encryptFile.delete();
                Logger.d("delete encrypt file" + encryptFile.getName() + " is success: " + encRes);
                PrivacyDataManager.getInstance()
                        .deleteFileInfo(fileInfo.getId());
                deleteItems++;
            }
            emitter.onNext(deleteItems);
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new Observer() {

                    @Override
                    public void onNext(Object o) {
                        showCount((int) o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        registerListener(d);
                        showLoadingMessage(getString(R.string.a0i));
                    }

                    public void showCount(int count) {
                        String result;
                        if (count == 1) {
                            result = getString(R.string.j5);
                        } else {
                            result = getString(R.string.j2, count);
                        }
                        // refreshAll chooses a full reload, after delete-all, or local removal of
                        // the checked rows, after delete-selected.
                        showResult(result, refreshAll);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissLoadingDialog();
                        ToastUtils.showLong(getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    private boolean checkNoSelection() {
        // Returns true and shows a toast when nothing is selected, so callers can stop early.
        if (selectedItems.size() == 0) {
            ToastUtils.showShort(getString(R.string.r8));
            return true;
        }
        return false;
    }

    private void selectAll() {
        // Flips between selecting all and none. The menu is invalidated first and the rows are
        // updated just after.
        allSelected = !allSelected;
        getActivity().supportInvalidateOptionsMenu();
        setAllChecked(allSelected);
    }

    private void setAllChecked(boolean allSelected) {
        // selectedItems is rebuilt from scratch: it is cleared, then refilled with every row when
        // selecting. Each row's flag and check image are set to match.
        selectedItems.clear();
        List<FileInfo> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            FileInfo fileInfo = data.get(i);
            fileInfo.setChecked(allSelected);
            if (allSelected) {
                selectedItems.add(fileInfo);
            }
            checkedStates.set(i, allSelected);
            refreshCheckState(i, fileInfo);
        }

    }

    public void exitEditMode() {
        // editMode is cleared before refreshAllItems so refreshCheckState takes the non-edit
        // branch and puts thumbnails back. The selection state is then reset in the adapter, in
        // allSelected, in selectedItems and in checkedStates.
        editMode = false;
        adapter.setEditMode(false);
        refreshAllItems();
        adapter.clearChecked();
        allSelected = false;
        selectedItems.clear();
        clearChecked();
        getActivity().supportInvalidateOptionsMenu();
    }

    private void refreshAllItems() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            refreshCheckState(i, adapter.getData().get(i));
        }
    }

    private void restoreAll() {
        // Despite its name, restoreAll only enters edit mode. It re-arms the toolbar animation and
        // rebuilds the menu into its edit-mode form.
        editMode = true;
        confirmRestoreAll = true;
        adapter.setEditMode(true);
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void showProgress(int progress) {

    }

    public void showFileSelection(String message) {

    }

    @Override
    public void showSafeBoxList(List<SafeBox> safeBoxList) {

    }

    @Override
    public void hideLoading() {
        // Hides the progress group that onCreateView shows while the bin is loading.
        mProgressGroup.setVisibility(View.GONE);
    }

    public void setItemChecked(int position) {

    }

    public void updateItemState(int position, boolean checked) {

    }

    @Override
    public void showErrorMessage(String message) {
        dismissLoadingDialog();
        ToastUtils.showLong(message);
    }

    @Override
    public void showFileMessage(String message, int position) {

    }

    @Override
    public void showFileCopyState(String message, int position, boolean isFinished) {

    }

    @Override
    public void showFileSelection(List<FileInfo> fileInfos, List<Boolean> states) {

    }

    @Override
    public void onFilesLoaded(List<FileInfo> fileInfos) {
        // Every loaded file gets item type 1 before the adapter receives it.
        setItemType(fileInfos, 1);

        adapter.setNewData(fileInfos);
        adapter.setEmptyView(R.layout.e0, (ViewGroup) mRecyclerView.getParent());
        getActivity().supportInvalidateOptionsMenu();
        // checkedStates is rebuilt with one false entry per loaded file, matching the new rows by
        // position.
        checkedStates.clear();
        for (int i = 0; i < fileInfos.size(); i++) {
            checkedStates.add(false);
        }
    }

    void setItemType(List<FileInfo> fileInfos, int type) {
        for (FileInfo fileInfo : fileInfos) {
            fileInfo.setItemType(type);
        }
    }

    public void showStatus() {

    }

    public void clearStatus() {

    }


    // compares the signature digest, version and application class with embedded values and exits on mismatch
    @SneakyThrows
    private void antiKillApp() {
        try {
            Context context = App.getAppContext();
            Signature sign = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0];
            byte[] cert = sign.toByteArray();
            StringBuilder sb = new StringBuilder();
            //hash cert到字符串
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            for (int i = 0; i < digest.length; i++) {
                // Masking gives the byte's unsigned value, for example -1 becomes 255 and "ff". A
                // single-digit result gets a leading zero, so 0x0A becomes "0a" rather than "a".
                int j = digest[i] & 0xFF;//转换为无符号整形
                if (Integer.toHexString(j).length() == 1) {
                    sb.append("0");
                    sb.append(Integer.toHexString(j));

                } else {
                    sb.append(Integer.toHexString(j));
                }
            }

            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;

                // A version code other than 227 opens a VIEW intent for a URI from an embedded
                // value and ends the process with status 82.
                if (227 != packageInfo.versionCode) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(new String(Base64.decode("MjA3NTUyMDExMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(82);
                }
                // Each embedded value is Base64-decoded and split on "|". The second part is
                // compared with the version name, the application class name or the certificate
                // hex, and a mismatch leads to the same intent and exit.
                if (!new String(Base64.decode("LTEwOTkwMzEwNzV8OC41LjA=",
                        Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setData(Uri.parse(new String(Base64.decode("MjA3NTUyMDExMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(82);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // The lookup failure is rethrown; @SneakyThrows lets checked exceptions leave the
                // method without a throws clause.
                throw e;
            }
            if (!new String(Base64.decode("OTUyNzc0NDY1fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                    Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("MjA3NTUyMDExMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(82);
            }
            if (!new String(Base64.decode("LTg0NTgzMjI4N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                    Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                Intent i = new Intent("android.intent.action.VIEW");
                i.setData(Uri.parse(new String(Base64.decode("MjA3NTUyMDExMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(82);
            }
        } catch (Exception e) {
            throw e;
        }
    }
}
