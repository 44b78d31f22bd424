/*
 * Runs the screen for writing a new note or editing one passed in through the intent, with a
 * save/discard flow, editor font settings, and banner and interstitial ads. The hooks getLayoutId,
 * initData, initListener and initView each run the same package check (signature digest, version
 * code and name, application class) and end the process when it fails. Text watchers on both
 * fields call updateSaveButton, which enables the save item only when there is something to save,
 * and every exit path reads that enabled state to choose between saving, asking to discard, or
 * closing. The fields note, created and saved record what was written to PrivacyDataManager, and
 * onDestroy posts a NoteHolder or NoteWrapper event on EventBus based on them.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.utils.AdUtils;
import com.zalvatra.anzenbokusu.utils.AdUnitIds;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ComponentUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.security.MessageDigest;

import org.greenrobot.eventbus.EventBus;

import unnamed.NoteHolder;
import unnamed.NoteWrapper;
import unnamed.PrivacyDataManager;
import unnamed.Logger;

/**
 * Extends BaseActivity, from which the init hooks, interstitialAd, canShowInterstitialAd and
 * registerListener used below are inherited.
 */
public class AddNoteActivity extends BaseActivity {

    /**
     * ButterKnife binds these views from the layout returned by getLayoutId: label, content,
     * timestamp text, toolbar, scroll container and the live character count.
     */
    @BindView(R.id.mz)
    MaterialEditText mLabelEt;
    @BindView(R.id.f4)
    MaterialEditText mContentEt;
    @BindView(R.id.zz)
    TextView mTimeText;
    @BindView(R.id.a0d)
    Toolbar mToolbar;
    @BindView(R.id.wb)
    ScrollView mScrollView;
    @BindView(R.id.a2q)
    TextView mWordCountTv;

    /**
     * The note being edited, read from the intent extra; it may be null when that extra is absent,
     * and an insert replaces it with the newly built Note.
     */
    private Note note;
    /**
     * Both items are captured once in onPrepareOptionsMenu; a non-null deleteMenuItem marks that
     * saveMenuItem is set as well.
     */
    private MenuItem saveMenuItem;
    private MenuItem deleteMenuItem;
    /**
     * saved is set by both update paths and created by both insert paths; created decides update
     * versus insert, and onDestroy reads both to choose which event to post.
     */
    private boolean saved;
    /**
     * isAlterNote comes from the "extra_alter_note" extra; titleChanged makes the edit-mode title
     * switch happen only once.
     */
    private boolean isAlterNote;
    private boolean titleChanged;
    private boolean created;
    /**
     * Current font size and line spacing, reloaded from preferences by every applyEditorStyle
     * call.
     */
    private int wordSize;
    private int lineSpace;
    /**
     * Stays null when ads are disabled, which onDestroy checks before destroying it.
     */
    MoPubView adView;

