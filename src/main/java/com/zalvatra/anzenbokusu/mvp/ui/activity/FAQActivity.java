/*
 * Shows a screen of collapsible FAQ entries: tapping an entry's header flips that entry's flag,
 * and toggleExplanation then shows or hides its explanation and rotates its arrow. Before that,
 * getLayoutId, initData, initAppComponent and initView each run the same package check. Each one
 * hashes the first signing certificate with MD5, then compares the version code, the version name,
 * the application class name and the hash with fixed values. On any mismatch it opens a web link
 * and ends the process. The hooks differ only in their Base64 constants and the status passed to
 * System.exit, and any exception inside a check leaves through rethrow unchecked.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

/**
 * Views are injected by Butter Knife through the annotated fields, so they hold null until binding
 * has run; this class never binds them itself.
 */
public class FAQActivity extends BaseActivity {

    @BindView(R.id.a0d)
    Toolbar mToolbar;

    /**
     * Each FAQ entry binds five views: a clickable RelativeLayout header, an arrow ImageView, a
     * title TextView, a LinearLayout that holds the explanation, and the explanation TextView. The
     * header's id is the one listed in onViewClicked.
     */
    @BindView(R.id.bv)
    RelativeLayout mFaqAppLockFailGroup;

    @BindView(R.id.bw)
    ImageView mAppLockFailIv;

    @BindView(R.id.bx)
    TextView mAppLockFailTv;

    @BindView(R.id.bt)
    LinearLayout mAppLockFailExplanationGroup;

    @BindView(R.id.bu)
    TextView mAppLockFailExplanationTv;

    @BindView(R.id.cc)
    RelativeLayout mAppUnableUninstallGroup;

    @BindView(R.id.cd)
    ImageView mAppUnableUninstallIv;

    @BindView(R.id.ce)
    TextView mAppUnableUninstallTv;

    @BindView(R.id.ca)
    LinearLayout mAppUnableUninstallExplanationGroup;

    @BindView(R.id.cb)
    TextView mAppUnableUninstallExplanationTv;

    @BindView(R.id.w)
    RelativeLayout mAccountInfoCanNotUpdateGroup;

    @BindView(R.id.x)
    ImageView mAccountInfoCanNotUpdateIv;

    @BindView(R.id.y)
    TextView mAccountInfoCanNotUpdateTv;

    @BindView(R.id.u)
    LinearLayout mAccountInfoCanNotUpdateExplanationGroup;

    @BindView(R.id.v)
    TextView mAccountInfoCanNotUpdateExplanationTv;

    /**
     * The accessibility entry binds only its arrow and its explanation group; its click target in
     * onViewClicked is R.id.o, which has no field of its own.
     */
    @BindView(R.id.p)
    ImageView mAccessibilitySwitchCloseIv;

    @BindView(R.id.m)
    LinearLayout mAccessibilitySwitchCloseExplanationGroup;

    @BindView(R.id.i6)
    RelativeLayout mEncryptFileStoragePathGroup;

    @BindView(R.id.i7)
    ImageView mEncryptFileStoragePathIv;

    @BindView(R.id.i8)
    TextView mEncryptFileStoragePathTv;

    @BindView(R.id.i4)
    LinearLayout mEncryptFileStoragePathExplanationGroup;

    @BindView(R.id.i5)
    TextView mEncryptFileStoragePathExplanationTv;

    @BindView(R.id.hz)
    RelativeLayout mEncryptDecryptTimeSlowGroup;

    @BindView(R.id.i0)
    ImageView mEncryptDecryptTimeSlowIv;

    @BindView(R.id.i1)
    TextView mEncryptDecryptTimeSlowTv;

    @BindView(R.id.hx)
    LinearLayout mEncryptDecryptTimeSlowExplanationGroup;

    @BindView(R.id.hy)
    TextView mEncryptDecryptTimeSlowExplanationTv;

    @BindView(R.id.k1)
    RelativeLayout mFilePreventLoseWayGroup;

    @BindView(R.id.k2)
    ImageView mFilePreventLoseWayIv;

    @BindView(R.id.k3)
    TextView mFilePreventLoseWayTv;

