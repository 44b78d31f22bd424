// Stand-in for Fabric Answers: analytics off; logCustom sends nothing anywhere.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    private static final Answers INSTANCE = new Answers();

    /**
     * Always an instance, so callers need not know whether Fabric.with ran.
     */
    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }
}
