package com.zalvatra.anzenbokusu;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Tests run behind App's integrity check: App.onCreate doesn't run, and only the context it sets is given. */
public final class MainProcess {

    public static void attach() throws Exception {
        Field appContext = App.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, RuntimeEnvironment.getApplication());
    }
}
