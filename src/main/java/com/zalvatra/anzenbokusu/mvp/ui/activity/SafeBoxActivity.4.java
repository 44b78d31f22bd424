/*
 * Builds the main safe-box screen. initView reads saved preferences and the current Bmob user,
 * wires the toolbar's long press, lowers the static menu item ids, picks the first fragment, and
 * then checks the installed package before returning. In app-hide mode, the toolbar's first child
 * acts as a hidden exit. A long press on it, or the first-run guide that simulates one, leads to
 * exitOrUnlock, which picks the splash screen, a password screen or the home screen and always
 * finishes this activity. Theme colors arrive through Aesthetic subscriptions, and the
 * primary-color emission also runs the base class setup when no safeLockHelper is set.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import com.afollestad.aesthetic.Aesthetic;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.LayoutSignatureFragment;
import com.zalvatra.anzenbokusu.utils.LaunchUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusufakelite.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import java.security.MessageDigest;
import org.greenrobot.eventbus.EventBus;
import unnamed.SafeLockHelper;
import unnamed.HighlightGuide;
import unnamed.HighlightShape;
import unnamed.HighlightOverlay;
import unnamed.HighlightTarget;
import unnamed.EmptyMarker32;
import unnamed.IntHolder;
import unnamed.Logger;
import unnamed.Manager;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    @BindView(R.id.wp)
    MaterialSearchView mSearchView;

    public SafeLockHelper safeLockHelper;
    /**
     * Read once in initView. It makes getHideFragmentClass choose the drag-sortable hide list over
     * the plain one.
     */
    private boolean sortModeDrag;
    /**
     * Set from the extra_open_fake_icon_premium intent extra. When true, the toolbar long press
     * finishes this activity instead of unlocking, and the guide overlay is scheduled.
     */
    private boolean finishOnBack;
    /**
     * These menu item ids are shared by every instance, and initView lowers each by one on every
     * run, so after the first run 9, 10, 12 and 13 become 8, 9, 11 and 12.
     */
    public static int feedbackItemId = 9;
    public static int backupItemId = 10;
    public static int aboutItemId = 12;
    public static int helpItemId = 13;
    private boolean isEditMode;

    @Override
    public void initView() {
        try {
            sortModeDrag = SafePrefs.getSafeBoolean("app_hide_sort_mode_drag", false);
            dataLoaded = false;

            toolbar.setTitle(R.string.a2q);

            currentUser = BmobUser.getCurrentUser(MyUser.class);
            // The intruder check runs only for a signed-in user whose vipLevel is at least 1 and
            // whose getF() value is positive. A null user skips it.
            if (currentUser != null && currentUser.getVipLevel() >= 1 && currentUser.getF() > 0) {
                checkNewIntruder();
            }

            if (!appHideMode) {
                toolbar.setNavigationIcon(R.mipmap.a2);
            } else {
                // The long-press listener on the toolbar's first child is installed only in
                // app-hide mode, and every path consumes the event by returning true.
                toolbar.getChildAt(0).setOnLongClickListener(v -> {
                    if (finishOnBack) {
                        EventBus.getDefault().post(new EmptyMarker32());
                        finish();
                    } else {
                        // When long-press unlock is prohibited, the unlock goes through
                        // checkFingerprintFallback, which does nothing if fake fingerprint unlock
                        // is allowed.
                        if (SafePrefs.getSafeBoolean("prohibit_long_press_tile_unlock", false)) {
                            checkFingerprintFallback();
                            return true;
                        }
                        exitOrUnlock();
                        return true;
                    }
                    return true;
                });
            }

            // The value is read but not used
            SafePrefs.getSafeBoolean("remove_screen_monitor", false);
            isEditMode = true;
            if (isEditMode) {
                feedbackItemId--;
                backupItemId--;
                aboutItemId--;
                helpItemId--;
            }

            // Outside hide mode the drawer is locked shut.
            if (!appHideMode) {
                drawerLayout.lockDrawer();
            }
            setupRecyclerView();

            applyAestheticTheme();

            // barState is 1 with the normal tabs and 0 when altTabs is set, in which case both
            // bars are hidden.
            barState = !altTabs ? 1 : 0;
            if (altTabs) {
                bottomBar.setVisibility(View.GONE);
                navigationBar.setVisibility(View.GONE);
            }

            mSearchView.setCursorDrawable(R.drawable.bd);

            // In hide mode the hide list is always shown at position 0, whatever the
            // default_fragment preference says.
            if (appHideMode) {
                toolbar.setTitle(R.string.eg);
                Class fragmentClass = getHideFragmentClass();
                showFragment(0, fragmentClass);
            }

            finishOnBack = getIntent().getBooleanExtra("extra_open_fake_icon_premium", false);
            if (finishOnBack) {
                // Runs the guide 300 ms later, and only if the activity is not finishing by then.
                // A failure while showing it is printed and ignored.
                new Handler().postDelayed(() -> {
                    if (!isFinishing()) {
                        try {
                            showGuide(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
            }
            //初始化显示界面
            int defaultFragment = SafePrefs.getSafeInt("default_fragment", 0);
            // A default_fragment of 0 keeps the base screen. Values from 1 to 4 open the fragment
            // mapped in getDefaultFragmentClass at position value + 1, so 2 opens NoteFragment at
            // position 3 and selects drawer item 3.
            if (!altTabs && !appHideMode && defaultFragment != 0) {
                Class fragmentClass = getDefaultFragmentClass();
                showFragment(defaultFragment + 1, fragmentClass);
                if (safeLockHelper != null) {
                    safeLockHelper.selectDrawerItem(defaultFragment + 1);
                }
            }

            //验证自己代码合法性代码
            StringBuilder testBuilder = null;
            try {
                Context context = App.getAppContext();
                // Takes the first signing certificate of this package and builds its MD5 digest as
                // lowercase hex, padding one-digit bytes with a zero; for example, byte 0x0a gives
                // "0a".
                byte[] bytes = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures[0].toByteArray();
                testBuilder = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(bytes);
                for (byte b : md.digest()) {
                    String h = Integer.toHexString(0xFF & b);
                    if (h.length() == 1)
                        testBuilder.append("0");
                    testBuilder.append(h);
                }
                try {
                    PackageInfo pinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);

                    String versionName = pinfo.versionName;
                    // Each check compares one installed value with the second pipe-separated field
                    // of a Base64 constant: versionCode against 227, then versionName, the
                    // application class name and the signature digest. Any mismatch opens a VIEW
                    // intent for the URI in another such constant and exits the process with
                    // status 65.
                    if (227 != pinfo.versionCode) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(i);
                        System.exit(65);
                    }

                    if (!new String(Base64.decode("LTE3NDIxOTQzMjd8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(i);
                        System.exit(65);
                    }

                } catch (PackageManager.NameNotFoundException e) {

                    // A missing package info is rethrown to the outer handlers, not swallowed.
                    throw e;
                }

                if (!new String(Base64.decode("MjM2NTI2NDA3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(65);
                }
                if (!new String(Base64.decode("MTUwMTEyODA3M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(testBuilder.toString())) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(i);
                    System.exit(65);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // Every throwable, checked or not, is handed to rethrow, and whatever that returns is
            // thrown, so initView declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    private MyUser currentUser;

    @NonNull
    private Class getHideFragmentClass() {
        return sortModeDrag ? AppHideSortModeFragment.class : AppHideFragment.class;
    }

    private HighlightTarget tutorialHighlight;

    /**
     * Places a circular highlight over the toolbar's first child. Tapping it dismisses the stored
     * target and fires the same long click a user would, so the guide leads straight into the
     * hide-mode exit path. multiHint enables the guide tagged "get_in", and setCancelable(false)
     * leaves the tap as the only way out.
     */
    private void showGuide(boolean multiHint) {
        final HighlightGuide highlightGuide = new HighlightGuide.Builder().
                setOnClickListener(view -> {
                    Logger.log((Object) "highlight click");
                    if (tutorialHighlight != null) {
                        tutorialHighlight.dismiss();
                    }
                    toolbar.getChildAt(0).performLongClick();
                }).build();
        HighlightOverlay overlay = HighlightOverlay.newInstance()
                .setHighlight(toolbar.getChildAt(0), HighlightShape.Shape.CIRCLE, highlightGuide)
                .setCancelable(false)
                .setLayout(R.layout.et, new int[0])
                .setOnInitListener((view, target) -> tutorialHighlight = target);
        Manager.with(this).setTag("get_in").setEnabled(multiHint).setOverlay(overlay).show();
    }

    private void checkFingerprintFallback() {
        if (!SafePrefs.getSafeBoolean("allow_fingerprint_unlock_fake", false)) {
            exitOrUnlock();
        }
    }

    private Class getDefaultFragmentClass() {
        Class fragmentClass;
        // Rereads the preference instead of taking the value from initView. Case 3 defers to
        // getHideFragmentClass, and unknown values fall back to LayoutSignatureFragment.
        switch (SafePrefs.getSafeInt("default_fragment", 0)) {
            case 0:
                fragmentClass = LayoutSignatureFragment.class;
                break;
            case 1:
                fragmentClass = BrowserFragment.class;
                break;
            case 2:
                fragmentClass = NoteFragment.class;
                break;
            case 3:
                fragmentClass = getHideFragmentClass();
                break;
            case 4:
                fragmentClass = AppLockFragment.class;
                break;
            default:
                fragmentClass = LayoutSignatureFragment.class;
                break;
        }
        return fragmentClass;
    }

    /**
     * A pending exit_app flag wins and leads to the splash screen. Otherwise, when unlock and
     * open_unlock are both set, the gesture or number password screen opens with a flag to return
     * to the running activity. Failing both, the home screen is shown, and this activity finishes
     * in every case.
     */
    public void exitOrUnlock() {
        if (SafePrefs.getSafeBoolean("exit_app", false)) {
            // The flag is cleared before the splash starts, so one set flag yields one splash
            // route.
            SafePrefs.putSafeBoolean("exit_app", false);
            startActivity(new Intent(this, SplashActivity.class));
        } else if (SafePrefs.getSafeBoolean("unlock", false) && SafePrefs.getSafeBoolean("open_unlock", true)) {
            if (MiscUtils.isPlainUnlockMode()) {
                Intent intent = new Intent(this, GesturePasswordActivityN.class);
                intent.putExtra("extra_return_to_running_activity", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, NumberPasswordActivityN.class);
                intent.putExtra("extra_return_to_running_activity", true);
                startActivity(intent);
            }

        } else {
            LaunchUtils.goHome(this);
        }
        finish();
    }

    /**
     * Read in initView to choose between showing the bottom and navigation bars and hiding them
     * both.
     */
    public boolean altTabs;

    private void applyAestheticTheme() {
        addDisposable(Aesthetic.get()
                .colorAccent()
                .subscribe(color -> {
                    Logger.debug("Aesthetic.get() colorAccent");
                    accentColor = color;
                    if (bottomBar != null) {
                        bottomBar.setBackgroundTintList(ColorStateList.valueOf(color));
                    }
                    updateDrawerIconColor(color);
                    EventBus.getDefault().post(new IntHolder(color));
                }));

        addDisposable(Aesthetic.get()
                .colorPrimary()
                .subscribe(color -> {
                    Logger.debug("Aesthetic.get() colorPrimary");
                    // With a safeLockHelper, a primary color only repaints the drawer header
                    // background. Without one, the emission shows the slide panel outside hide
                    // mode and runs the base initView, so that setup waits for a primary-color
                    // value.
                    if (safeLockHelper != null) {
                        Logger.info("update drawer header background color!");
                        ImageView headerBkg = (ImageView) safeLockHelper.getHeaderView().findViewById(R.id.ob);
                        if (headerBkg != null) {
                            headerBkg.setImageDrawable(new ColorDrawable(color));
                        }
                    } else {
                        if (!appHideMode) {
                            showSlidePanel();
                        }
                        super.initView();
                    }
                }));
    }

    private int accentColor;

    /**
     * Starts at 1 and is recomputed in initView from altTabs.
     */
    private int barState = 1;

}