    @BindView(R.id.jz)
    LinearLayout mFilePreventLoseWayExplanationGroup;

    @BindView(R.id.k0)
    TextView mFilePreventLoseWayExplanationTv;

    @BindView(R.id.e7)
    RelativeLayout mChangeMobileGroup;

    @BindView(R.id.e8)
    ImageView mChangeMobileIv;

    @BindView(R.id.e9)
    TextView mChangeMobileTv;

    @BindView(R.id.e5)
    LinearLayout mChangeMobileExplanationGroup;

    @BindView(R.id.e6)
    TextView mChangeMobileExplanationTv;

    @BindView(R.id.gu)
    RelativeLayout mDialOpenFailGroup;

    @BindView(R.id.gv)
    ImageView mDialOpenFailIv;

    @BindView(R.id.gw)
    TextView mDialOpenFailTv;

    @BindView(R.id.gs)
    LinearLayout mDialOpenFailExplanationGroup;

    @BindView(R.id.gt)
    TextView mDialOpenFailExplanationTv;

    @BindView(R.id.a1b)
    RelativeLayout mUninstallAppFindEncryptFileGroup;

    @BindView(R.id.a1c)
    ImageView mUninstallAppFindEncryptFileIv;

    @BindView(R.id.a1d)
    TextView mUninstallAppFindEncryptFileTv;

    @BindView(R.id.a1_)
    LinearLayout mUninstallAppFindEncryptFileExplanationGroup;

    @BindView(R.id.a1a)
    TextView mUninstallAppFindEncryptFileExplanationTv;

    @BindView(R.id.mp)
    RelativeLayout mIntruderShootNotCaptureGroup;

    @BindView(R.id.mq)
    ImageView mIntruderShootNotCaptureIv;

    @BindView(R.id.mr)
    TextView mIntruderShootNotCaptureTv;

    @BindView(R.id.mn)
    LinearLayout mIntruderShootNotCaptureExplanationGroup;

    @BindView(R.id.mo)
    TextView mIntruderShootNotCaptureExplanationTv;

    /**
     * There is one expansion flag per entry, and only onViewClicked reads or writes them. They
     * start false by Java default, so an explanation counts as collapsed until its header is first
     * tapped. Nothing in this class stores them in the saved instance state.
     */
    private boolean appLockFailExpanded;
    private boolean appUnableUninstallExpanded;
    private boolean accountInfoCanNotUpdateExpanded;
    private boolean accessibilitySwitchExpanded;
    private boolean encryptFileStoragePathExpanded;
    private boolean encryptDecryptTimeSlowExpanded;
    private boolean filePreventLoseWayExpanded;
    private boolean changeMobileExpanded;
    private boolean dialOpenFailExpanded;
    private boolean uninstallAppFindEncryptFileExpanded;
    private boolean intruderShootNotCaptureExpanded;

