/*
 * Lists apps supplied through the AppInfoListView callbacks and lets the user tick them. On the
 * floating button it makes every ticked app visible again, on an io thread, using either
 * device-owner calls or root shell commands from RootUtils, then reports how many succeeded.
 * Selection is kept twice, in each AppInfo's checked flag and in selectedApps, and onItemClick
 * keeps both in step. Four near-identical package checks run from getLayoutId, initAppComponent,
 * initData and initView, and any mismatch opens a web page and ends the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ShellUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import lombok.SneakyThrows;

import unnamed.AppInfoListView;
import unnamed.AppListPresenter;
import unnamed.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * show lost apps
 */
public class LostAppsActivity extends BaseActivity implements AppInfoListView {

    /**
     * Injected presenter; initData also stores it in the inherited presenter field before
     * attaching this view, and initView asks it to refresh the app list.
     */
    @Inject
    AppListPresenter presenter4;
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    @BindView(R.id.xf)
    SideBar mSideBar;
    @BindView(R.id.jd)
    FloatingActionButton mFabBtn;

    //adapter
    @Inject
    AddHideAppAdapter adapter;
    /**
     * Apps ticked by the user, in the order they were ticked; hideSelectedApps iterates it on a
     * background thread.
     */
    private List<AppInfo> selectedApps = new ArrayList<>();

    /**
     * INFo runs before the layout id is returned, so a failed check ends the process before any
     * view is inflated.
     */
    @Override
    public int getLayoutId() {
        INFo();

        return R.layout.az;
    }

    /**
     * Injection must come first so presenter4 and adapter are set; the package check that follows
     * does not depend on them.
     */
    @Override
    public void initAppComponent() {
        appComponent.inject(this);
        aPpComponent();
    }

    /**
     * Assigning presenter before attachView gives the base class the same instance that initView
     * later uses through presenter4.
     */
    @Override
    public void initData() {
        presenter = presenter4;
        presenter.attachView(this);
        userPerSenter();
    }

    /**
     * Wires the list, sidebar and click handling before refreshApps, so the data that arrives
     * later lands in a fully set-up adapter.
     */
    @Override
    public void initView() {
        toolbar.setTitle(R.string.n5);
        setupRecyclerView();
        setupSideBar();
        setupItemClick();

        // Falls back to the cf colour resource when no accent colour has been saved under
        // "accent_color".
        int accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(accentColor));

        // init data
        presenter4.refreshApps();

