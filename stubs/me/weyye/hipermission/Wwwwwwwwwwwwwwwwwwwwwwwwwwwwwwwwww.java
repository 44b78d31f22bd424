// Stand-in for HiPermission's obfuscated entry class (W34): Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context) starts the same builder as HiPermission.create.
package me.weyye.hipermission;

import android.content.Context;

public class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww {

    private Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
    }

    public static HiPermission Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context) {
        return HiPermission.create(context);
    }
}
