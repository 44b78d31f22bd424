package com.zalvatra.anzenbokusu.utils;

import com.zalvatra.anzenbokusu.mvp.entity.MyUser;

import cn.bmob.v3.BmobUser;

/**
 * Premium state: a logged-in account with a paid VIP level, or a purchase the billing flow
 * recorded ("vault_premium_account" for life, "premium_subscription" while it is not expired).
 */
public class PremiumUtils {

    public static boolean isPremium() {
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        if (user != null && user.getVipLevel() >= MyUser.ACCOUNT_ADVANCED_TIME) {
            return true;
        }
        return SafePrefs.getSafeBoolean("vault_premium_account", false)
                || (SafePrefs.getSafeBoolean("premium_subscription", false)
                && !SafePrefs.getSafeBoolean("account_process_expired", false));
    }

    public static boolean isFreeUser() {
        return !isPremium();
    }
}
