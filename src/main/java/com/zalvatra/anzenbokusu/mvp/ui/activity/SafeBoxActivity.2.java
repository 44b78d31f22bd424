package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;
import java.util.ArrayList;
import java.util.List;
import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;
import org.greenrobot.eventbus.EventBus;
import unnamed.SafeLockHelper;
import unnamed.SecondMarker;
import unnamed.InvalidAccountEvent;
import unnamed.Logger;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    @BindView(R.id.v1)
    RecyclerView mRecyclerView;

    private boolean isUnlockPending;
    private boolean isBusy;
    private int accentColor;
    private long launchCount;
    private boolean isRefreshPending;

    private AlertDialog pendingDialog;
    private MyUser currentUser;
    SafeBoxAdapter adapter;
    private WrapContentGridLayoutManager layoutManager;

    private boolean headerVisible;
    private boolean headerLoaded;

    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    private int barState = 1;
    public boolean altTabs;
    public SafeLockHelper actionPopup;
    private Runnable hideButtonRunnable;

    private void requestStoragePermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.a5j), R.mipmap.dk));
        HiPermission.create(SafeBoxActivity.this).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.a50)).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name)).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.uq)).permissions(permissionItems).checkMutiPermission(new PermissionCallback() {
            @Override
            public void onClose() {
                Logger.warnTrace();
                handleStorageUnavailable();
            }

            @Override
            public void onFinish() {
                Logger.infoTrace();
                try {
                    handleShareIntent(getIntent());
                    if (!SafePrefs.getSafeBoolean("already_tip_email_recovery", false)) {
                        scheduleRecoverEmailCheck();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                Logger.warnTrace();
            }

            @Override
            public void onGuarantee(String permission, int position) {
                Logger.logTrace();
            }
        });
    }

    public static int retryLimit = 12;

    public static int maxItems = 9;

    private View tipView;

    protected void showTipView(String email, boolean isBinding) {
        LayoutInflater inflate = getLayoutInflater();
        tipView = inflate.inflate(R.layout.ey, (ViewGroup) mRecyclerView.getParent(), false);
        TextView button1 = tipView.findViewById(R.id.a1q);
        TextView button2 = tipView.findViewById(R.id.rk);
        if (isBinding) {
            button2.setVisibility(View.GONE);
        }
        ((TextView) tipView.findViewById(R.id.qp)).setText(getString(R.string.nx, email));
        button1.setTextColor(accentColor);
        button2.setTextColor(accentColor);
        button1.setOnClickListener(v -> {
            if (!isBinding) {
                hideHeaderView();
            }
            MiscUtils.openFeedback(SafeBoxActivity.this, feedbackTarget);
        });
        button2.setOnClickListener(v -> hideHeaderView());
        showHeaderView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleShareIntent(intent);
    }

    private void handleShareIntent(Intent intent) {
        ArrayList extra_files = intent.getParcelableArrayListExtra("extra_file_infos");
        if (extra_files != null) {
            Logger.log(" start process share files");
            encryptFiles(extra_files, null, intent.getStringArrayListExtra("extra_folder_paths"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (!isEditMode) {
                if (SafePrefs.getSafeBoolean("open_unlock", true) && SafePrefs.getSafeBoolean("unlock", false)) {
                    return;
                }
            }
            Logger.log("current system time: " + System.currentTimeMillis());
            if (!StoragePaths.isReady()) {
                showRetryDialog();
                return;
            }
            if (isBusy) {
                if (!isEditMode) {
                    lockController.enabled();
                    isBusy = false;
                }
            }
            if (altTabs) {
                return;
            }

            loadSafeBoxes();

            if (isEditMode) {
                return;
            }
            launchCount = loadLaunchCount();
            checkNewIntruder();
            checkGiveReputation();
            if (!SafePrefs.getSafeBoolean("share_files_prompt", false)) {
                checkFreeUpdatePrompt();
                checkColorfulThemePrompt();
                checkSharePrompt();
                checkTipPrompt();
            }

            refreshState();

            checkAccountValidity();

        } catch (Exception e) {
            Logger.error(e.toString());
            Answers.getInstance().logCustom(new CustomEvent("SafeBoxActivity onResume").putCustomAttribute("e: ", e.toString()));
        }
        if (actionPopup != null && actionPopup.isEnabled()) {
            if (overlayHost != null && overlayView != null) {
                overlayView.setAlpha(0f);
            }
        }
    }

    private void checkGiveReputation() {
        if (headerVisible || headerLoaded) {
            return;
        }
        int prompt_times = SafePrefs.getSafeInt("give_reputation_dialog_appear_times", 0);
        if (!SafePrefs.getSafeBoolean("gave_reputation", false) && (prompt_times <= 2) && ConnectionUtils.isConnected() && launchCount >= 3) {
            if (ProcessTimeGate.isProcessDue("last_check_give_reputation", prompt_times * 15)) {
                showGiveReputationPrompt();
            }
        }
    }

    private void checkNewIntruder() {
        if (currentUser != null && (currentUser.getVipLevel() >= 1 && currentUser.getValidAccountLevel() >= 3 || currentUser.getF() > 0)) {
            onDataChanged();
        }

        if (altTabs || headerVisible || headerLoaded) {
            return;
        }

        //检测新入侵者
        if (!SafePrefs.getSafeBoolean("new_intruder", false)) {
            return;
        }
        showIntruderPrompt();
    }

    public static boolean isVipUser() {
        MyUser myUser = BmobUser.getCurrentUser(MyUser.class);
        return myUser != null && myUser.getVipLevel() >= 1;
    }

    private void checkAccountValidity() {
        if (currentUser == null) {
            return;
        }

        if (!isVipUser()) {
            return;
        }

        if (-1 == currentUser.getVipLevel() || !TextUtils.isEmpty(currentUser.getOrderId())) {
            return;
        }

        if (SafePrefs.getSafeBoolean("update_account", false)) {
            if (currentUser.getValidAccountLevel() >= 5) {
                EventBus.getDefault().post(new InvalidAccountEvent());
                return;
            }

            // Accounts that already passed a check are checked less often
            if (!ProcessTimeGate.isProcessDue("last_check_invalid_account", (currentUser.getValidAccountLevel() > 1) ? 0.1f : 1.0f)) {
                return;
            }
            handleInvalidAccount();
        } else {
            if (!ConnectionUtils.isConnected()) {
                return;
            }
            BmobUser.loginByAccount(SafePrefs.getSafeString("account_name", ""), SafePrefs.getSafeString("account_password", ""), new LogInListener<MyUser>() {
                @Override
                public void done(MyUser myUser, BmobException e) {
                    if (isFinishing()) {
                        return;
                    }
                    if (myUser != null) {
                        currentUser = BmobUser.getCurrentUser(MyUser.class);
                        SafePrefs.putSafeBoolean("update_account", true);
                    } else {
                        Logger.warn("login validate failed: " + e.toString());
                    }
                }
            });
        }

    }

    private void handleInvalidAccount() {
        Logger.warn("invalid order");
        if (currentUser.getValidAccountLevel() > 5) {
            EventBus.getDefault().post(new InvalidAccountEvent());
            return;
        }
        SafePrefs.putSafeBoolean("invalid_account", true);
        processExpiredAccount(currentUser);
        Answers.getInstance().logCustom(new CustomEvent("Invalid Account").putCustomAttribute("account", currentUser.getEmail()).putCustomAttribute("orderId", currentUser.getOrderId()).putCustomAttribute("versionCode", "" + AppUtils.getVersionCode()).putCustomAttribute("versionName", AppUtils.getVersionName()));
    }

    private boolean isCurrentUserMissing() {
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        return currentUser == null;
    }

    private void processExpiredAccount(final MyUser currentUser) {
        onDataChanged();
        final MyUser u = new MyUser(null);
        u.setVipLevel(0);
        u.setValidAccountLevel(currentUser.getValidAccountLevel() + 1);
        u.setVipEndTime(0L);
        u.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Logger.log("Process account expired success");
                    SafePrefs.putSafeBoolean("invalid_account", false);
                    showInfoDialog2();
                    EventBus.getDefault().post(new SecondMarker());
                } else {
                    Logger.error("Process account expired failed:" + e.toString());
                    if (206 == e.getErrorCode()) {
                        showMessageDialog(getString(R.string.ur));
                    }
                }
                SafeBoxActivity.this.currentUser = BmobUser.getCurrentUser(MyUser.class);
                currentUser.setVipLevel(0);
                currentUser.setValidAccountLevel(u.getValidAccountLevel());
            }
        });
    }

    private void showInfoDialog2() {
        new AlertDialog.Builder(this).setTitle(R.string.a8w).setMessage(R.string.as).setPositiveButton(R.string.a5p, null).setCancelable(false).create().show();
    }

    private void showRetryDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.a8w).setMessage(R.string.a5i).setPositiveButton(R.string.a5p, (dialog, which) -> handleStorageUnavailable()).setCancelable(false).create().show();
    }
}