    @Override
    public int getLayoutId() {
        // The check reads package data through App.getAppContext rather than through this
        // activity. A failure ends the process before the layout id is returned.
        Context context = App.getAppContext();
        try {
            // Integrity check: signing certificate MD5, version and application class;
            // on mismatch a link is opened and the process exits.
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES is required for PackageInfo.signatures to be filled in; without it
            // the array is null and the index below throws.
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
            Signature[] signatures = packageInfo.signatures;
            // Only the first certificate is hashed. An empty array throws
            // ArrayIndexOutOfBoundsException, which the outer catch passes on through rethrow.
            byte[] cert = signatures[0].toByteArray();

            // MD5 yields 16 bytes, so the hex string built below is 32 characters long.
            MessageDigest digest = MessageDigest.getInstance("MD5");

            StringBuilder stringBuffer = new StringBuilder();
            digest.reset();
            digest.update(cert);

            byte[] digest1 = digest.digest();

            for(int i =0; i< digest1.length; i++) {

                // Each byte is masked to 0..255 and written as lowercase hex, with a leading 0
                // when toHexString gives a single digit, so every byte takes exactly two
                // characters. For example, 0x0A gives "a" and becomes "0a", while -1 masks to 255
                // and gives "ff".
                if(Integer.toHexString(0xFF & digest1[i]).length() == 1) {
                    stringBuffer.append("0");
                    stringBuffer.append(Integer.toHexString(0xFF & digest1[i]));
                }
                else {
                    stringBuffer.append(Integer.toHexString(0xFF & digest1[i]));
                }
            }

            PackageInfo pi = null;
            try {
                // A second lookup with flags 0 supplies versionName and versionCode, which need no
                // extra flag.
                pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);

                String version = pi.versionName;
                int verCode = pi.versionCode;

                // The version code must be exactly 227; any other value opens the link and ends
                // the process with status 26.
                if (227 != verCode) {
                    // The URI is the field after the first '|' of the decoded Base64 text, taken
                    // as index 1 of the split. If the decoded text had no '|', the split would
                    // throw ArrayIndexOutOfBoundsException into the outer catch.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new String(Base64.decode("LTIwODczNzc1ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    // System.exit ends the process right after startActivity, so none of the later
                    // checks run and the layout id is never returned.
                    System.exit(26);
                }
                // The constant side calls equals, so a null versionName counts as a mismatch
                // instead of throwing NullPointerException.
                if (!new String(Base64.decode("LTE5OTYxMDc3MjF8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new String(Base64.decode("LTIwODczNzc1ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(26);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrowing here only hands NameNotFoundException to the outer catch, which
                // passes it on unchanged through rethrow.
                throw e;
            }

            // Compares the fully qualified runtime class name of the object App.getAppContext
            // returns with the decoded field; a different concrete class fails even if it extends
            // the expected one.
            if (!new String(Base64.decode("LTEwMTY2NTYzMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTIwODczNzc1ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",  Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(26);
            }
            // The certificate hash is compared last, after the class-name check. The 32-character
            // lowercase hex built above must match the decoded field exactly, so any other signing
            // certificate fails here.
            if (!new String(Base64.decode("MjA4NDE1OTA3MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(stringBuffer.toString())) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTIwODczNzc1ODV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",  Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(26);
            }
        } catch (Exception e) {
            // Every exception from the block, checked or not, leaves through rethrow unchanged.
            // The throw keyword only tells the compiler this path ends, since rethrow never
            // returns normally.
            throw rethrow(e);
        }

        // Reached only when all four comparisons pass.
        return R.layout.ar;
    }

    @Override
    public void initData() {
        // Runs the same check as getLayoutId with its own Base64 constants, ending the process
        // with status 63 on any mismatch.
        Context context = App.getAppContext();
        try {
            PackageManager pm = context.getPackageManager();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();

            MessageDigest digest = MessageDigest.getInstance("MD5");

            StringBuilder stringBuffer = new StringBuilder();
            digest.reset();
            digest.update(cert);

            byte[] digest1 = digest.digest();

            for(int i =0; i< digest1.length; i++) {

                if(Integer.toHexString(0xFF & digest1[i]).length() == 1) {
                    stringBuffer.append("0");
                    stringBuffer.append(Integer.toHexString(0xFF & digest1[i]));
                }
                else {
                    stringBuffer.append(Integer.toHexString(0xFF & digest1[i]));
                }
            }

            PackageInfo pi = null;
            try {
                pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);

                String version = pi.versionName;
                int verCode = pi.versionCode;

                // Exit status 63 here lets a failure in initData be told apart from one in the
                // other hooks by the process exit code.
                if (227 != verCode) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new String(Base64.decode("MTMwNjg5MDYzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(63);
                }
                if (!new String(Base64.decode("MTU2OTk5NTI0M3w4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new String(Base64.decode("MTMwNjg5MDYzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(63);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            // As in getLayoutId, the class name is checked before the hash, so a wrong class exits
            // before the certificate is compared.
            if (!new String(Base64.decode("LTExOTU5NjM1MjV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("MTMwNjg5MDYzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",  Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(63);
            }
            if (!new String(Base64.decode("LTk3OTY1NDA0NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(stringBuffer.toString())) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("MTMwNjg5MDYzM3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",  Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(63);
            }
        } catch (Exception e) {
            // Without rethrow, the checked exceptions from getPackageInfo and
            // MessageDigest.getInstance would need a throws clause that the overridden hook does
            // not declare.
            throw rethrow(e);
        }

    }

    @Override
    public void initAppComponent() {
        // Runs the same check again with its own Base64 constants and exit status 38.
        Context context = App.getAppContext();
        try {
            PackageManager pm = context.getPackageManager();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();

            MessageDigest digest = MessageDigest.getInstance("MD5");

            StringBuilder stringBuffer = new StringBuilder();
            digest.reset();
            digest.update(cert);

            byte[] digest1 = digest.digest();

            for(int i =0; i< digest1.length; i++) {

                if(Integer.toHexString(0xFF & digest1[i]).length() == 1) {
                    stringBuffer.append("0");
                    stringBuffer.append(Integer.toHexString(0xFF & digest1[i]));
                }
                else {
                    stringBuffer.append(Integer.toHexString(0xFF & digest1[i]));
                }
            }

            PackageInfo pi = null;
            try {
                pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);

                String version = pi.versionName;
                int verCode = pi.versionCode;

                // Version code and version name are checked first; either mismatch exits with
                // status 38 before the class name or hash is looked at.
                if (227 != verCode) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new String(Base64.decode("LTEzNDk1ODM0NDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(38);
                }
                if (!new String(Base64.decode("LTExNjkzMDk3OTR8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new String(Base64.decode("LTEzNDk1ODM0NDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(38);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            if (!new String(Base64.decode("MjA4OTY5MjQzNHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTEzNDk1ODM0NDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",  Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(38);
            }
            // The hash comparison again comes last, so a failure at this point means the version
            // and class checks already passed.
            if (!new String(Base64.decode("NjM5NjUyMTU5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(stringBuffer.toString())) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTEzNDk1ODM0NDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",  Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(38);
            }
        } catch (Exception e) {
            throw rethrow(e);
        }

    }

    @Override
    public void initView() {
        // The toolbar title is set before the check, so it is applied even if the check then ends
        // the process.
        mToolbar.setTitle(R.string.mm);
        // Repeats the check with its own Base64 constants, using exit status 66 on any mismatch.
        Context context = App.getAppContext();
        try {
            PackageManager pm = context.getPackageManager();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();

            MessageDigest digest = MessageDigest.getInstance("MD5");

            StringBuilder stringBuffer = new StringBuilder();
            digest.reset();
            digest.update(cert);

            byte[] digest1 = digest.digest();

            for(int i =0; i< digest1.length; i++) {

                if(Integer.toHexString(0xFF & digest1[i]).length() == 1) {
                    stringBuffer.append("0");
                    stringBuffer.append(Integer.toHexString(0xFF & digest1[i]));
                }
                else {
                    stringBuffer.append(Integer.toHexString(0xFF & digest1[i]));
                }
            }


            PackageInfo pi = null;
            try {
                pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);

                String version = pi.versionName;
                int verCode = pi.versionCode;

                if (227 != verCode) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new String(Base64.decode("LTEzNTYzMzkwMzV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(66);
                }
                if (!new String(Base64.decode("LTE4NTIzNzU0MTR8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new String(Base64.decode("LTEzNTYzMzkwMzV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(66);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            if (!new String(Base64.decode("MTQxNDQ2NzQxNHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTEzNTYzMzkwMzV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",  Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(66);
            }
            if (!new String(Base64.decode("OTk3MTc2NjQ5fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(stringBuffer.toString())) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new String(Base64.decode("LTEzNTYzMzkwMzV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",  Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(i);
                System.exit(66);
            }
        } catch (Exception e) {
            // Exceptions leave unchecked, the same as in the other hooks, so initView declares no
            // checked exceptions either.
            throw rethrow(e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds no setup of its own; none of the hooks above are called from this class.
        super.onCreate(savedInstanceState);
    }

    /**
     * Butter Knife routes clicks on the eleven listed views to this method. Every id except R.id.o
     * is also the id of a bound header layout.
     */
    @OnClick({R.id.bv, R.id.cc, R.id.w, R.id.o, R.id.i6, R.id.hz, R.id.k1, R.id.e7, R.id.gu, R.id.a1b, R.id.mp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bv:
                // Each case flips its own flag first and passes the new value on. The first tap on
                // bv sets appLockFailExpanded to true, shows the group and turns the arrow to 180
                // degrees; a second tap reverses both. With no default case, any other id does
                // nothing.
                appLockFailExpanded = !appLockFailExpanded;
                toggleExplanation(mAppLockFailExplanationGroup, appLockFailExpanded, mAppLockFailIv);
                break;
            case R.id.cc:
                appUnableUninstallExpanded = !appUnableUninstallExpanded;
                toggleExplanation(mAppUnableUninstallExplanationGroup, appUnableUninstallExpanded, mAppUnableUninstallIv);
                break;
            case R.id.w:
                accountInfoCanNotUpdateExpanded = !accountInfoCanNotUpdateExpanded;
                toggleExplanation(mAccountInfoCanNotUpdateExplanationGroup, accountInfoCanNotUpdateExpanded, mAccountInfoCanNotUpdateIv);
                break;
            // R.id.o drives the accessibility entry, which pairs the flag with the separately
            // bound arrow and explanation group.
            case R.id.o:
                accessibilitySwitchExpanded = !accessibilitySwitchExpanded;
                toggleExplanation(mAccessibilitySwitchCloseExplanationGroup, accessibilitySwitchExpanded, mAccessibilitySwitchCloseIv);
                break;
            case R.id.i6:
                encryptFileStoragePathExpanded = !encryptFileStoragePathExpanded;
                toggleExplanation(mEncryptFileStoragePathExplanationGroup, encryptFileStoragePathExpanded, mEncryptFileStoragePathIv);
                break;
            case R.id.hz:
                encryptDecryptTimeSlowExpanded = !encryptDecryptTimeSlowExpanded;
                toggleExplanation(mEncryptDecryptTimeSlowExplanationGroup, encryptDecryptTimeSlowExpanded, mEncryptDecryptTimeSlowIv);
                break;
            case R.id.k1:
                filePreventLoseWayExpanded = !filePreventLoseWayExpanded;
                toggleExplanation(mFilePreventLoseWayExplanationGroup, filePreventLoseWayExpanded, mFilePreventLoseWayIv);
                break;
            case R.id.e7:
                changeMobileExpanded = !changeMobileExpanded;
                toggleExplanation(mChangeMobileExplanationGroup, changeMobileExpanded, mChangeMobileIv);
                break;
            case R.id.gu:
                dialOpenFailExpanded = !dialOpenFailExpanded;
                toggleExplanation(mDialOpenFailExplanationGroup, dialOpenFailExpanded, mDialOpenFailIv);
                break;
            case R.id.a1b:
                uninstallAppFindEncryptFileExpanded = !uninstallAppFindEncryptFileExpanded;
                toggleExplanation(mUninstallAppFindEncryptFileExplanationGroup, uninstallAppFindEncryptFileExpanded, mUninstallAppFindEncryptFileIv);
                break;
            case R.id.mp:
                intruderShootNotCaptureExpanded = !intruderShootNotCaptureExpanded;
                toggleExplanation(mIntruderShootNotCaptureExplanationGroup, intruderShootNotCaptureExpanded, mIntruderShootNotCaptureIv);
                break;
        }
    }

    /**
     * Sets visibility from the given flag instead of toggling it, so the view follows the caller's
     * state. GONE also frees the group's space in the layout.
     */
    protected void toggleExplanation(LinearLayout explanationGroup, boolean expanded, ImageView imageView) {
        explanationGroup.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // Rotates the arrow to an absolute angle of 180 or 0 degrees over 300 ms, so a tap during
        // a running animation still ends at the angle that matches the flag.
        imageView.animate().setDuration(300L).rotation(expanded ? 180f : 0f).start();
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so at run time no cast happens and the original
        // throwable propagates unchanged. T is inferred as RuntimeException at the call sites,
        // which lets them skip a throws clause, and the RuntimeException return type lets them
        // write throw rethrow(e).
        throw (T) thrown;
    }
}
