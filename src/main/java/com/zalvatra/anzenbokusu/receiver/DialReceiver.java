/*
 * Opens the safe box when the user dials a code: either the fixed code 1397 sent as a SECRET_CODE
 * broadcast, or an outgoing call to the number stored under open_number, which defaults to #1111.
 * For the outgoing call it also cancels the call. Both paths share handleDialCode, which sets
 * preference flags, posts a SafeBoxEvent and opens the safe box.
 */
package com.zalvatra.anzenbokusu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.LockScreenUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.SafeBoxEvent;
import unnamed.Logger;

public class DialReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logReceive();
        String action = intent.getAction();
        // Read before the action is known, though only the outgoing-call branch uses it.
        String openNumber = SafePrefs.getSafeString("open_number", "#1111");
        if ("android.provider.Telephony.SECRET_CODE".equals(action) && intent.getData() != null) { //*#*#1397#*#*
            String phoneNumber = intent.getData().getHost();
            Logger.log("phoneNumber: " + phoneNumber);
            if ("1397".equals(phoneNumber)) {
                handleDialCode(context);
            }
        } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            // The dialed number may be the secret open number, so it is not logged
            Logger.log("phoneNumber received");
            // Exact string match, so the dialed text must equal the stored number character for
            // character.
            if (phoneNumber != null && openNumber.equals(phoneNumber)) {
                // Clearing the result data cancels the call and aborting stops later receivers of
                // the ordered broadcast from seeing the number.
                setResultData(null);
                abortBroadcast();
                handleDialCode(context);
            }
        }
    }

    /**
     * Preferences are written before the event is posted and the safe box is opened, so anything
     * reacting to either already sees the new flags.
     */
    private void handleDialCode(Context context) {
        SafePrefs.putSafeBoolean("open_from_dial", true);
        // Only when dial_need_unlock is false, with true as its default, is unlock set to false.
        if (!SafePrefs.getSafeBoolean("dial_need_unlock", true)) SafePrefs.putSafeBoolean("unlock", false);
        EventBus.getDefault().post(new SafeBoxEvent());
        LockScreenUtils.openSafeBox(context);
    }
}
