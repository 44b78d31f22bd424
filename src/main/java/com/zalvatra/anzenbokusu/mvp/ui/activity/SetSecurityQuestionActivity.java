/*
 * Lets the user choose or type a security question and its answer, and saves the pair as JSON
 * through SafePrefs under "security_question". When the intent carries "extra_alter" set to true,
 * it edits the saved pair instead of running first-time setup. Each of the four BaseActivity hooks
 * (getLayoutId, initData, initListener, initView) runs the same package check: the MD5 hex of the
 * first signing certificate, the version code, the version name and the application class name are
 * compared with fixed values, and any mismatch opens a link with ACTION_VIEW and ends the process.
 * Text watchers and the popup menu keep the question and answer fields in step with the screen and
 * set whether Next is enabled. Saving goes through a confirm dialog whose positive button is
 * enabled only after a countdown run on the shared handler.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
import com.zalvatra.anzenbokusu.utils.ComponentUtils;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;

/**
 * In first-time setup, both saving and skipping lead on to SafeBoxActivity. In edit mode the
 * screen only closes.
 */
public class SetSecurityQuestionActivity extends BaseActivity {

    /**
     * Shows the current question and opens the question menu when tapped. It is also the anchor of
     * that menu.
     */
    @BindView(R.id.ue)
    TextView mQuestionContentTv;
    /**
     * Editor for a custom question. It is made visible only when the menu entry g5 is picked.
     */
    @BindView(R.id.uf)
    EditText mQuestionEt;
    @BindView(R.id.bn)
    TextView mAnswerTitleTv;
    @BindView(R.id.bm)
    EditText mAnswerEt;
    /**
     * Skips setup, or in edit mode just closes the screen. Its label is replaced with f0 in edit
     * mode.
     */
    @BindView(R.id.t2)
    Button mPassBtn;
    /**
     * Next or save button. Its enabled state is recomputed by both text watchers and by the menu
     * listener.
     */
    @BindView(R.id.rg)
    Button mNextBtn;
    @BindView(R.id.uh)
    TextView mQuestionTitleTv;
    @BindView(R.id.ug)
    ImageView mQuestionSelectIv;

    /**
     * Read once in initView from the intent extra. It decides the Pass action, whether Back works,
     * the button labels and whether the saved pair is loaded.
     */
    private boolean alter;
    /**
     * Built on the first showQuestionMenu call and reused on later calls.
     */
    private PopupMenu questionMenu;
    /**
     * The values the save dialog stores. answer stays null until the answer editor first changes,
     * and onClick treats null the same as empty.
     */
    private String question, answer;

    /**
     * Created with the activity on that thread's looper. It is the only queue that countdownTask
     * is posted to and removed from.
     */
    private Handler handler = new Handler();
    /**
     * Ticks left before saving is allowed. requestStoragePermission resets it to 5 each time the
     * confirm dialog opens.
     */
    private int countdown = 5;
    /**
     * Posted once at once, then reposted every second. Starting from 5 it shows 4, 3 and 2, and on
     * the fifth run, about four seconds in, it shows 1, then reaches 0 and unlocks the button.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown == 0) {
                // Drops any still-queued copy of this task before the button is unlocked.
                needsUnlock();
                // Undoes the disabled, half-transparent state set in showSaveConfirmDialog and
                // restores the a5p label.
                confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
                confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.a5p);
            } else {
                // The label is string a66 formatted with the remaining count, for example 3 after
                // the second run.
                confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setText(getString(R.string.a66, countdown));
                // Reposting keeps the ticks going until countdown reaches 0. Ticks stop only here
                // or through needsUnlock.
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };
    /**
     * Assigned in showSaveConfirmDialog. countdownTask reads it, so the task must not run before a
     * dialog has been shown.
     */
    private AlertDialog confirmDialog;

