/*
 * Robolectric tests for PremiumUpgradeActivity's purchase handling and for
 * PremiumUtils.isFreeUser. setUp builds the screen without creating it, makes the screen's own
 * PurchaseListener by reflection, wraps it in a BillingManager, puts that in the private
 * billingHelper field, then idles the main looper so billing's first callbacks run. One test
 * launches a purchase with no store behind it. The other hands a paid purchase straight to the
 * listener. Both then read the premium flags in SafePrefs.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.utils.PremiumUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;

import java.lang.reflect.Field;
import java.util.Collections;

import cn.bmob.v3.BmobUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BillingManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PremiumUpgradeActivityTest {

    private PremiumUpgradeActivity premium;
    private BillingManager.PurchaseListener purchases;
    private BillingManager billing;

    /** Joins the screen to its billing as initView does before its integrity check: with the screen's own listener. */
    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        BmobUser.logOut();
        premium = Robolectric.buildActivity(PremiumUpgradeActivity.class).get();
        // The listener is the nested class named PremiumUpgradeActivity$1, whose constructor takes
        // the enclosing activity. If that class is not a PurchaseListener, the cast throws
        // ClassCastException.
        purchases = (BillingManager.PurchaseListener) Class.forName(PremiumUpgradeActivity.class.getName() + "$1")
                .getDeclaredConstructor(PremiumUpgradeActivity.class).newInstance(premium);
        billing = new BillingManager(premium, purchases);
        Field helper = PremiumUpgradeActivity.class.getDeclaredField("billingHelper");
        helper.setAccessible(true);
        helper.set(premium, billing);
        // Draining the main looper here runs billing's setup callbacks, which puts up the dialog
        // the first test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseEndsUnpaidAndTheUserStaysFree() throws Exception {
        // with no store, the price queries find nothing and the screen says so
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Neither call reaches a store, so after idling, both premium flags stay false and the
        // user is still free.
        premium.startPurchaseIfReady(5);
        billing.launchPurchase(new SkuDetails("{\"productId\":\"premium_lifetime3\",\"type\":\"inapp\",\"price\":\"$9.99\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(SafePrefs.getSafeBoolean("vault_premium_account", false));
        assertFalse(SafePrefs.getSafeBoolean("premium_subscription", false));
        assertTrue(PremiumUtils.isFreeUser());
    }

    @Test
    public void ownedSubscriptionMakesPremiumUntilTheAccountIsProcessedAsExpired() throws Exception {
        // a paid purchase as the store would report it, made here by the test itself
        Purchase year = new Purchase("{\"productId\":\"premium_for_one_year2\",\"purchaseState\":0,\"purchaseToken\":\"t\"}", "");
        purchases.onPurchasesUpdated(Collections.singletonList(year));

        // A yearly subscription sets premium_subscription but not the lifetime flag
        // vault_premium_account, and that alone is enough to leave the free tier.
        assertTrue(SafePrefs.getSafeBoolean("premium_subscription", false));
        assertFalse(SafePrefs.getSafeBoolean("vault_premium_account", false));
        assertFalse(PremiumUtils.isFreeUser());

        // account_process_expired makes the user free again, even though premium_subscription is
        // still true.
        SafePrefs.putSafeBoolean("account_process_expired", true);
        assertTrue(PremiumUtils.isFreeUser());
    }
}
