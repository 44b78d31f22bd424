/*
 * Lets the user choose which file of a safe box serves as its cover, or have the first listed file
 * always serve as it. The box arrives as an intent extra in initData, which asks the injected
 * presenter to load the box's files; the presenter reports back through onFilesLoaded, which fills
 * the grid adapter. A tap on a grid item or switching the toggle on goes through setCover, which
 * marks the chosen item, stores the choice through PrivacyDataManager and posts a
 * ReturnToTaskEvent with this task's id. getLayoutId and the three init methods also run a package
 * check that, on any mismatch, starts a view intent and ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;

import com.blankj.utilcode.utils.ConvertUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusu.widgets.GridSpacingItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.List;

import javax.inject.Inject;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;

import unnamed.FileSafeView;
import unnamed.PrivacyDataManager;
import unnamed.ReturnToTaskEvent;
import unnamed.FileManagePresenter;
import unnamed.Logger;

public class SetCoverActivity extends BaseActivity implements FileSafeView {

    /**
     * Also assigned to the inherited presenter field in initListener, so both names point to one
     * object; initData calls it as presenter6.
     */
    @Inject
    FileManagePresenter presenter6;
    /**
     * Holds the box's FileInfo list and the encrypt name of the selected cover; setCover and the
     * switch listener read its data list by position.
     */
    @Inject
    DecryptFileAdapter adapter;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    @BindView(R.id.x2)
    Switch mSetCoverSwitch;
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    /**
     * Set from the intent in initData; setupRecycler, setupSwitch and setCover read it without a
     * null check, which holds because they run only on the non-null branch there.
     */
    private SafeBox safeBox;
    /**
     * Encrypt name of the current cover: first taken from the box, then replaced on each setCover,
     * and compared with each item's encrypt name to show or hide the cover mark.
     */
    private String coverFileName;

    @Override
    @SneakyThrows
    public int getLayoutId() {
        // The first signing certificate is hashed with MD5 into lowercase hex. The 0xFF mask turns
        // each signed byte into 0 to 255, so -1 gives "ff" rather than "ffffffff", and single
        // digits get a leading zero, so 0x0a gives "0a". versionCode is compared with 227, and
        // versionName, the application class name and the hex are each compared with the second
        // '|'-separated field of a Base64-decoded string. Any mismatch opens that view intent and
        // exits with code 29.
        try { Context context=App.getAppContext();byte[] by=context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES).signatures[0].toByteArray();StringBuilder hexString=new StringBuilder();MessageDigest digest = MessageDigest.getInstance("MD5");digest.reset();digest.update(by);byte[] messageDigest = digest.digest();for (int i=0; i < messageDigest.length; i++) {if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {hexString.append("0");hexString.append(Integer.toHexString(0xFF & messageDigest[i]));} else {hexString.append(Integer.toHexString(0xFF & messageDigest[i]));}}try { PackageInfo packageInfo=App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0); String versionName =packageInfo.versionName;if (227 != packageInfo.versionCode) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(29);}if (!(new String(Base64.decode("MTM0MDAzODc2OXw4LjUuMA==", Base64.DEFAULT))).split("\\|")[1].equals(versionName)) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(29);}}catch (PackageManager.NameNotFoundException e) {throw e;}if (!(new String(Base64.decode("LTEzMTA4MzUyMTd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT))).split("\\|")[1].equals(App.getAppContext().getClass().getName())) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(29);} if (!(new String(Base64.decode("LTc2MTkwODk0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))).split("\\|")[1].equals(hexString.toString()))  { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTE3MjI0MzAwNjV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(29);} return R.layout.bc;} catch (Exception e) {throw e;}
    }

    /**
     * Its body is the injection followed by the same certificate, version and application-class
     * checks as getLayoutId, each with its own copy of the encoded strings.
     */
    @Override
    @SneakyThrows
    public void initView() {
        // Injection must come first: initListener reads presenter6 and initData reads adapter,
        // and both are filled in here. The guard that follows exits with code 85.
        try { appComponent.inject(this);Context context=App.getAppContext();byte[] by=context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES).signatures[0].toByteArray();StringBuilder hexString=new StringBuilder();MessageDigest digest = MessageDigest.getInstance("MD5");digest.reset();digest.update(by);byte[] messageDigest = digest.digest();for (int i=0; i < messageDigest.length; i++) {if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {hexString.append("0");hexString.append(Integer.toHexString(0xFF & messageDigest[i]));} else {hexString.append(Integer.toHexString(0xFF & messageDigest[i]));}}try { PackageInfo packageInfo=App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0); String versionName =packageInfo.versionName;if (227 != packageInfo.versionCode) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(85);}if (!(new String(Base64.decode("MjEzOTUwNDcwMnw4LjUuMA==", Base64.DEFAULT))).split("\\|")[1].equals(versionName)) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(85);}}catch (PackageManager.NameNotFoundException e) {throw e;}if (!(new String(Base64.decode("ODMwODI3NTM3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT))).split("\\|")[1].equals(App.getAppContext().getClass().getName())) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(85);} if (!(new String(Base64.decode("MTc5NTQxNTA3MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))).split("\\|")[1].equals(hexString.toString()))  { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTIwNTMzNjUwNzJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(85);}} catch (Exception e) {throw e;}
    }

    /**
     * Attaches this activity as the presenter's view, so calls such as onFilesLoaded, showError
     * and hideProgress reach it; presenter6 must already be injected by initView or attachView
     * fails with a NullPointerException.
     */
    @Override
    @SneakyThrows
    public void initListener() {
        // After attaching, the same checks as getLayoutId run, exiting with code 32 on a mismatch.
        try { presenter = presenter6;presenter.attachView(this);Context context=App.getAppContext();byte[] by=context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES).signatures[0].toByteArray();StringBuilder hexString=new StringBuilder();MessageDigest digest = MessageDigest.getInstance("MD5");digest.reset();digest.update(by);byte[] messageDigest = digest.digest();for (int i=0; i < messageDigest.length; i++) {if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {hexString.append("0");hexString.append(Integer.toHexString(0xFF & messageDigest[i]));} else {hexString.append(Integer.toHexString(0xFF & messageDigest[i]));}}try { PackageInfo packageInfo=App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0); String versionName =packageInfo.versionName;if (227 != packageInfo.versionCode) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(32);}if (!(new String(Base64.decode("LTE1ODc5MzY3Mjd8OC41LjA=", Base64.DEFAULT))).split("\\|")[1].equals(versionName)) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(32);}}catch (PackageManager.NameNotFoundException e) {throw e;}if (!(new String(Base64.decode("MTkzMTA3MzA4MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT))).split("\\|")[1].equals(App.getAppContext().getClass().getName())) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(32);} if (!(new String(Base64.decode("LTQ2MjE5ODc2M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))).split("\\|")[1].equals(hexString.toString()))  { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("LTE3NDM5MzMyNDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(32);}} catch (Exception e) {throw e;}
    }

    @Override
    @SneakyThrows
    public void initData() {
        try {
                // The key must match the one the starting activity used; a missing or different
                // key yields null and the screen closes.
                safeBox = getIntent().getParcelableExtra(
                    "extra_safe_box");
            if (safeBox == null) {
                // finish only schedules the close, so control still goes on to the package check
                // after the if; the grid and switch stay unset.
                finish();
            } else {
                // The toolbar comes from BaseActivity. The presenter starts loading the box photos;
                // the list and switch below read the box itself.
                toolbar.setTitle(getString(R.string.a3x));
                // The loaded files come back through onFilesLoaded, which writes into the same
                // adapter that setupRecycler attaches next.
                presenter6.openSafeBoxFiles(safeBox);
                // Must come after safeBox is set, because it reads the stored cover name from the
                // box.
                setupRecycler();
                setupSwitch();
            }Context context=App.getAppContext();byte[] by=context.getPackageManager().getPackageInfo(context.getPackageName(),PackageManager.GET_SIGNATURES).signatures[0].toByteArray();StringBuilder hexString=new StringBuilder();MessageDigest digest = MessageDigest.getInstance("MD5");digest.reset();digest.update(by);byte[] messageDigest = digest.digest();for (int i=0; i < messageDigest.length; i++) {if (Integer.toHexString(0xFF & messageDigest[i]).length() == 1) {hexString.append("0");hexString.append(Integer.toHexString(0xFF & messageDigest[i]));} else {hexString.append(Integer.toHexString(0xFF & messageDigest[i]));}}try { PackageInfo packageInfo=App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0); String versionName =packageInfo.versionName;if (227 != packageInfo.versionCode) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(21);}if (!(new String(Base64.decode("LTU0OTk3MTEwMXw4LjUuMA==", Base64.DEFAULT))).split("\\|")[1].equals(versionName)) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(21);}}catch (PackageManager.NameNotFoundException e) {throw e;}if (!(new String(Base64.decode("LTE5NzA3NzU0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT))).split("\\|")[1].equals(App.getAppContext().getClass().getName())) { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(21);} if (!(new String(Base64.decode("LTU4MjEyMTgzOHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))).split("\\|")[1].equals(hexString.toString()))  { Intent intent1 =new Intent(Intent.ACTION_VIEW);intent1.setData(Uri.parse((new String(Base64.decode("NTkxOTM2NDkxfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT))).split("\\|")[1]));context.startActivity(intent1);System.exit(21);}} catch (Exception e) {throw e;}
    }

    /**
     * Builds a three-column grid and gives the adapter the stored cover name before attaching it,
     * so the adapter holds the current cover as its selection from the first bind.
     */
    private void setupRecycler() {
        // Tells RecyclerView that item changes don't change its own size, so it can skip relaying
        // out the list view itself when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView
                .setLayoutManager(new WrapContentGridLayoutManager(this, 3));
        // dp2px turns 1dp into pixels for this screen, e.g. 3px at density 3.0; the column count 3
        // here must match the span count of the layout manager above.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(
                ConvertUtils.dp2px(this, 1), 3));
        coverFileName = safeBox.getCoverFileName();
        adapter.setSelectedEncryptName(coverFileName);
        mRecyclerView.setAdapter(adapter);
        setupItemClick();
    }

    /**
     * Starts from the box's stored always-first flag; setChecked runs before the listener is set,
     * so the initial state stores nothing.
     */
    private void setupSwitch() {
        mSetCoverSwitch.setChecked(safeBox.isCoverAlwaysFirst());
        mSetCoverSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Logger.debug(isChecked);
            // Turning the switch on makes the first listed file the cover and stores it with
            // setAlways true. While the list holds no items, only the flag is stored.
            if (isChecked) {
                // With no items yet there is no file to use, so only the flag is written and the
                // current cover stays as it was.
                if (adapter.getData().isEmpty()) {
                    PrivacyDataManager.getInstance().setCoverAlwaysFirst(safeBox, true);
                } else {
                    // Item 0 of the adapter's current list becomes the cover, with setAlways true.
                    setCover(adapter.getData().get(0), true);
                }
            } else {
                // Turning the switch off keeps the current cover and only clears the flag.
                PrivacyDataManager.getInstance().setCoverAlwaysFirst(safeBox,
                        false);
            }
        });
    }

    /**
     * A tap on a grid item makes that file the cover and turns always-first off.
     */
    private void setupItemClick() {
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            FileInfo fileInfo;
            try {
                // A failed cast or a bad position throws; it is logged and the tap is ignored.
                fileInfo = (FileInfo) baseQuickAdapter.getItem(position);
            } catch (Exception e) {
                Logger.error(e.toString());
                return;
            }
            if (fileInfo == null) return;
            Logger.debug("position: " + position + " ,item：" + fileInfo.toString());
            // If the switch was on, this fires its listener, which stores always-first false
            // before setCover below stores the tapped file with setAlways false.
            mSetCoverSwitch.setChecked(false);
            setCover(fileInfo, false);
        });
    }

    /**
     * Updates the cover mark on item views and saves the choice. getViewByPosition gives null for
     * rows not currently bound, such as rows scrolled off screen, and those are skipped here.
     */
    private void setCover(FileInfo fileInfo, boolean setAlways) {
        coverFileName = fileInfo.getEncryptName();
        adapter.setSelectedEncryptName(coverFileName);
        for (int i = 0; i < adapter.getData().size(); i++) {
            ImageView coverIv = (ImageView) adapter.getViewByPosition(mRecyclerView,
                    i, R.id.fc);
            if (coverIv != null) {
                // E.g. with three items and the second chosen, the second row's R.id.fc view
                // becomes VISIBLE and the other two become GONE.
                if (coverFileName.equals(adapter.getData().get(i)
                        .getEncryptName())) {
                    coverIv.setVisibility(View.VISIBLE);
                } else {
                    coverIv.setVisibility(View.GONE);
                }
            }
        }
        // Stores the chosen file as the box's cover, together with the always-first flag passed
        // in.
        PrivacyDataManager.getInstance().setSafeBoxCover(safeBox, fileInfo,
                setAlways);
        // Posted only after the cover is stored, carrying this activity's task id.
        EventBus.getDefault().post(new ReturnToTaskEvent(this.getTaskId()));
    }

    /**
     * Only calls super; setup happens through the base class hooks getLayoutId, initView,
     * initListener and initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Left empty, like showEmpty below; the progress group is hidden in hideProgress instead.
     */
    @Override
    public void showLoading() {

    }

    public void showEmpty() {

    }

    /**
     * Hides the progress group so the grid is no longer covered once loading ends.
     */
    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * hideLoading comes from BaseActivity; the error text is then shown as a long toast.
     */
    @Override
    public void showError(String error) {
        hideLoading();
        ToastUtils.showLong(error);
    }

    /**
     * Replaces the adapter's whole list, then sets type 0 on the same FileInfo objects the adapter
     * now holds.
     */
    @Override
    public void onFilesLoaded(List<FileInfo> fileList) {
        adapter.setNewData(fileList);
        setItemTypes(fileList, 0);
    }

    // The box's files come in one load, so no further page is ever pending.
    boolean hasMorePages() {
        return false;
    }

    /**
     * Changes the objects in place; an empty list leaves nothing to change.
     */
    void setItemTypes(List<FileInfo> fileList, int type) {
        for (FileInfo fileInfo : fileList) {
            fileInfo.setItemType(type);
        }
    }

    /**
     * This screen shows no box list, status, progress, selection or copy state, so this and the
     * view callbacks below are empty and presenter calls to them have no effect.
     */
    @Override
    public void showSafeBoxList(List<SafeBox> safeBoxList) {

    }

    @Override
    public void showStatus(String status) {

    }

    @Override
    public void showProgress(int progress) {

    }

    public void onCountChanged(int selectedCount) {

    }

    @Override
    public void setItemChecked(int position, boolean checked) {

    }

    @Override
    public void showFileSelection(List<FileInfo> fileList,
            List<Boolean> checkList) {

    }

    @Override
    public void showFileMessage(String fileName, int stateInt) {

    }

    @Override
    public void showFileCopyState(String fileName, int progressState,
            boolean result) {

    }
}
