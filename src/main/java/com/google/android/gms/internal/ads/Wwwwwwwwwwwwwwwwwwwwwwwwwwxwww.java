/*
 * Client proxy for a remote binder interface named by the descriptor given to the base class; each
 * getter sends a fixed transaction code through the inherited call helper and decodes one value
 * from the reply parcel.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class Wwwwwwwwwwwwwwwwwwwwwwwwwwxwww extends com.google.android.gms.internal.ads.vg implements Wwwwwwwwwwwwwwwwwwwwwwwwwwwwxwww
{
    Wwwwwwwwwwwwwwwwwwwwwwwwwwxwww(final IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardItem");
    }
    
    @Override
    public final String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() throws RemoteException {
        // Code 1 replies with a string and code 2 with an int; the reply is recycled after the
        // value is read, and a failed remote call surfaces as RemoteException.
        final Parcel parcel = this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(1, this.Wwwwwwwww());
        final String string = parcel.readString();
        parcel.recycle();
        return string;
    }
    
    @Override
    public final int Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() throws RemoteException {
        final Parcel parcel = this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(2, this.Wwwwwwwww());
        final int result = parcel.readInt();
        parcel.recycle();
        return result;
    }
}
