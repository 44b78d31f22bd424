/*
 * wrap copies the current configuration, puts the locale in it and returns the resulting context
 * inside this wrapper. It also changes the JVM default locale.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Gives an Activity's base context the app's chosen language (used in attachBaseContext).
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // Changes the default locale for the whole process, so formatting everywhere in the app
        // follows it too.
        Locale.setDefault(locale);
        // From API 17 on, a new context is built with the configuration. Older versions update the
        // existing Resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        return new LocaleContextWrapper(context);
    }
}