    @Override
    public int getLayoutId() {
        // Any throwable from the check, including checked ones such as NameNotFoundException and
        // NoSuchAlgorithmException, is rethrown unchecked through sneakyThrow, so the override
        // keeps its plain signature.
        try {
            // Verifies signature, version and application class; exits if any differ
            try {
                // Takes the first signing certificate of the installed package; indexing [0]
                // assumes at least one is present.
                Context c = App.getAppContext();
                byte[] sig = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sigchar = new StringBuilder();
                // MD5 over the certificate bytes yields 16 bytes, which the loop turns into a
                // 32-character lowercase hex string.
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sig);
                byte[] tmp = md.digest();
                for (int i = 0; i < tmp.length; i++) {
                    // Masks each byte to 0..255 and left-pads one-digit hex, so byte 0x0A gives
                    // "0a" rather than "a" and byte -1 gives "ff"; without the pad the string
                    // would be shorter and could never match.
                    if (Integer.toHexString(0xFF & tmp[i]).length() == 1) {
                        sigchar.append("0").append(Integer.toHexString(0xFF & tmp[i]));
                    } else {
                        sigchar.append(Integer.toHexString(0xFF & tmp[i]));
                    }
                }
                try {
                    PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = info.versionName;
                    int versionCode = info.versionCode;
                    // A version code other than the fixed constant opens the URI held in a decoded
                    // Base64 literal with ACTION_VIEW, then ends the process with status 25.
                    if (227 != (versionCode)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Each literal decodes to two fields joined by '|'; split("\\|")[1] takes
                        // the second field, and the pipe is escaped because split takes a regular
                        // expression.
                        String base = new String(Base64.decode("MTI1MTE1NzczMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                        i.setData(Uri.parse(base.split("\\|")[1]));
                        c.startActivity(i);
                        System.exit(25);
                    }
                    // equals is called on the decoded literal, so a null versionName fails this
                    // check and exits rather than throwing.
                    if (!new String(Base64.decode("LTE3NzUwNzcyMDh8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        String base = new String(Base64.decode("MTI1MTE1NzczMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                        i.setData(Uri.parse(base.split("\\|")[1]));
                        c.startActivity(i);
                        System.exit(25);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown unchanged, so a missing package reaches the outer handlers.
                    throw e;
                }
                // Compares the runtime class name of the application context object with the
                // expected name from a literal.
                if (!new String(Base64.decode("ODczNDY3MzR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String base = new String(Base64.decode("MTI1MTE1NzczMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                    i.setData(Uri.parse(base.split("\\|")[1]));
                    c.startActivity(i);
                    System.exit(25);
                }
                // Compares the hex digest built above with the expected digest string; one
                // differing character is enough to exit.
                if (!new String(Base64.decode("LTEyNjAxMjM2MzN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sigchar.toString())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String base = new String(Base64.decode("MTI1MTE1NzczMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                    i.setData(Uri.parse(base.split("\\|")[1]));
                    c.startActivity(i);
                    System.exit(25);
                }
            } catch (Exception e) {
                throw e;
            }
            // Reached only when all four checks pass.
            return R.layout.b2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initData() {
        try {
            // The same four checks as in getLayoutId, with their own literals and exit status 83;
            // this method does no other work.
            try {
                Context c = App.getAppContext();
                byte[] sig = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sigchar = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sig);
                byte[] tmp = md.digest();
                for (int i = 0; i < tmp.length; i++) {
                    if (Integer.toHexString(0xFF & tmp[i]).length() == 1) {
                        sigchar.append("0").append(Integer.toHexString(0xFF & tmp[i]));
                    } else {
                        sigchar.append(Integer.toHexString(0xFF & tmp[i]));
                    }
                }
                try {
                    PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = info.versionName;
                    int versionCode = info.versionCode;
                    if (227 != (versionCode)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        String base = new String(Base64.decode("NTgxMzIyOTc0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                        i.setData(Uri.parse(base.split("\\|")[1]));
                        c.startActivity(i);
                        System.exit(83);
                    }
                    if (!new String(Base64.decode("MTk4MjkzNjU3MHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        String base = new String(Base64.decode("NTgxMzIyOTc0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                        i.setData(Uri.parse(base.split("\\|")[1]));
                        c.startActivity(i);
                        System.exit(83);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTU0NTg3ODEzOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String base = new String(Base64.decode("NTgxMzIyOTc0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                    i.setData(Uri.parse(base.split("\\|")[1]));
                    c.startActivity(i);
                    System.exit(83);
                }
                if (!new String(Base64.decode("MjI0MTA5NTIwfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(sigchar.toString())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String base = new String(Base64.decode("NTgxMzIyOTc0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT));
                    i.setData(Uri.parse(base.split("\\|")[1]));
                    c.startActivity(i);
                    System.exit(83);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initListener() {
        try {
            // The same checks again, exiting with status 45 on failure; no listeners are attached
            // here, as initView attaches them.
            try {
                Context c = App.getAppContext();
                byte[] sig = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sigchar = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sig);
                byte[] tmp = md.digest();
                for (int i = 0; i < tmp.length; i++) {
                    if (Integer.toHexString(0xFF & tmp[i]).length() == 1) {
                        sigchar.append("0").append(Integer.toHexString(0xFF & tmp[i]));
                    } else {
                        sigchar.append(Integer.toHexString(0xFF & tmp[i]));
                    }
                }
                try {
                    PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = info.versionName;
                    int versionCode = info.versionCode;
                    if (227 != (versionCode)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        String base = new String(Base64.decode("LTE4NTMzNzI4NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                        i.setData(Uri.parse(base.split("\\|")[1]));
                        c.startActivity(i);
                        System.exit(45);
                    }
                    if (!new String(Base64.decode("MTY5Nzc2MTY5NXw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        String base = new String(Base64.decode("LTE4NTMzNzI4NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                        i.setData(Uri.parse(base.split("\\|")[1]));
                        c.startActivity(i);
                        System.exit(45);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTUwNjgyMDQ3MXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String base = new String(Base64.decode("LTE4NTMzNzI4NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                    i.setData(Uri.parse(base.split("\\|")[1]));
                    c.startActivity(i);
                    System.exit(45);
                }
                if (!new String(Base64.decode("LTkyODk1MzcxMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(sigchar.toString())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String base = new String(Base64.decode("LTE4NTMzNzI4NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT));
                    i.setData(Uri.parse(base.split("\\|")[1]));
                    c.startActivity(i);
                    System.exit(45);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void initView() {
        try {
            // Defaults to new-note mode when the extra is absent.
            isAlterNote = getIntent().getBooleanExtra("extra_alter_note", false);
            mToolbar.setTitle(isAlterNote ? R.string.a8q : R.string.b5);
            // In edit mode this must be non-null, since getLabel below is called on it without a
            // check.
            note = getIntent().getParcelableExtra("extra_note");
            // Watchers are attached before the fields are filled, so the setText calls in edit
            // mode also reach updateSaveButton, which returns early while the menu items are not
            // yet captured.
            mLabelEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSaveButton();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            mContentEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateSaveButton();
                    // Counts every character of the content, whitespace included; for example "a
                    // b" shows 3.
                    mWordCountTv.setText(getString(R.string.a98, mContentEt.getText().length()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Applies the stored size and spacing before any text is shown.
            applyEditorStyle();
            if (isAlterNote) {
                mLabelEt.setText(note.getLabel());
                mContentEt.setText(note.getContent());
                // Only edit mode shows timestamps, and formatTimeText relies on the non-null note.
                mTimeText.setText(formatTimeText());
            } else {
                // A new note starts with focus and the soft keyboard on the label field.
                mLabelEt.requestFocus();
                ComponentUtils.showSoftInput(mLabelEt);
            }
            loadBannerAd();
            // Hands finish to the base class as a callback.
            registerListener(this::finish);
            // The accent color from preferences, falling back to the color resource, tints the
            // line and the floating label of both fields.
            int accentColor = SafePrefs.getRawInt("accent_color", getResources().getColor(R.color.cf));
            mLabelEt.setPrimaryColor(accentColor);
            mLabelEt.setFloatingLabelTextColor(accentColor);
            mContentEt.setPrimaryColor(accentColor);
            mContentEt.setFloatingLabelTextColor(accentColor);
            // Sets the initial count explicitly, because an empty new note never fires the content
            // watcher.
            mWordCountTv.setText(getString(R.string.a98, mContentEt.getText().length()));
            // The same checks run after setup, exiting with status 80 on failure.
            try {
                Context c = App.getAppContext();
                byte[] sig = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder sigchar = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(sig);
                byte[] tmp = md.digest();
                for (int i = 0; i < tmp.length; i++) {
                    if (Integer.toHexString(0xFF & tmp[i]).length() == 1) {
                        sigchar.append("0").append(Integer.toHexString(0xFF & tmp[i]));
                    } else {
                        sigchar.append(Integer.toHexString(0xFF & tmp[i]));
                    }
                }
                try {
                    PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionName = info.versionName;
                    int versionCode = info.versionCode;
                    if (227 != (versionCode)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        String base = new String(Base64.decode("MTQwMzc3ODU2OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                        i.setData(Uri.parse(base.split("\\|")[1]));
                        c.startActivity(i);
                        System.exit(80);
                    }
                    if (!new String(Base64.decode("LTIzNTQ1MDM1MHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        String base = new String(Base64.decode("MTQwMzc3ODU2OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                        i.setData(Uri.parse(base.split("\\|")[1]));
                        c.startActivity(i);
                        System.exit(80);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTk3MTc5NzA5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String base = new String(Base64.decode("MTQwMzc3ODU2OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                    i.setData(Uri.parse(base.split("\\|")[1]));
                    c.startActivity(i);
                    System.exit(80);
                }
                if (!new String(Base64.decode("LTE5MjU3NTIwNzJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1].equals(sigchar.toString())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    String base = new String(Base64.decode("MTQwMzc3ODU2OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT));
                    i.setData(Uri.parse(base.split("\\|")[1]));
                    c.startActivity(i);
                    System.exit(80);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads size and spacing with defaults 14 and 4. The label gets size+2 and the timestamp
     * size-2, so the defaults give 16, 14 and 12. Spacing is passed as extra pixels with
     * multiplier 1.
     */
    private void applyEditorStyle() {
        wordSize = SafePrefs.getRawInt("note_word_size", 14);
        mLabelEt.setTextSize(wordSize + 2);
        mContentEt.setTextSize(wordSize);
        lineSpace = SafePrefs.getRawInt("note_line_space", 4);
        mLabelEt.setLineSpacing(lineSpace, 1);
        mContentEt.setLineSpacing(lineSpace, 1);
        mTimeText.setTextSize(wordSize - 2);
    }

    @NonNull
    private String formatTimeText() {
        // Uses the single-date string when update and create times are equal, as right after an
        // insert that sets both to the same now. Otherwise it fills the two-date string with
        // update time first, then create time.
        return note.getUpdateTime() == note.getCreateTime() ? getString(R.string.hn, TimeUtils.formatDate(note.getCreateTime())) :
                getString(R.string.ho, TimeUtils.formatDate(note.getUpdateTime()), TimeUtils.formatDate(note.getCreateTime()));
    }

    private void updateSaveButton() {
        // Returns until onPrepareOptionsMenu has captured the items, so early text changes cannot
        // touch a null saveMenuItem.
        if (deleteMenuItem == null) {
            return;
        }
        // In edit mode the first change after the menu exists switches the toolbar title, once.
        if (isAlterNote && !titleChanged) {
            mToolbar.setTitle(R.string.cc);
            titleChanged = true;
        }
        String labelString = mLabelEt.getText().toString();
        String contentString = mContentEt.getText().toString();
        // The regex strips all whitespace, so content made only of spaces or newlines counts as
        // blank here.
        if (!TextUtils.isEmpty(contentString.replaceAll("\\s*|\t|\r|\n", ""))) {
            // Content and label identical to the loaded or last inserted note leave nothing to
            // save; the null check covers a new note that has not been inserted yet.
            if (note != null
                    && TextUtils.equals(labelString, note.getLabel())
                    && TextUtils.equals(contentString, note.getContent())) {
                saveMenuItem.setEnabled(false);
                saveMenuItem.setIcon(R.mipmap.aa);
                return;
            }
            saveMenuItem.setEnabled(true);
            saveMenuItem.setIcon(R.mipmap.a_);
        } else if (labelString.isEmpty() && contentString.isEmpty()) {
            saveMenuItem.setEnabled(false);
            saveMenuItem.setIcon(R.mipmap.aa);
        } else {
            saveMenuItem.setEnabled(true);
            saveMenuItem.setIcon(R.mipmap.a_);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.c, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Captures items only on the first call and by position, so item 0 must be save and item 1
        // delete in the inflated menu; save starts disabled.
        if (menu != null && deleteMenuItem == null) {
            saveMenuItem = menu.getItem(0);
            saveMenuItem.setEnabled(false);
            saveMenuItem.setIcon(R.mipmap.aa);
            deleteMenuItem = menu.getItem(1);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // With unsaved work, home goes through handleBack, which shows the discard dialog.
                if (saveMenuItem != null && saveMenuItem.isEnabled()) {
                    handleBack();
                } else {
                    closeActivity();
                }
                break;
            case R.id.h0:
                if (saveMenuItem != null && saveMenuItem.isEnabled()) {
                    // Once a record exists, from the intent or from an earlier insert in this
                    // screen, the existing note is updated instead of a new Note being inserted.
                    if (isAlterNote || created) {
                        saveUpdatedNote();
                    } else {
                        saveNewNote();
                    }
                } else {
                    closeActivity();
                }
                break;
            // Saves without closing the screen.
            case R.id.vy:
                if (isAlterNote) {
                    autoSaveUpdateNote();
                } else {
                    autoSaveNewNote();
                }
                break;
            case R.id.a2r:
                showFontSettingDialog();
                break;
            default:
                break;
        }
        // Returns true for every item, unknown ids included, so none is passed on to the
        // superclass.
        return true;
    }

    /**
     * Each seek bar move writes the preference and restyles the editor at once, so changes apply
     * live without a confirm button; the negative button only dismisses the dialog.
     */
    private void showFontSettingDialog() {
        View view = getLayoutInflater().inflate(R.layout.u, null);
        TextView fontSizeText = (TextView) view.findViewById(R.id.xj);
        SeekBar fontSizeSeekBar = (SeekBar) view.findViewById(R.id.xh);
        TextView lineSpaceText = (TextView) view.findViewById(R.id.nc);
        SeekBar lineSpaceSeekBar = (SeekBar) view.findViewById(R.id.na);
        new AlertDialog.Builder(this)
                .setTitle(R.string.nu)
                .setView(view)
                .setNegativeButton(R.string.f0, null)
                .show();
        // The font bar is offset by 8: progress 0 means size 8, and the default size 14 maps to
        // progress 6.
        fontSizeSeekBar.setProgress(wordSize - 8);
        fontSizeText.setText(String.valueOf(wordSize));
        // The listener is attached after setProgress, so setting the initial position writes
        // nothing to preferences.
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                fontSizeText.setText(String.valueOf(progress + 8));
                SafePrefs.putSafeInt("note_word_size", progress + 8);
                applyEditorStyle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Line spacing uses the progress value directly as pixels, with no offset.
        lineSpaceSeekBar.setProgress(lineSpace);
        lineSpaceText.setText(String.valueOf(lineSpace));
        lineSpaceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lineSpaceText.setText(String.valueOf(progress));
                SafePrefs.putSafeInt("note_line_space", progress);
                applyEditorStyle();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void closeActivity() {
        // On the path where the inherited interstitial is shown, finish is not called here; if
        // show throws, the error is logged and the activity finishes.
        if (canShowInterstitialAd()) {
            try {
                interstitialAd.show();
            } catch (Exception e) {
                Logger.logError(e.toString());
                finish();
            }
        } else {
            finish();
        }
    }

    private void saveNewNote() {
        long now = System.currentTimeMillis();
        // Null id, the saved credential, an empty string, two zeros, the current texts, and one
        // timestamp for both create and update time.
        note = new Note(null, MiscUtils.getSavedCredential(), "", 0, 0, mLabelEt.getText().toString(), mContentEt.getText().toString(), now, now);
        PrivacyDataManager.getInstance().insertNote(note);
        // Marks that a record now exists; onDestroy then posts a NoteHolder.
        created = true;
        closeActivity();
    }

    private void saveUpdatedNote() {
        // Needs a non-null note, which holds in edit mode or after an insert in this screen.
        note.setLabel(mLabelEt.getText().toString());
        note.setContent(mContentEt.getText().toString());
        note.setUpdateTime(System.currentTimeMillis());
        PrivacyDataManager.getInstance().updateNote(note);
        // In edit mode this makes onDestroy post a NoteWrapper.
        saved = true;
        closeActivity();
    }

    private void autoSaveNewNote() {
        // A second auto-save updates the note inserted by the first one instead of inserting
        // again.
        if (created) {
            autoSaveUpdateNote();
            return;
        }
        long now = System.currentTimeMillis();
        note = new Note(null, MiscUtils.getSavedCredential(), "", 0, 0, mLabelEt.getText().toString(), mContentEt.getText().toString(), now, now);
        PrivacyDataManager.getInstance().insertNote(note);
        created = true;
        // Disabling save after storing means unchanged text no longer counts as unsaved work for
        // the back and home paths.
        saveMenuItem.setEnabled(false);
        saveMenuItem.setIcon(R.mipmap.aa);
    }

    private void autoSaveUpdateNote() {
        note.setLabel(mLabelEt.getText().toString());
        note.setContent(mContentEt.getText().toString());
        note.setUpdateTime(System.currentTimeMillis());
        PrivacyDataManager.getInstance().updateNote(note);
        saved = true;
        saveMenuItem.setEnabled(false);
        saveMenuItem.setIcon(R.mipmap.aa);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the discard dialog is shown; otherwise the key goes to the
        // superclass.
        return handleKeyCode(keyCode) || super.onKeyDown(keyCode, event);
    }

    public boolean handleKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return handleBack();
            default:
                return false;
        }
    }

    private boolean handleBack() {
        // Hides the keyboard in every case, before deciding whether to show the dialog.
        ComponentUtils.hideSoftInput(this);
        if (saveMenuItem != null && saveMenuItem.isEnabled()) {
            showDiscardDialog();
            return true;
        }
        return false;
    }

    private void showDiscardDialog() {
        // Non-cancelable, so the user must choose: the positive button saves by the same
        // update-or-insert rule as the save item and then closes, and the negative button closes
        // without saving.
        new AlertDialog.Builder(this)
                .setTitle(R.string.a6p)
                .setMessage(R.string.w8)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    if (isAlterNote || created) {
                        saveUpdatedNote();
                    } else {
                        saveNewNote();
                    }
                })
                .setNegativeButton(R.string.f0, (dialog, which) -> {
                    closeActivity();
                })
                .setCancelable(false)
                .show();
    }

    protected void loadBannerAd() {
        // The banner is looked up and loaded only when ads are enabled; otherwise adView stays
        // null.
        if (AdUtils.isAdEnabled()) {
            adView = (MoPubView) findViewById(R.id.cp);
            adView.setAdUnitId(AdUnitIds.getBannerAdUnitId());
            adView.loadAd();
            adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                @Override
                public void onBannerLoaded(MoPubView moPubView) {
                    Logger.logAdLoaded();
                    // The isFinishing check skips visibility changes on a screen that is closing.
                    if (!isFinishing() && adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {
                    Logger.logAdError(moPubErrorCode.toString());
                    if (!isFinishing() && adView != null) {
                        adView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onBannerClicked(MoPubView moPubView) {
                    Logger.logEvent();
                }

                @Override
                public void onBannerExpanded(MoPubView moPubView) {
                    Logger.logEvent();
                }

                @Override
                public void onBannerCollapsed(MoPubView moPubView) {
                    Logger.logEvent();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without a discard check; unsaved work is caught earlier in onKeyDown through
        // handleBack.
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A note inserted here posts a NoteHolder even if it was updated later. An edited note
        // that was saved posts a NoteWrapper. Nothing is posted when neither happened.
        if (!isAlterNote && created) {
            EventBus.getDefault().post(new NoteHolder(note));
        } else if (isAlterNote && saved) {
            EventBus.getDefault().post(new NoteWrapper(note));
        }
        if (adView != null) {
            adView.destroy();
        }
        ComponentUtils.hideSoftInput(this);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T erases to Throwable, so any throwable leaves without a throws
        // clause. The method never returns, and callers write throw sneakyThrow(x) so the compiler
        // treats the branch as ending.
        throw (T) thrown;
    }

}
