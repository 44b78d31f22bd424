/*
 * Reports whether the current user's storage is unlocked, and treats devices below API 24 as
 * always unlocked. A volatile flag caches a true answer, after which the UserManager is no longer
 * consulted. Until then each call looks up the manager, which is fetched lazily under
 * double-checked locking and cached in a volatile field.
 */
package com.google.android.gms.internal.measurement;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;
import android.support.annotation.RequiresApi;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

public class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwvv
{
  private static volatile UserManager Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
  /**
   * Starts true below API 24; on 24 and above it starts false and is filled in by the check below.
   */
  private static volatile boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = !Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
  
  private Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwvv() {}
  
  public static boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()
  {
    return Build.VERSION.SDK_INT >= 24;
  }
  
  public static boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context)
  {
    return (!Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()) || (Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(context));
  }
  
  @TargetApi(24)
  @RequiresApi(24)
  private static boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context)
  {
    boolean unlocked = Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    if (!unlocked) {
      int attempt = 1;
      // At most two attempts; a NullPointerException drops the cached UserManager and retries.
      while (attempt <= 2)
      {
        UserManager manager = Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(context);
        // With no UserManager available, the user is taken as unlocked and that answer is cached.
        if (manager == null)
        {
          Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = true;
          return true;
        }
        try
        {
          // A user that is not running is also counted as unlocked.
          unlocked = manager.isUserUnlocked() || !manager.isUserRunning(android.os.Process.myUserHandle());
          Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = unlocked;
        }
        catch (NullPointerException e)
        {
          Log.w("DirectBootUtils", "Failed to check if user is unlocked", e);
          // Clearing the cached manager makes the next attempt fetch a fresh one; after two
          // failures unlocked stays false and false is returned.
          Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = null;
          attempt++;
          continue;
        }
        break;
      }
      if (unlocked) {
        // Once unlocked, the cached manager is released, since the flag now short-circuits every
        // later call.
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = null;
      }
      return unlocked;
    }
    return true;
  }
  
  @TargetApi(24)
  @RequiresApi(24)
  @VisibleForTesting
  private static UserManager Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context)
  {
    UserManager manager = Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    if (manager == null)
    {
      synchronized (Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwvv.class)
      {
        manager = Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
        if (manager == null) {
          manager = Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = context.getSystemService(UserManager.class);
        }
      }
    }
    return manager;
  }
}
