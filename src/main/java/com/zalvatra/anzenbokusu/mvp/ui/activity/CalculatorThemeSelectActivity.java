/*
 * Keeps one interstitial ad per screen and a shared adReady flag between the ad listener and the
 * theme tap handler. onCreate builds the seven-item carousel, restores the last chosen position,
 * and starts an ad load. The load starts at once if AppLovin is already initialized, otherwise
 * only after SDK setup completes. A tap writes ten colour ints and a dark-toolbar flag for that
 * position, then posts the change event. It then either shows the loaded ad, whose onAdHidden runs
 * the callback from showAdThenFinish and finishes the activity, or finishes straight away. Failed
 * loads retry with doubling delays capped at 64 seconds.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.CalculatorThemeSelectAdapter;
import com.zalvatra.anzenbokusu.utils.AdUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ProcessTimeGate;
import com.zalvatra.anzenbokusu.utils.AdUnitIds;
import com.zalvatra.anzenbokusu.utils.AdFlowController;
import com.blankj.utilcode.utils.ConvertUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;
import com.leochuan.ScaleLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import unnamed.CalculatorThemeChangedEvent;
import unnamed.Logger;

/**
 * Lets the user pick one of seven calculator themes. A tap stores the theme's colours in
 * preferences, posts a CalculatorThemeChangedEvent, and then either shows an interstitial (whose
 * dismissal finishes the screen) or finishes right away.
 */
