/*
 * Shows one-off tip banners above a safe-box file list and checks whether a paid account has
 * lapsed. Each prompt inflates a layout into tipView, colours its buttons with accentColor, and
 * installs it as the adapter's only header through showHeaderView. Each button removes the header
 * through hideHeaderView and usually writes a SafePrefs flag so that the tip is not offered again.
 * The check*Prompt methods skip work while headerLoaded or headerVisible is true, so at most one
 * banner is attached at a time. checkAccountExpired keeps a 72-hour offline grace count in
 * SafePrefs and, when online, formats the account end time on the io scheduler and picks an expiry
 * prompt from the result.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusufakelite.R;
import unnamed.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    private int selectedRating;

    public static int MAX_ITEMS = 13;

    private boolean loaded;
    private AlertDialog alertDialog;
    private boolean selectMode;
    private boolean sortChanged;
    private long launchCount;
    private MyUser currentUser;
    private boolean needReload;
    private Runnable pendingTask;

    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    SafeBoxAdapter adapter;

    /**
     * Colour applied to every prompt's button text, so it must be set before any show* method
     * runs.
     */
    private int accentColor;
    private boolean headerLoaded;
    /**
     * True from showHeaderView until hideHeaderView; it is the flag that stops a second prompt
     * from replacing a banner already on screen.
     */
    private boolean headerVisible;
    /**
     * Holds the most recently inflated banner; each show* method overwrites it, and showHeaderView
     * attaches whatever it holds.
     */
    private View tipView;
    private int sortType = 1;
    private boolean firstLoad = true;
    private long lastActionTime = 0L;

    /**
     * Both buttons clear "new_intruder" rather than setting a flag to true, so the key's owner
     * decides when this prompt is needed again; only the first button opens IntruderShootActivity.
     */
    private void showIntruderPrompt() {
        tipView = getLayoutInflater().inflate(R.layout.f3,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView addFilesText = tipView.findViewById(R.id.a26);
        TextView cancelText = tipView.findViewById(R.id.rk);
        addFilesText.setTextColor(accentColor);
        cancelText.setTextColor(accentColor);
        addFilesText.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("new_intruder", false);
            openActivity(IntruderShootActivity.class);
        });
        cancelText.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("new_intruder", false);
        });
        showHeaderView();
    }

    /**
     * Runs only when no banner is attached and "free_update_prompt" is still false; either button
     * of showFreeUpdatePrompt sets that key, so the tip is dismissed for good.
     */
    private void checkFreeUpdatePrompt() {
        if (headerLoaded || headerVisible)   // a prompt is visible
            return;
        if (SafePrefs.getSafeBoolean("free_update_prompt", false))
            return;

        // All three conditions must hold: an update is available, the network is reachable and
        // launchCount is at least 1, so a launchCount of 0 never shows this tip.
        if (isFreeUpdateAvailable() && ConnectionUtils.isNetworkAvailable() && launchCount >= 1) {
            showFreeUpdatePrompt();
        }
    }

    /**
     * Unlike the other checks, this one has no launchCount or network condition; only an attached
     * banner or the stored flag suppresses it.
     */
    private void checkAntiLostPrompt() {
        if (headerLoaded || headerVisible)   // a prompt is visible
            return;
        if (SafePrefs.getSafeBoolean("anti_lost_prompt", false))
            return;
        showAntiLostPrompt();
    }

    /**
     * Same pattern as the other checks, keyed on "colorful_theme_prompt" and requiring launchCount
     * at least 1.
     */
    private void checkColorfulThemePrompt() {
        if (headerLoaded || headerVisible)   // a prompt is visible
            return;
        if (SafePrefs.getSafeBoolean("colorful_theme_prompt", false))
            return;
        if (launchCount >= 1) {
            showColorfulThemePrompt();
        }
    }

    private void checkSharePrompt() {
        if (headerLoaded || headerVisible)   // a prompt is visible
            return;
        if (SafePrefs.getSafeBoolean("share_files_prompt", false))
            return;
        if (launchCount >= 1) {
            showSharePrompt();
        }
    }

    /**
     * The first button also starts UpdateAccountActivity with the boolean extra
     * "free_update_account"; both buttons set the flag before leaving.
     */
    protected void showFreeUpdatePrompt() {
        tipView = getLayoutInflater().inflate(R.layout.ez,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView book = tipView.findViewById(R.id.kx);
        TextView close = tipView.findViewById(R.id.rk);
        book.setTextColor(accentColor);
        close.setTextColor(accentColor);
        book.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("free_update_prompt", true);
            Intent intent = new Intent(SafeBoxActivity.this, UpdateAccountActivity.class);
            intent.putExtra("free_update_account", true);
            startActivity(intent);
        });
        close.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("free_update_prompt", true);
        });
        showHeaderView();
    }

    /**
     * Has a single button, so the flag is only set when the user accepts and goes to
     * FilePreventLoseActivity.
     */
    private void showAntiLostPrompt() {
        tipView = getLayoutInflater().inflate(R.layout.ew,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvOk = tipView.findViewById(R.id.uw);
        tvOk.setTextColor(accentColor);
        tvOk.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("anti_lost_prompt", true);
            openActivity(FilePreventLoseActivity.class);
        });
        showHeaderView();
    }

    private void showColorfulThemePrompt() {
        tipView = getLayoutInflater().inflate(R.layout.ex,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvOk = tipView.findViewById(R.id.a0s);
        TextView tvClose = tipView.findViewById(R.id.rb);
        tvOk.setTextColor(accentColor);
        tvClose.setTextColor(accentColor);
        tvOk.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("colorful_theme_prompt", true);
            openActivity(ThemeManagerActivity.class);
        });
        tvClose.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("colorful_theme_prompt", true);
        });
        showHeaderView();
    }

    private void showSharePrompt() {
        tipView = getLayoutInflater().inflate(R.layout.f5,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvOk = tipView.findViewById(R.id.a0s);
        TextView tvClose = tipView.findViewById(R.id.rb);
        tvOk.setTextColor(accentColor);
        tvClose.setTextColor(accentColor);
        tvOk.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("share_files_prompt", true);
            // Accepting leads to a modal dialog rather than another screen; the flag has already
            // been written, so the tip stays dismissed even if the dialog is closed.
            showWarningDialog();
        });
        tvClose.setOnClickListener(view -> {
            hideHeaderView();
            SafePrefs.putSafeBoolean("share_files_prompt", true);
        });
        showHeaderView();
    }

    /**
     * The positive button has a null listener, so it only closes the dialog; setCancelable(false)
     * means back or outside taps cannot close it.
     */
    private void showWarningDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.a6p)
                .setMessage(R.string.a4e)
                .setView(R.layout.du)
                .setPositiveButton(R.string.a2h, null)
                .setCancelable(false).show();
    }

    protected void showGiveReputationPrompt() {
        // Accounts with a VIP level of 1 or higher skip the reputation banner and get
        // showGuide(true) instead.
        if (!isNonVip(currentUser)) {
            showGuide(true);
            return;
        }
		tipView = getLayoutInflater().inflate(R.layout.f1,
				(ViewGroup) mRecyclerView.getParent(), false);
		TextView tvGoodApp = tipView.findViewById(R.id.l8);
		TextView tvReputation = tipView.findViewById(R.id.b3);
		TextView tvDontShow = tipView.findViewById(R.id.rk);
		tvGoodApp.setTextColor(accentColor);
		tvReputation.setTextColor(accentColor);
		tvDontShow.setTextColor(accentColor);
		// The first two buttons both pass ratingTarget; only the second marks "gave_reputation",
		// so choosing the first leaves that flag untouched.
		tvGoodApp.setOnClickListener(view -> {
		    hideHeaderView();
		    MiscUtils.rateApp(SafeBoxActivity.this, ratingTarget, true, false);
		});
		tvReputation.setOnClickListener(view -> {
		    hideHeaderView();
		    MiscUtils.openCoolapk(SafeBoxActivity.this, ratingTarget);
		    SafePrefs.putSafeBoolean("gave_reputation", true);
		});
		// Dismissing counts appearances instead of setting a flag: a stored 2 becomes 3, with a
		// missing key counted from 0.
		tvDontShow.setOnClickListener(view -> {
		    hideHeaderView();
		    SafePrefs.putSafeInt("give_reputation_dialog_appear_times",
                    SafePrefs.getSafeInt("give_reputation_dialog_appear_times",
                			0) + 1);
		});
		showHeaderView();
    }

    /**
     * Returns true for a null user or a VIP level below 1, so 0 and -1 both count as non-VIP.
     */
    private boolean isNonVip(MyUser user) {
        return user != null && user.getVipLevel() < 1 || user == null;
    }

    /**
     * Removes every header, not only tipView, then shows actionButton again if something has
     * hidden it.
     */
    private void hideHeaderView() {
        adapter.removeAllHeaderView();
        headerVisible = false;
        if (actionButton != null && actionButton.getVisibility() != View.VISIBLE)
            actionButton.show();
    }

    /**
     * Scrolling to position 0 puts the new header in view even when the list was scrolled down.
     */
    private void showHeaderView() {
        adapter.setHeaderView(tipView);
        headerVisible = true;
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Only VIP levels -1 and 1 are checked; any other level returns without touching SafePrefs.
     */
    private void checkAccountExpired() {
        if (isCurrentUserMissing())
            return;

        if (-1 == currentUser.getVipLevel() || 1 == currentUser.getVipLevel()) {
            if (expiredDialog != null && expiredDialog.isShowing())
                expiredDialog.dismiss();

            // Once "account_process_expired" is stored it takes precedence: handleInvalidAccount
            // runs on every call without needing the network.
            if (SafePrefs.getSafeBoolean("account_process_expired", false)) {
                handleInvalidAccount();
                return;
            }

            // Offline, the first call records a start time; later calls measure the time since
            // that first offline check, not since the last one.
            if (!ConnectionUtils.isNetworkAvailable()) {
                long lastTime = SafePrefs.getSafeLong(
                        "last_check_account_expired_no_network", 0);
                if (lastTime == 0) {
                    SafePrefs.putSafeLong(
                            "last_check_account_expired_no_network",
                            System.currentTimeMillis());
                } else {
                    long diff = System.currentTimeMillis() - lastTime;
                    if (diff > 0) {
                        unnamed.Logger.log("last check account expired differ: "
                                + diff / (24 * 60 * 60 * 1000) + " days");
                        // 72 hours is 259,200,000 ms, which still fits in an int. After that, the
                        // account is flagged only if getVipEndTime is already past. For example,
                        // an end time 1 hour ago with a start time 80 hours ago flags it.
                        if (diff > 72 * 60 * 60 * 1000) {
                            if (currentUser.getVipEndTime()
                                    - System.currentTimeMillis() <= 0) {
                                SafePrefs.putSafeBoolean(
                                        "account_process_expired", true);
                                handleInvalidAccount();
                            }
                        }
                    } else { // clock went backwards, restart the count
                        SafePrefs.putSafeLong(
                                "last_check_account_expired_no_network",
                                System.currentTimeMillis());
                    }
                }
                return;
            } else { // reset network check time
                // Going back online resets the offline start to 0, so the next offline period
                // starts a fresh 72-hour count.
                SafePrefs.putSafeLong(
                        "last_check_account_expired_no_network", 0);
            }

            // Returns here unless ProcessTimeGate reports the "last_check_account_expired_time"
            // key as due with argument 1.0F.
            if (!ProcessTimeGate.isProcessDue("last_check_account_expired_time", 1.0F))
                return;

            // TimeUtils.formatDate runs on the io scheduler and delivers its string to
            // onDataChanged; handleApiError receives ApiException failures and other Throwables
            // are only logged.
            Observable
                    .create((ObservableOnSubscribe<Object>) observer -> {
                        observer.onNext(TimeUtils.formatDate(currentUser.getVipEndTime()));
                        observer.onComplete();
                    }).subscribeOn(SchedulerUtils.io()).subscribe(
                            new ProgressSubscriber((Context) SafeBoxActivity.this, false) {
                                @Override
                                public void onNext(Object o) {
                                    onDataChanged((String) o);
                                }

                                @Override
                                public void onError(ApiException e) {
                                    handleApiError(e);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    unnamed.Logger.error(e.toString());
                                }

                                @Override
                                public void onComplete() {

                                }

                                public void onDataChanged(String result) {
                                    // A formatted result of "-1" is treated as expired, which is
                                    // stored in the same flag that the offline path writes.
                                    if ("-1".equals(result)) {
                                        SafePrefs.putSafeBoolean("account_process_expired", true);
                                        handleInvalidAccount();
                                    } else {
                                        // A level -1 user whose result lacks the R.string.i2 text
                                        // gets the upgrade banner; level 1 users are instead
                                        // checked for days left.
                                        if (!headerLoaded && !headerVisible && -1 == currentUser.getVipLevel() && !result.contains(getString(R.string.i2))) {
                                            showUpdateAccountPrompt();
                                        } else if (1 == currentUser.getVipLevel() && result.contains(getString(R.string.i2))
                                                && ProcessTimeGate.isProcessDue("last_check_advanced_account_about_to_expired", 3)) {
                                            // The number before the first R.string.i2 occurrence
                                            // is the day count. For example, text "7" followed by
                                            // that string splits to "7 ", trims to 7, and 7 ≤ 10
                                            // shows the warning.
                                            int days = Integer.valueOf(result.split(getString(R.string.i2))[0].trim());
                                            // Day counts above 10 show nothing, and this branch is
                                            // further gated to when the ProcessTimeGate key is due
                                            // with argument 3.
                                            if (days <= 10) {
                                                showAdvancedExpirePrompt(days);
                                            }
                                        }
                                    }
                                }
                            });
        }
    }

    /**
     * Neither button writes a SafePrefs flag, so this banner can be shown again on a later check.
     */
    private void showUpdateAccountPrompt() {
        tipView = getLayoutInflater().inflate(R.layout.f4,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView title = tipView.findViewById(R.id.qp);
        title.setText(getString(R.string.a0e));
        TextView update_account = tipView.findViewById(R.id.a1q);
        TextView close = tipView.findViewById(R.id.rk);
        update_account.setTextColor(accentColor);
        close.setTextColor(accentColor);
        update_account
                .setOnClickListener(view -> {
                    hideHeaderView();
                    openActivity(UpdateAccountActivity.class);
                });
        close.setOnClickListener(view -> hideHeaderView());
        showHeaderView();
    }

    private void showAdvancedExpirePrompt(int days) {
        tipView = getLayoutInflater().inflate(R.layout.ev,
                (ViewGroup) mRecyclerView.getParent(), false);
        TextView title = tipView.findViewById(R.id.qp);
        // The day count is passed as a format argument to R.string.ba; as with the upgrade banner,
        // closing stores nothing.
        title.setText(getString(R.string.ba, days));
        TextView update_account = tipView.findViewById(R.id.yw);
        TextView close = tipView.findViewById(R.id.rk);
        update_account.setTextColor(accentColor);
        close.setTextColor(accentColor);
        update_account
                .setOnClickListener(view -> {
                    hideHeaderView();
                    openActivity(UpdateAccountActivity.class);
                });
        close.setOnClickListener(view -> hideHeaderView());
        showHeaderView();
    }
}
