/*
 * Starts the debug-logging update task when the context passes the Lllllllllll check and the
 * second Lllllllllll check is false.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

@Wwwwwwwwwwwwwwwwwwwwx
public final class Illlllllllllllllllllll {
   public static void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context) {
      if (!Lllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(context)) {
         return;
      }
      if (!Lllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) {
         // Submitting the task returns an Object, so the cast recovers the future.
         Xxxxxx future = (Xxxxxx) new Illllllllllllllllllll(context).Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
         Illlllllllllllllllll.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww("Updating ad debug logging enablement.");
         // Uuuuuu receives the future together with a label for this call site.
         Uuuuuu.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(future, "AdDebugLogUpdater.updateEnablement");
      }
   }
}