public class CalculatorThemeSelectActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate, so this and mRecyclerView are null until that call.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreate before setupItemClickListener runs, which needs it non-null.
     */
    CalculatorThemeSelectAdapter themeAdapter;
    /**
     * Replaced by a fresh instance on each loadInterstitialAd call that passes both gates; it
     * stays null when ads are off or the gate is closed, and then adReady stays false so the tap
     * handler never dereferences it.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * True only between a load whose isReady check passed and the next show, failure or hide; the
     * tap handler reads it through canShowInterstitial.
     */
    protected boolean adReady;
    /**
     * Consecutive load failures; sets the backoff delay and returns to 0 on a successful load.
     */
    private int retryCount = 0;

    /**
     * The completion callback starts the ad load, so on this path loading never begins before
     * AppLovin is initialized.
     */
    private void initAppLovinSdk() {
        // Initialize AppLovin MAX SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).getSettings().setMuted(true);
        AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(false);
        AppLovinSdk.getInstance(this).initializeSdk(configuration -> {
            Logger.d("onInitializationFinished");
            showAdThenFinish();
        });
    }

    /**
     * Only starts loading; the ad is shown later from the tap handler. The lambda runs from
     * onAdHidden, so the screen closes once the user dismisses a shown ad.
     */
    private void showAdThenFinish() {
        loadInterstitialAd(() -> {
            Logger.d("onAdDisMissed");
            AdFlowController.LogPassedMainFirst();
            finish();
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_theme_select);

        ButterKnife.bind(this);
        MiscUtils.setStatusBarColor(this, getResources().getColor(R.color.primary));
        mToolbar.setTitle(R.string.select_theme);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        setSupportActionBar(mToolbar);

        // The list index is the position the click handler switches on, so this order must match
        // cases 0 to 6 there.
        List<Integer> themeDrawables = new ArrayList<>();
        themeDrawables.add(R.drawable.cal_theme_1);
        themeDrawables.add(R.drawable.cal_theme_2);
        themeDrawables.add(R.drawable.cal_theme_3);
        themeDrawables.add(R.drawable.cal_theme_4);
        themeDrawables.add(R.drawable.cal_theme_5);
        themeDrawables.add(R.drawable.cal_theme_6);
        themeDrawables.add(R.drawable.cal_theme_7);

        themeAdapter = new CalculatorThemeSelectAdapter(this, themeDrawables);
        // Zero dp spacing passed to the layout manager.
        ScaleLayoutManager layoutManager = new ScaleLayoutManager(this, ConvertUtils.dp2px(this, 0.0F));
        mRecyclerView.setLayoutManager(layoutManager);
        new com.leochuan.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww().Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(mRecyclerView);
        mRecyclerView.setAdapter(themeAdapter);

        // Position 0 is both the default and the first item, so no scroll is needed for it; any
        // failure while scrolling to a stored position is logged instead of ending onCreate.
        int cal_theme_number = SafePrefs.getSafeInt("calculator_theme_number", 0);
        if (cal_theme_number != 0) {
            try {
                mRecyclerView.scrollToPosition(cal_theme_number);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }

        setupItemClickListener();
        // If AppLovin is not yet initialized, both ad SDKs are set up muted first and the load
        // waits for the AppLovin callback; an exception during setup is logged and the screen
        // works without ads.
        if (AdUtils.isAdEnabled()) {
            if (AppLovinSdk.getInstance(this).isInitialized()) {
                showAdThenFinish();
            } else {
                try {
                    MobileAds.initialize(this, initializationStatus -> Logger.logInitialized());
                    MobileAds.setAppMuted(true);
                    initAppLovinSdk();
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
            }
        }
    }

    private void setupItemClickListener() {
        themeAdapter.setOnItemClickListener((adapter, view, position) -> {
            Logger.d("position: " + position);
            // Saved before the switch, so a position outside 0 to 6 is still stored and announced
            // while the colour keys keep their previous values.
            SafePrefs.putSafeInt("calculator_theme_number", position);
            switch (position) {
                case 0:
                    // Colours are ARGB ints with an opaque top byte; every case writes the same
                    // ten int keys plus the dark-toolbar flag, so picking a theme overwrites every
                    // value left by the previous one.
                    SafePrefs.putSafeInt("calculator_status_bar_color", 0xFF000000);
                    SafePrefs.putSafeInt("calculator_result_color", 0xFF000000);
                    SafePrefs.putSafeInt("calculator_numeric_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_operator_color", 0xFFF0F8FF);
                    SafePrefs.putSafeInt("calculator_function_color", 0xFF16EAB7);
                    SafePrefs.putSafeBoolean("calculator_dark_tool_bar_color", true);
                    SafePrefs.putSafeInt("calculator_result_text_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_result_second_text_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_numeric_text_color", 0xFF000000);
                    SafePrefs.putSafeInt("calculator_operator_text_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_function_text_color", 0xFFFFFFFF);
                    break;
                case 1:
                    SafePrefs.putSafeInt("calculator_status_bar_color", 0xFF000000);
                    SafePrefs.putSafeInt("calculator_result_color", 0xFF000000);
                    SafePrefs.putSafeInt("calculator_numeric_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_operator_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_function_color", 0xFF222222);
                    SafePrefs.putSafeBoolean("calculator_dark_tool_bar_color", true);
                    SafePrefs.putSafeInt("calculator_result_text_color", 0xFF868687);
                    SafePrefs.putSafeInt("calculator_result_second_text_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_numeric_text_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_operator_text_color", 0xFFFF9600);
                    SafePrefs.putSafeInt("calculator_function_text_color", 0xFFFFFFFF);
                    break;
                case 2:
                    SafePrefs.putSafeInt("calculator_status_bar_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_result_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_numeric_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_operator_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_function_color", 0xFFFFFFFF);
                    SafePrefs.putSafeBoolean("calculator_dark_tool_bar_color", false);
                    SafePrefs.putSafeInt("calculator_result_text_color", 0xFF868687);
                    SafePrefs.putSafeInt("calculator_result_second_text_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_numeric_text_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_operator_text_color", 0xFFF17E3F);
                    SafePrefs.putSafeInt("calculator_function_text_color", 0xFF222222);
                    break;
                case 3:
                    SafePrefs.putSafeInt("calculator_status_bar_color", 0xFFF67474);
                    SafePrefs.putSafeInt("calculator_result_color", 0xFFF67474);
                    SafePrefs.putSafeInt("calculator_numeric_color", 0xFFF67474);
                    SafePrefs.putSafeInt("calculator_operator_color", 0xFFF67474);
                    SafePrefs.putSafeInt("calculator_function_color", 0xFFF67474);
                    SafePrefs.putSafeBoolean("calculator_dark_tool_bar_color", false);
                    SafePrefs.putSafeInt("calculator_result_text_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_result_second_text_color", 0xFFE8E8E8);
                    SafePrefs.putSafeInt("calculator_numeric_text_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_operator_text_color", 0xFF000000);
                    SafePrefs.putSafeInt("calculator_function_text_color", 0xFFFFFFFF);
                    break;
                case 4:
                    SafePrefs.putSafeInt("calculator_status_bar_color", 0xFFC4E986);
                    SafePrefs.putSafeInt("calculator_result_color", 0xFFC4E986);
                    SafePrefs.putSafeInt("calculator_numeric_color", 0xFFC4E986);
                    SafePrefs.putSafeInt("calculator_operator_color", 0xFFC4E986);
                    SafePrefs.putSafeInt("calculator_function_color", 0xFFC4E986);
                    SafePrefs.putSafeBoolean("calculator_dark_tool_bar_color", false);
                    SafePrefs.putSafeInt("calculator_result_text_color", 0xFF868687);
                    SafePrefs.putSafeInt("calculator_result_second_text_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_numeric_text_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_operator_text_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_function_text_color", 0xFFFFFFFF);
                    break;
                case 5:
                    SafePrefs.putSafeInt("calculator_status_bar_color", 0xFF373737);
                    SafePrefs.putSafeInt("calculator_result_color", 0xFF373737);
                    SafePrefs.putSafeInt("calculator_numeric_color", 0xFF373737);
                    SafePrefs.putSafeInt("calculator_operator_color", 0xFF373737);
                    SafePrefs.putSafeInt("calculator_function_color", 0xFF373737);
                    SafePrefs.putSafeBoolean("calculator_dark_tool_bar_color", true);
                    SafePrefs.putSafeInt("calculator_result_text_color", 0xFF9F9FA1);
                    SafePrefs.putSafeInt("calculator_result_second_text_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_numeric_text_color", 0xFF9F9FA1);
                    SafePrefs.putSafeInt("calculator_operator_text_color", 0xFFFF6F6F);
                    SafePrefs.putSafeInt("calculator_function_text_color", 0xFFFFFFFF);
                    break;
                case 6:
                    SafePrefs.putSafeInt("calculator_status_bar_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_result_color", 0xFFFFFFFF);
                    SafePrefs.putSafeInt("calculator_numeric_color", 0xFFEEEEEE);
                    SafePrefs.putSafeInt("calculator_operator_color", 0xFFEEEEEE);
                    SafePrefs.putSafeInt("calculator_function_color", 0xFF3A7EFB);
                    SafePrefs.putSafeBoolean("calculator_dark_tool_bar_color", false);
                    SafePrefs.putSafeInt("calculator_result_text_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_result_second_text_color", 0xFF868687);
                    SafePrefs.putSafeInt("calculator_numeric_text_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_operator_text_color", 0xFF222222);
                    SafePrefs.putSafeInt("calculator_function_text_color", 0xFFFFFFFF);
                    break;
                default:
                    break;
            }
            // Posted only after every preference write for the position has been made.
            EventBus.getDefault().post(new CalculatorThemeChangedEvent(position));
            // With an ad ready the screen stays open until onAdHidden runs the callback from
            // showAdThenFinish; if showing throws, or no ad can be shown, the screen closes at
            // once.
            if (canShowInterstitial()) {
                try {
                    interstitialAd.showAd();
                    // Cleared right after showing, so a second tap fails canShowInterstitial and
                    // just finishes instead of showing the same ad again.
                    adReady = false;
                } catch (Exception e) {
                    Logger.e(e.toString());
                    finish();
                }
            } else {
                finish();
            }
        });
    }

    /**
     * Returns without creating an ad when ads are off or the time gate is closed, leaving
     * interstitialAd and adReady as they were.
     */
    protected void loadInterstitialAd(BaseActivity.ResultCallback dismissListener) {
        if (!AdUtils.isAdEnabled()) {
            return;
        }
        if (!ProcessTimeGate.isProcessDue("latest_showed_full_ads", 0.005f)) {
            return;
        }
        // Cleared before the new instance exists, so a true left from an earlier ad cannot pass
        // canShowInterstitial.
        adReady = false;
        // Create ad instance
        interstitialAd = new MaxInterstitialAd(AdUnitIds.getInterstitialAdUnitId(), this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.d("onAdLoaded");

                try {
                    // The load callback alone does not set the flag; isReady must also pass, and
                    // an exception here leaves adReady false.
                    if (interstitialAd.isReady()) {
                        adReady = true;
                    }
                } catch (Exception e) {
                    Logger.e(e.toString());
                }
                retryCount = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Logger.d("onAdLoadFailed");
                adReady = false;
                retryCount++;
                // Backoff example: retry 1 waits 2^1 = 2 s, retry 3 waits 8 s, and from retry 6 on
                // the exponent is capped so the wait stays at 2^6 = 64 s.
                long delaySeconds = (long) Math.pow(2, Math.min(6, retryCount));
                new Handler().postDelayed(() -> {
                    // The delayed reload is skipped once the activity is finishing, so no load
                    // starts for a closing screen.
                    if (isFinishing()) return;
                    if (interstitialAd != null) {
                        interstitialAd.loadAd();
                    }
                }, TimeUnit.SECONDS.toMillis(delaySeconds));
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.d("onAdDisplayed");
                // Stores the display time under the key that ProcessTimeGate checks before loading and
                // before showing.
                SafePrefs.putSafeLong("latest_showed_full_ads", System.currentTimeMillis());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Logger.d("onAdDisplayFailed");
                // Re-load an ad
                if (interstitialAd != null) {
                    // A failed display does not run the dismiss callback, so the screen stays
                    // open; this reload can set adReady again for a later tap.
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Logger.d("onAdClicked");
                // Only records the click; it neither changes adReady nor closes the screen.
                AdUnitIds.recordAdClick();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.d("onAdHidden");
                // Cleared before the callback runs, so nothing can try to show this already used
                // ad.
                adReady = false;
                if (dismissListener != null) {
                    dismissListener.onResult();
                }
            }
        });
        interstitialAd.loadAd();
    }

    /**
     * All four must hold: ads enabled, a loaded and ready ad, an initialized AppLovin SDK, and the
     * same time gate checked before loading, which onAdDisplayed feeds with the last display time.
     */
    protected boolean canShowInterstitial() {
        return AdUtils.isAdEnabled()
                && adReady
                && AppLovinSdk.getInstance(this).isInitialized()
                && ProcessTimeGate.isProcessDue("latest_showed_full_ads", 0.005f);
    }

    /**
     * Releases the interstitial created by loadInterstitialAd, if one was created.
     */
    @Override protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The toolbar back arrow arrives as android.R.id.home and closes the screen; every item is
     * reported as handled by returning true.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return true;
    }

}
