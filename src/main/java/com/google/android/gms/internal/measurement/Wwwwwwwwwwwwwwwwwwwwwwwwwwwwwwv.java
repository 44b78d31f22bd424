/*
 * Defers a call until it runs. The constructor keeps a listener and an Activity. The overridden
 * method wraps the Activity in an ObjectWrapper and passes it, with a further value, to a member
 * reached through the listener's enclosing instance.
 */
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

final class Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv
  extends Wwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww
{
  private final Activity Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
  private final Wwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
  
  Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv(Wwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww listener, Activity activity)
  {
    // The superclass is an inner class, so it is built against the listener's own enclosing
    // instance.
    listener.this$0.super();
    this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = listener;
    this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = activity;
  }
  
  @Override
  final void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww()
    throws RemoteException
  {
    this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww.this$0.Wwwwwwwwwwwwwwwwwwwwwwwww.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(ObjectWrapper.wrap(this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww), Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww_3);
  }
}