    /**
     * Returns the layout only after the package check passes. On a mismatch the process exits
     * before the return is reached.
     */
    @Override
    public int getLayoutId() {
        {
            try {
                Context context = App.getAppContext();
                // GET_SIGNATURES fills packageInfo.signatures, and only the first certificate is
                // hashed.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] cert = packageInfo.signatures[0].toByteArray();
                StringBuilder stringBuilder = new StringBuilder();
                // MD5 over the raw certificate bytes gives a 16-byte digest.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] publicKey = md.digest();

                // Turns each byte into two lower-case hex digits, giving 32 characters. For
                // example, 0x0A gives "a", which is padded to "0a". Byte -1 is masked to 255,
                // which gives "ff".
                for (int i = 0; i < publicKey.length; i++) {
                    String appendString = Integer.toHexString(0xFF & publicKey[i])
                            .length() == 1 ? "0" + Integer
                            .toHexString(0xFF & publicKey[i])
                            : Integer
                            .toHexString(0xFF & publicKey[i]);
                    stringBuilder.append(appendString);
                }

                try {
                    PackageInfo pack = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pack.versionName;
                    int versionCode = pack.versionCode;
                    // Any version code other than the fixed one opens the link and exits with
                    // status 33. startActivity is called just before System.exit, so the view
                    // intent is sent before the process ends.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String urlEntry = new String(Base64.decode("LTQ3MjQzOTgyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                        String[] urlParts = urlEntry.split("\\|");
                        Uri uri = Uri.parse(urlParts[1]);
                        intent.setData(uri);
                        context.startActivity(intent);
                        System.exit(33);
                    }
                    // The decoded text is split on a literal vertical bar, which must be escaped
                    // because split takes a regex. Its second part is compared with versionName. A
                    // null versionName also counts as a mismatch.
                    String versionEntry = new String(Base64.decode("LTkzNDg5OTgzMnw4LjUuMA==", Base64.DEFAULT));
                    String[] versionParts = versionEntry.split("\\|");
                    if (!versionParts[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String urlEntry = new String(Base64.decode("LTQ3MjQzOTgyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                        String[] urlParts = urlEntry.split("\\|");
                        Uri uri = Uri.parse(urlParts[1]);
                        intent.setData(uri);
                        context.startActivity(intent);
                        System.exit(33);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the runtime class name of the application context with the second field
                // of the decoded text.
                String property01 = new String(Base64.decode("NTA2MzI5OTI2fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT));
                String[] strings = property01.split("\\|");
                if (!strings[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String urlEntry = new String(Base64.decode("LTQ3MjQzOTgyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                    String[] urlParts = urlEntry.split("\\|");
                    Uri uri = Uri.parse(urlParts[1]);
                    intent.setData(uri);
                    context.startActivity(intent);
                    System.exit(33);
                }
                // Compares the hex digest built above with the second field of the decoded text.
                // Any difference in case or length counts as a mismatch.
                String certOnlineSha = new String(Base64.decode("MTY4NzM2NjAxNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT));
                String[] shaParts = certOnlineSha.split("\\|");
                if (!shaParts[1].equals(stringBuilder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String urlEntry = new String(Base64.decode("LTQ3MjQzOTgyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                    String[] urlParts = urlEntry.split("\\|");
                    Uri uri = Uri.parse(urlParts[1]);
                    intent.setData(uri);
                    context.startActivity(intent);
                    System.exit(33);
                }
            } catch (Exception ex) {
                // sneakyThrow never returns. Writing throw in front of it only tells the compiler
                // that this path ends.
                throw sneakyThrow(ex);
            }
        }
        return R.layout.bd;
    }

    /**
     * Does no setup of its own beyond the package check, which exits with status 25 on a mismatch.
     */
    @Override
    public void initData() {
        {
            try {
                Context context = App.getAppContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                // Same certificate hashing as in getLayoutId. If the digest logic changes, it must
                // change in all four hooks.
                byte[] cert = packageInfo.signatures[0].toByteArray();
                StringBuilder stringBuilder = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] publicKey = md.digest();

                for (int i = 0; i < publicKey.length; i++) {
                    String appendString = Integer.toHexString(0xFF & publicKey[i])
                            .length() == 1 ? "0" + Integer
                            .toHexString(0xFF & publicKey[i])
                            : Integer
                            .toHexString(0xFF & publicKey[i]);
                    stringBuilder.append(appendString);
                }

                try {
                    PackageInfo pack = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pack.versionName;
                    int versionCode = pack.versionCode;
                    // Same version-code comparison, but a mismatch ends the process with status
                    // 25.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String urlEntry = new String(Base64.decode("LTE5MDY5ODk5NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                        String[] urlParts = urlEntry.split("\\|");
                        Uri uri = Uri.parse(urlParts[1]);
                        intent.setData(uri);
                        context.startActivity(intent);
                        System.exit(25);
                    }
                    // Version-name comparison, built the same way as in getLayoutId.
                    String versionEntry = new String(Base64.decode("NDgyMTEzNjg0fDguNS4w", Base64.DEFAULT));
                    String[] versionParts = versionEntry.split("\\|");
                    if (!versionParts[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String urlEntry = new String(Base64.decode("LTE5MDY5ODk5NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                        String[] urlParts = urlEntry.split("\\|");
                        Uri uri = Uri.parse(urlParts[1]);
                        intent.setData(uri);
                        context.startActivity(intent);
                        System.exit(25);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Application-class-name comparison.
                String property01 = new String(Base64.decode("LTI5OTAxNTE1N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT));
                String[] strings = property01.split("\\|");
                if (!strings[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String urlEntry = new String(Base64.decode("LTE5MDY5ODk5NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                    String[] urlParts = urlEntry.split("\\|");
                    Uri uri = Uri.parse(urlParts[1]);
                    intent.setData(uri);
                    context.startActivity(intent);
                    System.exit(25);
                }
                // Certificate-digest comparison against this method's own decoded copy of the
                // expected hex.
                String certOnlineSha = new String(Base64.decode("MjM4MzA1OTIxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT));
                String[] shaParts = certOnlineSha.split("\\|");
                if (!shaParts[1].equals(stringBuilder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String urlEntry = new String(Base64.decode("LTE5MDY5ODk5NTF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                    String[] urlParts = urlEntry.split("\\|");
                    Uri uri = Uri.parse(urlParts[1]);
                    intent.setData(uri);
                    context.startActivity(intent);
                    System.exit(25);
                }
            } catch (Exception ex) {
                throw sneakyThrow(ex);
            }
        }
    }

    /**
     * Does no listener setup. Listeners are bound with OnClick and added in initView, and this
     * hook only runs the package check, which exits with status 29.
     */
    @Override
    public void initListener() {
        {
            try {
                Context context = App.getAppContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] cert = packageInfo.signatures[0].toByteArray();
                StringBuilder stringBuilder = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] publicKey = md.digest();

                for (int i = 0; i < publicKey.length; i++) {
                    String appendString = Integer.toHexString(0xFF & publicKey[i])
                            .length() == 1 ? "0" + Integer
                            .toHexString(0xFF & publicKey[i])
                            : Integer
                            .toHexString(0xFF & publicKey[i]);
                    stringBuilder.append(appendString);
                }

                try {
                    PackageInfo pack = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pack.versionName;
                    int versionCode = pack.versionCode;
                    // A mismatch here ends the process with status 29.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String urlEntry = new String(Base64.decode("MjE2MTA3MjI2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                        String[] urlParts = urlEntry.split("\\|");
                        Uri uri = Uri.parse(urlParts[1]);
                        intent.setData(uri);
                        context.startActivity(intent);
                        System.exit(29);
                    }
                    String versionEntry = new String(Base64.decode("LTE0MzkxMTUxMjN8OC41LjA=", Base64.DEFAULT));
                    String[] versionParts = versionEntry.split("\\|");
                    if (!versionParts[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String urlEntry = new String(Base64.decode("MjE2MTA3MjI2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                        String[] urlParts = urlEntry.split("\\|");
                        Uri uri = Uri.parse(urlParts[1]);
                        intent.setData(uri);
                        context.startActivity(intent);
                        System.exit(29);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String property01 = new String(Base64.decode("LTI0MjkxMjQxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT));
                String[] strings = property01.split("\\|");
                if (!strings[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String urlEntry = new String(Base64.decode("MjE2MTA3MjI2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                    String[] urlParts = urlEntry.split("\\|");
                    Uri uri = Uri.parse(urlParts[1]);
                    intent.setData(uri);
                    context.startActivity(intent);
                    System.exit(29);
                }
                // The final comparison for this hook is the certificate digest.
                String certOnlineSha = new String(Base64.decode("NzI0NzgwMzAwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT));
                String[] shaParts = certOnlineSha.split("\\|");
                if (!shaParts[1].equals(stringBuilder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String urlEntry = new String(Base64.decode("MjE2MTA3MjI2fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                    String[] urlParts = urlEntry.split("\\|");
                    Uri uri = Uri.parse(urlParts[1]);
                    intent.setData(uri);
                    context.startActivity(intent);
                    System.exit(29);
                }
            } catch (Exception ex) {
                throw sneakyThrow(ex);
            }
        }
    }

    /**
     * Sets up the toolbar, watchers and edit-mode data first, then runs the package check, which
     * exits with status 22.
     */
    @Override
    public void initView() {
        {
            try {
                // Defaults to first-time setup when the extra is absent.
                alter = getIntent().getBooleanExtra("extra_alter", false);
                // Hides the back icon in first-time setup. onBackPressed ignores Back in that case
                // as well.
                if (!alter)
                    showBackIcon = false;
                toolbar.setTitle(R.string.a3g);

                // Shows the soft keyboard for the answer editor one second after setup, through a
                // separate Handler.
                new Handler().postDelayed(() -> ComponentUtils.showSoftInput(mAnswerEt), 1000);

                mQuestionEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // With a custom question, Next needs both the question and the answer to
                        // be non-empty. question is refreshed on every edit, including when the
                        // text becomes empty.
                        if (!TextUtils.isEmpty(s.toString()) && !TextUtils.isEmpty(mAnswerEt.getText()))
                            mNextBtn.setEnabled(true);
                        else
                            mNextBtn.setEnabled(false);
                        question = mQuestionEt.getText().toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                mAnswerEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            // Next is enabled when the answer is non-empty and either the shown
                            // question label differs from string hw or a custom question has been
                            // typed. For example, answer "x", label equal to hw and an empty
                            // custom editor leave Next disabled.
                            if (!mQuestionContentTv.getText().equals(getString(R.string.hw)) || !TextUtils.isEmpty(mQuestionEt.getText()))
                                mNextBtn.setEnabled(true);
                            else
                                mNextBtn.setEnabled(false);
                        } else
                            mNextBtn.setEnabled(false);
                        // Keeps answer in step, so the values saved match the editor.
                        answer = mAnswerEt.getText().toString();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // This is the default question if the user never opens the menu and no question
                // was saved before. It is set after the listeners, so no text change overwrites it
                // before any input.
                question = getString(R.string.ud);
                // Edit mode relabels Pass as f0 and Next as a5p, then loads the saved pair. Gson
                // returns null for the "" default, so the null check covers the case where nothing
                // was saved.
                if (alter) {
                    mPassBtn.setText(R.string.f0);
                    mNextBtn.setText(R.string.a5p);
                    SecurityQuestion securityQuestion = new Gson().fromJson(SafePrefs.getSafeString("security_question", ""), SecurityQuestion.class);
                    if (securityQuestion != null) {
                        // Only the label and question are restored. The custom question editor
                        // keeps its own state.
                        question = securityQuestion.getQuestion();
                        mQuestionContentTv.setText(question);
                        // setText fires the answer watcher, which fills answer and recomputes
                        // Next.
                        mAnswerEt.setText(securityQuestion.getAnswer());
                    }
                }

                // The package check runs after the view setup above. A mismatch exits with status
                // 22.
                Context context = App.getAppContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] cert = packageInfo.signatures[0].toByteArray();
                StringBuilder stringBuilder = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(cert);
                byte[] publicKey = md.digest();

                for (int i = 0; i < publicKey.length; i++) {
                    String appendString = Integer.toHexString(0xFF & publicKey[i])
                            .length() == 1 ? "0" + Integer
                            .toHexString(0xFF & publicKey[i])
                            : Integer
                            .toHexString(0xFF & publicKey[i]);
                    stringBuilder.append(appendString);
                }

                try {
                    PackageInfo pack = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = pack.versionName;
                    int versionCode = pack.versionCode;
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String urlEntry = new String(Base64.decode("LTExNDI0MzYwOTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                        String[] urlParts = urlEntry.split("\\|");
                        Uri uri = Uri.parse(urlParts[1]);
                        intent.setData(uri);
                        context.startActivity(intent);
                        System.exit(22);
                    }
                    String versionEntry = new String(Base64.decode("LTE5ODYwMTA3NjF8OC41LjA=", Base64.DEFAULT));
                    String[] versionParts = versionEntry.split("\\|");
                    if (!versionParts[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        String urlEntry = new String(Base64.decode("LTExNDI0MzYwOTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                        String[] urlParts = urlEntry.split("\\|");
                        Uri uri = Uri.parse(urlParts[1]);
                        intent.setData(uri);
                        context.startActivity(intent);
                        System.exit(22);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                String property01 = new String(Base64.decode("MTkzMTIzMjM5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT));
                String[] strings = property01.split("\\|");
                if (!strings[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String urlEntry = new String(Base64.decode("LTExNDI0MzYwOTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                    String[] urlParts = urlEntry.split("\\|");
                    Uri uri = Uri.parse(urlParts[1]);
                    intent.setData(uri);
                    context.startActivity(intent);
                    System.exit(22);
                }
                String certOnlineSha = new String(Base64.decode("LTU5ODIyMDk0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT));
                String[] shaParts = certOnlineSha.split("\\|");
                if (!shaParts[1].equals(stringBuilder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String urlEntry = new String(Base64.decode("LTExNDI0MzYwOTl8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                    String[] urlParts = urlEntry.split("\\|");
                    Uri uri = Uri.parse(urlParts[1]);
                    intent.setData(uri);
                    context.startActivity(intent);
                    System.exit(22);
                }
            } catch (Exception ex) {
                throw sneakyThrow(ex);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only delegates. All setup happens in the BaseActivity hooks.
        super.onCreate(savedInstanceState);
    }

    /**
     * Both the question label and the arrow image open the same menu.
     */
    @OnClick({R.id.ue, R.id.ug, R.id.t2, R.id.rg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.t2:
                // In edit mode Pass discards changes and closes. Otherwise it asks before skipping
                // setup.
                if (alter)
                    finish();
                else
                    showSkipDialog();
                break;
            case R.id.rg:
                // Ignores Next when either value is null or empty, even if the button is enabled.
                if (TextUtils.isEmpty(question) || TextUtils.isEmpty(answer))
                    return;
                // Hides the keyboard before the confirm dialog opens.
                ComponentUtils.hideSoftInput(this);
                showSaveConfirmDialog();
                break;
            case R.id.ue:
            case R.id.ug:
                showQuestionMenu();
                break;
        }
    }

    /**
     * Starts the unlock countdown: it cancels queued ticks, resets to 5, and posts the first tick
     * at once. It must run after confirmDialog is shown, because each tick reads that dialog's
     * button.
     */
    private void requestStoragePermission() {
        needsUnlock();
        countdown = 5;
        handler.post(countdownTask);
    }

    /**
     * Removes every queued countdownTask from the handler. It is used both to restart and to stop
     * the countdown.
     */
    private void needsUnlock() {
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Builds and shows the save dialog, then locks its positive button until the countdown unlocks
     * it.
     */
    private void showSaveConfirmDialog() {
        confirmDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(R.string.a46)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    // Saves the current question and answer as one JSON object. This overwrites
                    // any earlier pair.
                    SecurityQuestion securityQuestion = new SecurityQuestion(question, answer);
                    SafePrefs.putSafeString("security_question", new Gson().toJson(securityQuestion));
                    // First-time setup continues to SafeBoxActivity. In edit mode the screen just
                    // closes.
                    if (!alter) {
                        ComponentUtils.hideSoftInput(this);
                        openActivity(SafeBoxActivity.class);
                    }
                    finish();
                })
                .setNegativeButton(R.string.f0, null).show();
        // getButton returns null until the dialog is shown, so these calls must come after show().
        confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(.5f);
        // The countdown is started last, after confirmDialog is assigned and its button is locked.
        requestStoragePermission();
    }

    private void showSkipDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(R.string.ew)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    // Records that setup was skipped, then moves on to SafeBoxActivity and closes
                    // this screen.
                    SafePrefs.putSafeBoolean("pass_security_question", true);
                    openActivity(SafeBoxActivity.class);
                    finish();
                })
                .setNegativeButton(R.string.f0, null).show();
    }

    private void showQuestionMenu() {
        // Ignores the tap when ProcessTimeGate.isDoubleClick reports true.
        if (ProcessTimeGate.isDoubleClick())
            return;
        if (questionMenu == null) {
            // Anchored to the question label and centered on it. The same menu and listener serve
            // every later tap.
            questionMenu = new PopupMenu(this, mQuestionContentTv, Gravity.CENTER);
            Menu menu = questionMenu.getMenu();
            questionMenu.getMenuInflater().inflate(R.menu.z, menu);
            questionMenu.setOnMenuItemClickListener(menuItem -> {
                // The label always takes the title of the picked item, whichever item it is.
                mQuestionContentTv.setText(menuItem.getTitle());
                // A preset item hides the custom editor and sets question to its title. Next then
                // depends only on the answer.
                if (menuItem.getItemId() != R.id.g5) {
                    if (TextUtils.isEmpty(mAnswerEt.getText()))
                        mNextBtn.setEnabled(false);
                    else
                        mNextBtn.setEnabled(true);
                    mQuestionEt.setVisibility(View.GONE);
                    question = menuItem.getTitle().toString();
                } else {
                    // For g5, Next is disabled while the custom editor is empty, and left as it
                    // was otherwise.
                    if (TextUtils.isEmpty(mQuestionEt.getText()))
                        mNextBtn.setEnabled(false);
                    mQuestionEt.setVisibility(View.VISIBLE);
                    mQuestionEt.requestFocus();
                    // question takes the current custom text, which may be empty until the
                    // question watcher updates it.
                    question = mQuestionEt.getText().toString();
                }
                return true;
            });
            questionMenu.show();
        } else
            questionMenu.show();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only in edit mode. During first-time setup it is ignored.
        if (alter)
            super.onBackPressed();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged.
        // Callers infer T as RuntimeException, so they need no throws clause for checked
        // exceptions.
        throw (T) thrown;
    }
}
