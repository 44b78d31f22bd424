// Stand-in for the Bmob cloud SDK (cn.bmob.v3) entry point: no cloud; objects and users live in this process only (see BmobObject).
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    private static String applicationId;

    private Bmob() {
    }

    /**
     * Keeps the application id; there is no server to talk to.
     */
    public static void initialize(Context context, String appKey) {
        applicationId = appKey;
    }
}
