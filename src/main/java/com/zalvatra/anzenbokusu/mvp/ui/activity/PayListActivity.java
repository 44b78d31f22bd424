/*
 * Screen that lists pay orders in a vertical RecyclerView, filled by a presenter through the
 * PayOrderListView callbacks. The base activity's hooks supply the layout id, injection, view
 * setup, data and listeners. mAdapter and mPresenter come from injection, and the presenter is
 * attached in initListener. After that, showPayOrders, hideProgress and showMessage update the
 * list, the progress group and toasts. Four of the hooks also run copies of the same package
 * integrity check, which can end the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.List;

import unnamed.PayOrderListView;
import unnamed.PayOrderPresenter;

/**
 * Acts as the view for PayOrderPresenter: the presenter drives the list, progress and messages
 * only through the interface callbacks below.
 */
public class PayListActivity extends BaseActivity implements PayOrderListView {

    /**
     * Injected by appComponent.inject in initAppComponent. showPayOrders dereferences it, so it must
     * be set before orders arrive.
     */
    PayListAdapter mAdapter;
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;

    /**
     * Injected together with mAdapter; initListener copies it into the base presenter field.
     */
    PayOrderPresenter mPresenter;

    /**
     * Returns layout b4 only after every integrity check passes; a mismatch ends the process
     * first, and a lookup failure is rethrown to the caller.
     */
    @Override
    public int getLayoutId() {
        // Integrity check: on a mismatch, open the decoded link and exit
        {
            Context context = App.getAppContext();
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                int flags = PackageManager.GET_SIGNATURES;
                // GET_SIGNATURES fills packageInfo.signatures; only the first entry is hashed, so
                // any further signing certificates are ignored.
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                Signature[] signs = packageInfo.signatures;
                Signature sign = signs[0];
                StringBuilder sb = new StringBuilder();
                // The certificate's encoded bytes go through MD5, which yields a 16-byte digest.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sign.toByteArray());
                byte[] pkgSignBytes = md.digest();
                // Each digest byte becomes two lowercase hex digits. Masking with 0xff turns byte
                // -1 into 255, which gives "ff". Byte 0x0A gives "a", one character long, so it
                // gets a leading "0" and becomes "0a". The 16 bytes yield a 32-character string
                // for the SIGN comparison.
                for (int i = 0; i < pkgSignBytes.length; i++) {
                    int a=pkgSignBytes[i]&0xff;//消除高位干扰
                    if(Integer.toHexString(a).length()==1){//判断是否是一位数
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(a));
                }

                // The checks run in a fixed order: version code, version name, application class
                // name, then signature hash. The first mismatch opens a view intent and calls
                // System.exit, so later checks never run.
                try {
                    // A second lookup with flags 0 is enough for versionName and versionCode; it
                    // does not need signatures.
                    PackageInfo pi=App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName=pi.versionName;
                    int versionCode=pi.versionCode;

                    // versionCode must equal 227 exactly; any other value, higher or lower, takes
                    // the exit path with status 83.
                    if (versionCode != 227) {
                        // Each encoded constant decodes to text with a '|' separator, and index
                        // [1] keeps the piece after the first one. Text with no separator would
                        // throw ArrayIndexOutOfBoundsException into the outer catch.
                        Uri uri = Uri.parse(new String(Base64.decode("MTg3NDEwNTk5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The intent is started from the application context, and the process then
                        // ends at once, without waiting for the launched screen.
                        context.startActivity(intent);
                        System.exit(83);
                    }
                    String VERSION_NAME = new String(Base64.decode("LTEzNzI0Njk0NDB8OC41LjA=",
                            Base64.DEFAULT)).split("\\|")[1];
                    // Compared with equals, so the expected text must match versionName exactly,
                    // including case.
                    if (!VERSION_NAME.equals(versionName)) {
                        Uri uri = Uri.parse(new String(Base64.decode("MTg3NDEwNTk5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        System.exit(83);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // The lookup failure is rethrown unchanged, and the outer catch passes the
                    // same object on through sneakyThrow.
                    throw e;
                }
                String PACKAGE_NAME = new String(Base64.decode("LTEzNjk1MjQyOTV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                        Base64.DEFAULT)).split("\\|")[1];
                // Despite the variable name, this compares against the runtime class name of the
                // application context object, not against the package name.
                if (!PACKAGE_NAME.equals(App.getAppContext().getClass().getName())) {
                    Uri uri = Uri.parse(new String(Base64.decode("MTg3NDEwNTk5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    System.exit(83);
                }
                String SIGN = new String(Base64.decode("MTgyOTA5MzI2MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                        Base64.DEFAULT)).split("\\|")[1];
                // Compared as a string with the lowercase, zero-padded hex built above, so the
                // expected value must use the same form to match.
                if (!SIGN.equals(sb.toString())) {
                    Uri uri = Uri.parse(new String(Base64.decode("MTg3NDEwNTk5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    System.exit(83);
                }
            } catch (Exception e) {
                // Any exception from the block, checked or not, leaves getLayoutId as the same
                // exception object, and no layout id is returned.
                throw sneakyThrow(e);
            }
        }

        return R.layout.b4;
    }

    @Override
    public void initAppComponent() {
        // initView sets mAdapter on the list and initListener attaches mPresenter, so both are
        // injected before either runs.
        appComponent.inject(this);
    }

    /**
     * Loads no data itself: it only repeats the integrity checks from getLayoutId, exiting with
     * status 36 on a mismatch.
     */
    @Override
    public void initData() {
        // Integrity check: on a mismatch, open the decoded link and exit
        {
            Context context = App.getAppContext();
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                Signature[] signs = packageInfo.signatures;
                Signature sign = signs[0];
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sign.toByteArray());
                byte[] pkgSignBytes = md.digest();
                // Same hex encoding as in getLayoutId: two lowercase digits per byte, zero-padded.
                for (int i = 0; i < pkgSignBytes.length; i++) {
                    int a=pkgSignBytes[i]&0xff;//消除高位干扰
                    if(Integer.toHexString(a).length()==1){//判断是否是一位数
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(a));
                }

                try {
                    PackageInfo pi=App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName=pi.versionName;
                    int versionCode=pi.versionCode;

                    // The expected values here are separate encoded copies, so changing an
                    // expected version, class name or hash means editing every copy in this class.
                    if (versionCode != 227) {
                        Uri uri = Uri.parse(new String(Base64.decode("LTE2NDQ5MTE5MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        System.exit(36);
                    }
                    String VERSION_NAME = new String(Base64.decode("LTM2NTk5NTMyMnw4LjUuMA==",
                            Base64.DEFAULT)).split("\\|")[1];
                    if (!VERSION_NAME.equals(versionName)) {
                        Uri uri = Uri.parse(new String(Base64.decode("LTE2NDQ5MTE5MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        System.exit(36);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String PACKAGE_NAME = new String(Base64.decode("MTI5Njk1MjU3Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                        Base64.DEFAULT)).split("\\|")[1];
                // As in getLayoutId, this is the application context's class name, not the package
                // name.
                if (!PACKAGE_NAME.equals(App.getAppContext().getClass().getName())) {
                    Uri uri = Uri.parse(new String(Base64.decode("LTE2NDQ5MTE5MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    System.exit(36);
                }
                String SIGN = new String(Base64.decode("LTc1OTA3MDU3OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                        Base64.DEFAULT)).split("\\|")[1];
                if (!SIGN.equals(sb.toString())) {
                    Uri uri = Uri.parse(new String(Base64.decode("LTE2NDQ5MTE5MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    System.exit(36);
                }
            } catch (Exception e) {
                // Failures propagate out of initData unchanged through sneakyThrow.
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Attaches the injected presenter to this view, then runs the integrity checks with exit
     * status 15. The presenter is attached even when a check then ends the process.
     */
    @Override
    public void initListener() {
        // The base presenter is assigned before attachView. mPresenter must already be non-null here.
        super.presenter = mPresenter;
        // From here on, the presenter can call showPayOrders, hideProgress and showMessage on this
        // activity.
        super.presenter.attachView(this);

        // Integrity check: on a mismatch, open the decoded link and exit
        {
            Context context = App.getAppContext();
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                Signature[] signs = packageInfo.signatures;
                Signature sign = signs[0];
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sign.toByteArray());
                byte[] pkgSignBytes = md.digest();
                // Same digest-to-hex loop as the other copies; the result must be 32 lowercase
                // characters to match SIGN.
                for (int i = 0; i < pkgSignBytes.length; i++) {
                    int a=pkgSignBytes[i]&0xff;//消除高位干扰
                    if(Integer.toHexString(a).length()==1){//判断是否是一位数
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(a));
                }

                try {
                    PackageInfo pi=App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName=pi.versionName;
                    int versionCode=pi.versionCode;

                    // Same four checks in the same order; only the encoded constants and the exit
                    // status differ.
                    if (versionCode != 227) {
                        Uri uri = Uri.parse(new String(Base64.decode("LTE3Mjk0MTIzMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        System.exit(15);
                    }
                    String VERSION_NAME = new String(Base64.decode("MjEzMzk5NjY1NHw4LjUuMA==",
                            Base64.DEFAULT)).split("\\|")[1];
                    if (!VERSION_NAME.equals(versionName)) {
                        Uri uri = Uri.parse(new String(Base64.decode("LTE3Mjk0MTIzMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        System.exit(15);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String PACKAGE_NAME = new String(Base64.decode("LTE4ODUyNTc5NTZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                        Base64.DEFAULT)).split("\\|")[1];
                if (!PACKAGE_NAME.equals(App.getAppContext().getClass().getName())) {
                    Uri uri = Uri.parse(new String(Base64.decode("LTE3Mjk0MTIzMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    System.exit(15);
                }
                String SIGN = new String(Base64.decode("LTE4NjAxODg4MTl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                        Base64.DEFAULT)).split("\\|")[1];
                if (!SIGN.equals(sb.toString())) {
                    Uri uri = Uri.parse(new String(Base64.decode("LTE3Mjk0MTIzMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    System.exit(15);
                }
            } catch (Exception e) {
                // Failures propagate out of initListener unchanged.
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Sets the toolbar title and builds the list before the integrity checks, so a mismatch exits
     * after the views are set up; this copy exits with status 61.
     */
    @Override
    public void initView() {
        toolbar.setTitle(R.string.zb);
        // setupRecyclerView hands mAdapter to the list, so the adapter must already be injected
        // here.
        setupRecyclerView();

        // Integrity check: on a mismatch, open the decoded link and exit
        {
            Context context = App.getAppContext();
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                Signature[] signs = packageInfo.signatures;
                Signature sign = signs[0];
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sign.toByteArray());
                byte[] pkgSignBytes = md.digest();
                for (int i = 0; i < pkgSignBytes.length; i++) {
                    int a=pkgSignBytes[i]&0xff;//消除高位干扰
                    if(Integer.toHexString(a).length()==1){//判断是否是一位数
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(a));
                }

                try {
                    PackageInfo pi=App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName=pi.versionName;
                    int versionCode=pi.versionCode;

                    // The version code and name checks come before the class-name and signature
                    // checks, as in every copy.
                    if (versionCode != 227) {
                        Uri uri = Uri.parse(new String(Base64.decode("LTE1NjY3NTE0NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        System.exit(61);
                    }
                    String VERSION_NAME = new String(Base64.decode("NTE2MTk4NDU1fDguNS4w",
                            Base64.DEFAULT)).split("\\|")[1];
                    if (!VERSION_NAME.equals(versionName)) {
                        Uri uri = Uri.parse(new String(Base64.decode("LTE1NjY3NTE0NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                Base64.DEFAULT)).split("\\|")[1]);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        System.exit(61);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String PACKAGE_NAME = new String(Base64.decode("MjkwMzUxMjQ5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                        Base64.DEFAULT)).split("\\|")[1];
                // Class-name comparison again, against App.getAppContext().getClass().getName().
                if (!PACKAGE_NAME.equals(App.getAppContext().getClass().getName())) {
                    Uri uri = Uri.parse(new String(Base64.decode("LTE1NjY3NTE0NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    System.exit(61);
                }
                String SIGN = new String(Base64.decode("LTIwMzQ2NDg5MTd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                        Base64.DEFAULT)).split("\\|")[1];
                if (!SIGN.equals(sb.toString())) {
                    Uri uri = Uri.parse(new String(Base64.decode("LTE1NjY3NTE0NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            Base64.DEFAULT)).split("\\|")[1]);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    System.exit(61);
                }
            } catch (Exception e) {
                // Failures propagate out of initView unchanged.
                throw sneakyThrow(e);
            }
        }
    }

    /**
     * Builds a vertical list with dividers bound to mAdapter. addItemDecoration appends, so
     * calling this twice would add a second divider decoration.
     */
    private void setupRecyclerView() {
        // Fixed size tells RecyclerView that changes to the adapter contents don't change the
        // list's own size, so it can skip re-measuring on item updates.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter is bound once here; later data arrives through setNewData in showPayOrders,
        // not by replacing the adapter.
        mRecyclerView.setAdapter(mAdapter);
    }

    public void hideEmptyState() {

    }

    @Override
    public void hideProgress() {
        // Hides only the progress group; the list itself is not touched.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Clears the inherited loading state first, so it does not stay on screen behind the long
        // toast.
        hideLoading();
        ToastUtils.showLong(message);
    }

    @Override
    public void showPayOrders(List<PayOrder> alarmRecords) {
        // Replaces the adapter's data with the presenter's list on every call, rather than
        // appending to it.
        mAdapter.setNewData(alarmRecords);
        // The empty view is set after the data on every call, with the RecyclerView's parent
        // passed as the container for layout e9.
        mAdapter.setEmptyView(R.layout.e9, (ViewGroup) mRecyclerView.getParent());
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the unchecked cast lets checked
        // exceptions such as NameNotFoundException pass without a throws clause. The declared
        // return value is never produced; it only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
