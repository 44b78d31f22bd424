package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.LockScreenUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.camera.service.RecordService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import unnamed.PrivacyDataManager;

/**
 * Base of the disguise screens (FakeActivity and the calculator): the typed code is checked
 * against the unlock password, which opens the vault, and against the mock-space number password,
 * which opens the mock space. Opened with "extra_open_fake_icon" (the preview from the fake icon
 * settings) no code unlocks anything.
 */
public abstract class BaseFakeActivity extends AppCompatActivity {

    /**
     * The title view whose long press leaves the disguise.
     */
    protected TextView tileView;
    protected boolean openedFromFakeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openedFromFakeIcon = getIntent().getBooleanExtra("extra_open_fake_icon", false);
    }

    protected boolean isTimePasswordMode() {
        return 2 == SafePrefs.getSafeInt("unlock_mode", 0);
    }

    /**
     * The number and time modes can be typed on a disguise keypad; a gesture cannot.
     */
    protected boolean isNumberUnlockMode() {
        int unlockMode = SafePrefs.getSafeInt("unlock_mode", 0);
        return 1 == unlockMode || 2 == unlockMode;
    }

    /**
     * The code that opens the vault: the current time as HHmm (reversed with "reverse_password")
     * in time mode, else the number password.
     */
    protected String getCurrentPassword() {
        if (isTimePasswordMode()) {
            String password = new SimpleDateFormat("HHmm", Locale.US).format(new Date());
            return SafePrefs.getSafeBoolean("reverse_password", false) ? new StringBuilder(password).reverse().toString() : password;
        }
        return SafePrefs.getSafeString("number_password", "");
    }

    /**
     * The code that opens the mock space, empty while the mock-space number password is off.
     */
    protected String getMockSpaceNumberPassword() {
        return SafePrefs.getSafeBoolean("open_mock_space_number_password", false)
                ? SafePrefs.getSafeString("mock_space_number_password", "") : "";
    }

    protected String getQuickUnlockPassword() {
        return getMockSpaceNumberPassword();
    }

    protected boolean isIntruderRecordEnabled() {
        return SafePrefs.getSafeBoolean("intruder_shoot", false);
    }

    /**
     * Takes a front-camera photo of whoever typed a wrong code (RecordService, as the password
     * screens do).
     */
    protected void recordIntruder() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Intent intent = new Intent(this, RecordService.class);
        intent.putExtra("action", 3);
        intent.putExtra("photo", StoragePaths.getIntruderDir() + UUID.randomUUID());
        intent.putExtra("cameraId", 1);
        stopService(intent);
        startService(intent);
    }

    protected void onWrongPassword() {
        if (isIntruderRecordEnabled()) {
            recordIntruder();
        }
    }

    /**
     * Opens the real vault (or the security-question set-up when none is set yet).
     */
    protected void enterMainScreen(boolean leaveMockSpace, boolean finishSelf) {
        SafePrefs.putSafeBoolean("unlock", false);
        if (leaveMockSpace) {
            PrivacyDataManager.setMockSpace(false);
        }
        Class target = TextUtils.isEmpty(SafePrefs.getSafeString("security_question", ""))
                ? SetSecurityQuestionActivity.class : SafeBoxActivity.class;
        Intent intent = new Intent(this, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (finishSelf) {
            finish();
        }
    }

    protected void openMockSafeBox() {
        SafePrefs.putSafeBoolean("unlock", false);
        PrivacyDataManager.setMockSpace(true);
        Intent intent = new Intent(this, MockSpaceSafeBoxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
        finish();
    }

    /**
     * Leaves the disguise for the real unlock screen; with direct set, a vault without a password
     * is opened at once.
     */
    protected void tryUnlock(boolean direct) {
        if (direct && TextUtils.isEmpty(getCurrentPassword())) {
            enterMainScreen(true, true);
            return;
        }
        LockScreenUtils.openUnlockScreen(this);
        finish();
    }
}
