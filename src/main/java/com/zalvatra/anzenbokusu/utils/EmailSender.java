package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;

import com.zalvatra.anzenbokusu.utils.email.MailMessage;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.Properties;

import unnamed.Logger;

/**
 * Sends the password-recovery mail over the shared MailMessage session. Blocking: callers run it
 * on a worker thread. A sent mail starts the five-minute wait ("latest_send_email_time").
 */
public class EmailSender {

    static {
        // The mail account comes from the system properties recovery.smtp.host, recovery.smtp.port,
        // recovery.smtp.user and recovery.smtp.password; host and port default to MailMessage's.
        Properties props = MailMessage.createMailgunProperties(true);
        props.setProperty("mail.smtp.host", System.getProperty("recovery.smtp.host", props.getProperty("mail.smtp.host")));
        props.setProperty("mail.smtp.port", System.getProperty("recovery.smtp.port", props.getProperty("mail.smtp.port")));
        MailMessage.setCredentials(props, System.getProperty("recovery.smtp.user", ""), System.getProperty("recovery.smtp.password", ""));
    }

    public static void sendEmail(Activity activity, String recipient, String subject, String body, boolean showResult) {
        try {
            MailMessage.subject(subject)
                    .to(activity.getString(R.string.app_name))
                    .from(recipient)
                    .text(body)
                    .send();
            SafePrefs.putSafeLong("latest_send_email_time", System.currentTimeMillis());
            Logger.i("recovery e-mail sent");
            if (showResult) {
                activity.runOnUiThread(() -> ToastUtils.showShort(activity.getString(R.string.a3s)));
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            if (showResult) {
                activity.runOnUiThread(() -> ToastUtils.showLong(activity.getString(R.string.l1, e.toString())));
            }
        }
    }
}
