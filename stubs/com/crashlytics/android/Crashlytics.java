// Stand-in for Crashlytics (Fabric kit): crash reporting off; registering it with Fabric does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