        // Runs the package check a fourth time, after the list refresh has been requested.
        InitCor();
    }

    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Adds a divider between rows, as the existing comment notes.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1)); //分割线
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 初始化字符索引控件
     */
    private void setupSideBar() {
        // Maps a sidebar letter to the first unticked row whose rank letter matches. For example,
        // with rows A (unticked), C (ticked), C (unticked), picking "C" skips index 1 and scrolls
        // to index 2.
        mSideBar.setOnTouchingLetterChangedListener(s -> {
            Logger.d("select letter is " + s); //A,B,C,D,E,F,G...

            // Stays 0 unless a match is found; hasLetter, not this value, decides whether to
            // scroll to it.
            int firstMeetPosition = 0;//首字母第一次出现的位置
            boolean hasLetter = false;

            //查询对应首字母位置
            for (int i = 0; i < adapter.getData().size(); i++) {
                AppInfo appInfo = adapter.getData().get(i);
                // Ticked rows are skipped, so a letter whose only rows are ticked counts as
                // absent.
                if (appInfo.isChecked()) {
                    continue;
                }
                String rankLetter = appInfo.getRankLetter();

                if (s.equals(rankLetter)) {
                    hasLetter = true;
                    firstMeetPosition = i;
                    break;
                }
            }

            // With no match, only the "↑" entry scrolls to the top; any other missing letter
            // leaves the list where it is.
            if (hasLetter) {
                mRecyclerView.scrollToPosition(firstMeetPosition);
            } else if ("↑".equals(s)) {
                mRecyclerView.scrollToPosition(0);
            }

        });
    }

    /**
     * item click listener
     */
    private void setupItemClick() {
        // The lambda's adapter parameter shadows the field; onItemClick uses it only to read the
        // item and uses this.adapter for views.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, position));
    }

    /**
     * Toggles the tapped app's checked flag, mirrors the change into selectedApps, then redraws
     * the row. Returns the item, or null if reading it threw.
     */
    private AppInfo onItemClick(BaseQuickAdapter adapter, int position) {
        AppInfo appInfo;
        try {
            // getItem is wrapped because a bad position or a non-AppInfo item would throw; the
            // click is then logged and ignored.
            appInfo = (AppInfo) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }

        if (appInfo != null) {
            Logger.d("position: " + position + "  ,item：" + appInfo.toString());
            appInfo.setChecked(!appInfo.isChecked());
        }

        updateSelection(appInfo);

        // Both views are looked up by id within the row; ivCheck is null when that row has no
        // bound view on screen.
        ImageView ivCheck = (ImageView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.bs);
        ImageView ivOverlay = (ImageView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.c9);

        // When the row is visible, the check mark is updated in place; otherwise notifyItemChanged
        // makes the adapter rebind it later.
        if (ivCheck != null) {
            this.adapter.showCheckState(ivCheck, ivOverlay, appInfo);
        } else {
            this.adapter.notifyItemChanged(position);
        }
        return appInfo;
    }

    /**
     * 更新被选择的APP
     */
    public void updateSelection(AppInfo appInfo) {
        // Call only after the checked flag has been flipped: a ticked app is appended, an unticked
        // one is removed. Removal relies on AppInfo equality, so each tick-untick pair should
        // leave the list as it was.
        if (appInfo.isChecked()) {
            selectedApps.add(appInfo);
        } else {
            selectedApps.remove(appInfo);
        }
    }

    /**
     * Replaces the adapter's data with the new list. The empty view is attached to the
     * RecyclerView's parent so it shows when the list is empty.
     */
    @Override
    public void showAppInfos(List<AppInfo> appInfos) {
        adapter.setNewData(appInfos);
        adapter.setEmptyView(R.layout.e6, (ViewGroup) mRecyclerView.getParent());//if empty,show view
    }

    @Override
    public void showProgress() {

    }

    /**
     * Hides the whole progress group, including any spinner and text inside it.
     */
    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    /**
     * Dismisses any loading message before showing the toast, so an error raised mid-operation
     * does not leave the loading message up.
     */
    @Override
    public void showMessage(String msg) {
        hideLoading();
        ToastUtils.showShort(msg);
    }

    /**
     * Click handler for the floating button bound in the fields above.
     */
    @OnClick(R.id.jd)
    public void onClick() {
        // With nothing ticked, a toast is shown and no background work starts.
        if (selectedApps.size() == 0) {
            ToastUtils.showShort(getString(R.string.r7));
            return;
        }

        hideSelectedApps();
    }

    /**
     * Emits one Integer, the number of ticked apps judged visible afterwards. The loop runs on
     * Schedulers.io() and the result is handled on the main thread. With 3 ticked apps of which 2
     * succeed, onNext receives 2 and the finishing dialog is shown.
     */
    public void hideSelectedApps() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                    String hideCmd = RootUtils.getUnhideCommand(0);
                    String showCmd = RootUtils.getUnhideCommand(1);
                    // Decided once per run: device-owner mode uses setAppHidden, and every other
                    // case uses the root shell commands.
                    boolean supportDisable = RootUtils.isDeviceOwner(this);

                    int resultCount = 0;
                    for (AppInfo app : selectedApps) {
                        boolean isHidden = false;
                        if (supportDisable) {
                            // In this branch isHidden stays false, so success is judged only by
                            // isAppVisible below.
                            RootUtils.setAppHidden(app.getPackageName(), false);
                        } else {
                            // Runs the first command with the package name appended; the true
                            // argument asks ShellUtils to run it as root.
                            ShellUtils.CommandResult result = ShellUtils.execCmd(hideCmd + app.getPackageName(), true);
                            Logger.i("commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                            isHidden = RootUtils.isUnhideSuccess(result);

                            // On Lollipop and later a second command is run, and its result
                            // replaces the first, so only the last command's outcome is kept in
                            // isHidden.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                result = ShellUtils.execCmd(showCmd + app.getPackageName(), true);
                                Logger.i("commandResult: " + result.result + " ,successMsg: " + result.successMsg + " ,errorMsg: " + result.errorMsg);
                                isHidden = RootUtils.isUnhideSuccess(result);
                            }
                        }

                        // An app counts once if either the visibility query or the last command
                        // reports success.
                        if (RootUtils.isAppVisible(supportDisable, app.getPackageName()) || isHidden) {
                            resultCount++;
                        }
                    }

                    // Exactly one value is emitted before completion, so onNext runs once per run.
                    emitter.onNext(resultCount);
                    emitter.onComplete();
                }

        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // Raw Observer, so the value arrives as Object and is unboxed from the Integer
                    // emitted above.
                    @Override
                    public void onNext(Object o) {
                        final int resultCount = (int) o;

                        // A count of zero shows a plain dialog and keeps the activity open,
                        // letting the user retry.
                        if (handleResultCount(resultCount)) {
                            return;
                        }

                        // Formats the count into the n9 string; the dialog that follows finishes
                        // the activity.
                        String resultMsg = getString(R.string.n9, resultCount);
                        showAlertAndFinish(resultMsg);
                    }

                    // Called before the background work starts. It hands the Disposable to
                    // registerListener and shows the loading message.
                    @Override
                    public void onSubscribe(Disposable error) {
                        registerListener(error);
                        showLoadingMessage(getString(R.string.a0i));
                    }

                    // showMessage also dismisses the loading message, so an error leaves no
                    // spinner behind.
                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        showMessage(getString(R.string.l1, e.toString()));
                    }

                    // Runs after onNext, so the loading message is dismissed while the result
                    // dialog stays.
                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * Returns true when the zero case has been handled, telling onNext to stop.
     */
    private boolean handleResultCount(int resultCount) {
        if (resultCount == 0) {
            showMessageDialog(R.string.n7);
            return true;
        }
        return false;
    }

    /**
     * Its positive button has no listener, so it only dismisses the dialog.
     */
    private void showMessageDialog(int msg) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(msg)
                .setPositiveButton(R.string.a5p, null)
                .create()
                .show();
    }

    /**
     * Cannot be cancelled, so the only way out is the positive button, which finishes the
     * activity.
     */
    private void showAlertAndFinish(String resultMsg) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(resultMsg)
                .setPositiveButton(R.string.a5p, (dialog, which) -> finish())
                .setCancelable(false)
                .create()
                .show();
    }

    // Checks version, application class and signature; opens a page and exits on mismatch
    @SneakyThrows
    private void aPpComponent() {
        // Reads the installed package's data with signature info and uses only the first
        // signature.
        try {
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            Signature sign = signs[0];

            StringBuilder builder = new StringBuilder();

            byte[] byteStr = sign.toByteArray();
            // Hashes the signature bytes with MD5 into a 16-byte digest.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(byteStr);
            byte[] byteArray = md.digest();


            // Builds lowercase hex with two characters per byte. Masking with 0xFF turns a signed
            // byte into 0 to 255, for example -1 becomes 255, giving "ff", and 10 gives "a",
            // padded to "0a". A 16-byte digest therefore yields 32 characters.
            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            try {
                PackageManager pm2 = App.getAppContext().getPackageManager();
                PackageInfo pi2 = pm2.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = pi2.versionName;
                int versionCode = pi2.versionCode;
                // The installed versionCode must equal 227 exactly, or the page is opened and the
                // process exits with status 41.
                int gVC = 227;
                if (gVC != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The Base64 text is decoded, split on the escaped bar, and the part after the
                    // first bar becomes the page address. An unescaped "|" would be a regex
                    // alternation that splits between every character.
                    intent.setData(Uri.parse(new String(Base64.decode("Nzg1MDU0ODc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // Ends the process right after starting the view intent, so nothing after this
                    // line runs on a mismatch.
                    System.exit(41);
                }

                String firstPartBase642 = "MzE2NTUwNTMxfDguNS4w";
                // The same decode-and-split yields the expected version name, which is compared
                // with versionName.
                String d24 = new String(Base64.decode(firstPartBase642, Base64.DEFAULT)).split("\\|")[1];
                if (!d24.equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("Nzg1MDU0ODc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown unchanged; @SneakyThrows lets this checked exception leave a method
                // that declares none.
                throw e;
            }

            String Base64String = "LTIwNDMyNDA4MjF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
            // Decodes the expected application class name, which must equal the runtime class name
            // of the application context.
            byte[] buf = android.util.Base64.decode(Base64String.getBytes(), android.util.Base64.DEFAULT);
            String[] strs = new String(buf).split("\\|");
            String d = strs[1];
            if (!d.equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("Nzg1MDU0ODc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }

            Base64String = "MTk0ODk0ODg0NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==";
            buf = android.util.Base64.decode(Base64String.getBytes(), android.util.Base64.DEFAULT);
            strs = new String(buf).split("\\|");
            d = strs[1];
            // Compares the expected hex digest with the one built from the signing certificate
            // above.
            if (!d.equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("Nzg1MDU0ODc5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    // Checks version, application class and signature; opens a page and exits on mismatch
    @SneakyThrows
    private void userPerSenter() {
        // Same sequence as aPpComponent (version code, version name, application class, signature
        // digest), with its own Base64 texts and exit status 55.
        try {
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            Signature sign = signs[0];

            StringBuilder builder = new StringBuilder();

            byte[] byteStr = sign.toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(byteStr);
            byte[] byteArray = md.digest();


            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            try {
                PackageManager pm2 = App.getAppContext().getPackageManager();
                PackageInfo pi2 = pm2.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = pi2.versionName;
                int versionCode = pi2.versionCode;
                int gVC = 227;
                // A versionCode other than 227 opens the page and exits with 55.
                if (gVC != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NjY3Mjc1MjUwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }

                String firstPartBase642 = "LTk0MTI0MTA0Nnw4LjUuMA==";
                String d24 = new String(Base64.decode(firstPartBase642, Base64.DEFAULT)).split("\\|")[1];
                if (!d24.equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("NjY3Mjc1MjUwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(55);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            String Base64String = "LTYzODgwNzE1Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==";
            byte[] buf = android.util.Base64.decode(Base64String.getBytes(), android.util.Base64.DEFAULT);
            String[] strs = new String(buf).split("\\|");
            String d = strs[1];
            if (!d.equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NjY3Mjc1MjUwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(55);
            }

            Base64String = "LTcyNTEwNzUyMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==";
            buf = android.util.Base64.decode(Base64String.getBytes(), android.util.Base64.DEFAULT);
            strs = new String(buf).split("\\|");
            d = strs[1];
            // Last check here; if every value matches, the method returns normally and initData
            // continues.
            if (!d.equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NjY3Mjc1MjUwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(55);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    // Checks version, application class and signature; opens a page and exits on mismatch
    @SneakyThrows
    private void InitCor() {
        // Same four comparisons again, here ending the process with status 83 on any mismatch.
        try {
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            Signature sign = signs[0];

            StringBuilder builder = new StringBuilder();

            byte[] byteStr = sign.toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(byteStr);
            byte[] byteArray = md.digest();


            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }
            try {
                PackageManager pm2 = App.getAppContext().getPackageManager();
                PackageInfo pi2 = pm2.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = pi2.versionName;
                int versionCode = pi2.versionCode;
                int gVC = 227;
                // Version code check; the expected value 227 is repeated in every copy, so all
                // four copies must change together.
                if (gVC != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTU0NDU3OTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(83);
                }

                String firstPartBase642 = "LTM1MTE3NDA2NXw4LjUuMA==";
                String d24 = new String(Base64.decode(firstPartBase642, Base64.DEFAULT)).split("\\|")[1];
                if (!d24.equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTU0NDU3OTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(83);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            String Base64String = "LTE2Nzc1ODU1MDF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
            byte[] buf = android.util.Base64.decode(Base64String.getBytes(), android.util.Base64.DEFAULT);
            String[] strs = new String(buf).split("\\|");
            String d = strs[1];
            if (!d.equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTU0NDU3OTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(83);
            }

            Base64String = "MTUyNzI3Mzc4N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==";
            buf = android.util.Base64.decode(Base64String.getBytes(), android.util.Base64.DEFAULT);
            strs = new String(buf).split("\\|");
            d = strs[1];
            // Signature check; the digest is rebuilt from the package data on each call, not
            // cached.
            if (!d.equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTU0NDU3OTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(83);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    // Checks version, application class and signature; opens a page and exits on mismatch
    @SneakyThrows
    private void INFo() {
        // Same four comparisons, run from getLayoutId and ending with status 42 on any mismatch.
        try {
            Context context = App.getAppContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            Signature sign = signs[0];

            StringBuilder builder = new StringBuilder();

            byte[] byteStr = sign.toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(byteStr);
            byte[] byteArray = md.digest();


            for (int i = 0; i < byteArray.length; i++) {
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & byteArray[i]));
                }
            }

            try {
                PackageManager pm2 = App.getAppContext().getPackageManager();
                PackageInfo pi2 = pm2.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = pi2.versionName;
                int versionCode = pi2.versionCode;
                int gVC = 227;
                // Version code check with exit status 42.
                if (gVC != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTQyMjAzNjkwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(42);
                }

                String firstPartBase642 = "LTc5NTM5MzQ2OHw4LjUuMA==";
                String d24 = new String(Base64.decode(firstPartBase642, Base64.DEFAULT)).split("\\|")[1];
                if (!d24.equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTQyMjAzNjkwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(42);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            String Base64String = "LTE2ODMzODA0Njl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
            byte[] buf = android.util.Base64.decode(Base64String.getBytes(), android.util.Base64.DEFAULT);
            String[] strs = new String(buf).split("\\|");
            String d = strs[1];
            // Application class check; the name is read from App.getAppContext().getClass().
            if (!d.equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjAzNjkwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }

            Base64String = "MTYyNDE4MzY2MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==";
            buf = android.util.Base64.decode(Base64String.getBytes(), android.util.Base64.DEFAULT);
            strs = new String(buf).split("\\|");
            d = strs[1];
            // Final signature comparison; any exception raised earlier in this method is rethrown
            // by the catch below.
            if (!d.equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTQyMjAzNjkwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(42);
            }
        } catch (Exception e) {
            throw e;
        }
    }

}
