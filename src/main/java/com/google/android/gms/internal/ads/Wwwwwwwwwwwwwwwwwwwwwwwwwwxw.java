/*
 * Bundles the inputs of one request into a single immutable object whose constructor assigns each
 * of its many arguments to a public final field, so an instance is built once and only read
 * afterwards. Bundles, lists and other objects are stored by reference as passed, not copied. The
 * only logic is the handling of the first list argument, which sets an int flag and decides
 * whether two list fields are kept. The two Future<String> fields hold pending results that are
 * stored without being resolved.
 */
package com.google.android.gms.internal.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

@Wwwwwwwwwwwwwwwwwwwwx
public final class Wwwwwwwwwwwwwwwwwwwwwwwwwwxw
{
    /**
     * Every field is final and assigned exactly once in the constructor; the objects they refer to
     * can still be changed by whoever else holds them.
     */
    public final int Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv;
    public final zzwb Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public final String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwv;
    @Nullable
    public final zzyv Wwwwwwwwwwwwwwwwwwwwwwwwwwwwv;
    public final int Wwwwwwwwwwwwwwwwwwwwwv;
    public final String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv;
    public final String Wwwwwwwwwwwwwwwwv;
    public final Bundle Wwwwwwwwwwwwwwv;
    public final String Wwwwwwwwwwwwwwwwwwwwwwv;
    @Nullable
    public final Bundle Wwwwwwwwwwwwwwwwwwwwwwwwwwv;
    public final String Wwwwwwwww;
    /**
     * 3 when the constructor's list argument is non-null and non-empty, otherwise 0; it is always
     * set together with the two list fields that store list and list2.
     */
    public final int Wwwwwwwwwwwwwwwwwwwwwwww;
    public final String Wwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public final String Wwwwwwwwwwwwwww;
    public final ApplicationInfo Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public final zzafz Wwwwwwwwwwwwwwwv;
    public final boolean Wwww;
    public final boolean Wwwwwwwwwwwwwwwwwwwwv;
    public final boolean Wwwwwwwwwwwwwwwwwww;
    public final boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwv;
    public final boolean Wwwwwwwwwwwwwwwwwwwwwwwwwv;
    public final zzwf Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public final boolean Wwwwwwwwwwwwwwwwwwv;
    public final boolean Wwwwwwwwwwwwwwwwwwwv;
    public final String Wwwwwwwwwwwwwwwwwwwwwwwwwww;
    public final boolean Www;
    public final float Wwwwwwwwwwwwwwww;
    public final Future<String> Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv;
    public final Future<String> Wwwwwwwwwwwwwwwwwwwwwwwwv;
    public final float Wwwwwwww;
    public final boolean Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv;
    public final Bundle Wwwwwwwwwwwwwwwwwwwwwwwwww;
    public final Bundle Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv;
    public final int Wwwwww;
    public final int Wwwwwwwwwwwwwwwww;
    public final int Wwwww;
    public final int Wwwwwwwwwwwwwwwwww;
    @Nullable
    public final List<String> Wwwwwwwwwwww;
    public final boolean Wwwwwww;
    public final String Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    @Nullable
    public final PackageInfo Wwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public final String Wwwwwwwwwww;
    public final ArrayList<String> Wwwwwwwwwwwwwwwwwv;
    public final long Wwwwwwwwwwwwww;
    public final String Wwwwwwwwwwwww;
    public final List<String> Wwwwwwwwwwwwwwwwwwwwwww;
    /**
     * Holds list2 under the same condition as the field above, so a non-null list2 is discarded
     * whenever list is null or empty.
     */
    public final List<String> Wwwwwwwwwwwwwwwwwwwwww;
    public final Bundle Wwwwwwwwwwwwwwwwwwww;
    @Nullable
    public final Bundle Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
    public final zzacp Wwwwwwwwww;
    public final List<Integer> Wwwwwwwwwwwwwwwwwwwwwwwv;
    public final List<String> Wwwwwwwwwwwwwwwwwwwww;
    public final zzbbi Wwwwwwwwwwwwwwwwwwwwwwwww;
    
    public Wwwwwwwwwwwwwwwwwwwwwwwwwwxw(@Nullable final Bundle bundle, final zzwb adSizeParcel, final zzwf adRequestParcel, final String packageName, final ApplicationInfo applicationInfo, @Nullable final PackageInfo packageInfo, final String appVersion, final String userAgent, final zzbbi deviceInfo, final Bundle extras, final List<String> list, final List<String> list2, final Bundle searchExtras, final boolean debugMode, final int width, final int height, final float density, final String networkType, final long timestamp, final String requestHash, @Nullable final List<String> neighboringUrls, final String requestId, final zzacp publisherId, final String adPolicy, final float scale, final boolean secureConnection, final int viewWidth, final int viewHeight, final boolean enableCookies, final boolean locationEnabled, final Future<String> webViewFuture, final String adUnitId, final boolean nonInteractive, final int adFormat, final Bundle networkExtras, final String adSlot, @Nullable final zzyv adSettings, final boolean rewardAllowed, final Bundle mediationExtras, final boolean preloadEnabled, final Future<String> tokenFuture, final List<Integer> allowedFormats, final String mediationId, final List<String> keywords, final int adTypeFlags, final boolean fullscreen, final boolean testMode, final boolean interstitialOnly, final ArrayList<String> deviceIds, final String adUrl, final zzafz adRequest, final Bundle extras2) {
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = bundle;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = adSizeParcel;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = adRequestParcel;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = packageName;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwww = applicationInfo;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwww = packageInfo;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwww = appVersion;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwww = userAgent;
        this.Wwwwwwwwwwwwwwwwwwwwwwwww = deviceInfo;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwww = extras;
        this.Wwwwwwwwwwwwwwwwwww = debugMode;
        this.Wwwwwwwwwwwwwwwwww = width;
        this.Wwwwwwwwwwwwwwwww = height;
        this.Wwwwwwwwwwwwwwww = density;
        // The null test comes first so that a null list skips size() instead of throwing. Example:
        // a list of two entries gives flag 3 and both lists stored; an empty or null list gives 0
        // and both fields null, whatever list2 holds.
        if (list != null && list.size() > 0) {
            this.Wwwwwwwwwwwwwwwwwwwwwwww = 3;
            this.Wwwwwwwwwwwwwwwwwwwwwww = list;
            this.Wwwwwwwwwwwwwwwwwwwwww = list2;
        }
        else {
            this.Wwwwwwwwwwwwwwwwwwwwwwww = 0;
            this.Wwwwwwwwwwwwwwwwwwwwwww = null;
            this.Wwwwwwwwwwwwwwwwwwwwww = null;
        }
        this.Wwwwwwwwwwwwwwwwwwww = searchExtras;
        this.Wwwwwwwwwwwwwww = networkType;
        this.Wwwwwwwwwwwwww = timestamp;
        this.Wwwwwwwwwwwww = requestHash;
        // Stored as passed, so unlike the two list fields above it can be null even when the flag
        // is 3.
        this.Wwwwwwwwwwww = neighboringUrls;
        this.Wwwwwwwwwww = requestId;
        this.Wwwwwwwwww = publisherId;
        this.Wwwwwwwww = adPolicy;
        this.Wwwwwwww = scale;
        this.Wwwwwww = secureConnection;
        this.Wwwwww = viewWidth;
        this.Wwwww = viewHeight;
        this.Wwww = enableCookies;
        this.Www = locationEnabled;
        // Neither future is resolved here, so building the object never waits on them; a later
        // get() on these fields may block or throw.
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv = webViewFuture;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv = adUnitId;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv = nonInteractive;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv = adFormat;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwv = networkExtras;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwv = adSlot;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwv = adSettings;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwwv = rewardAllowed;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwwv = mediationExtras;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwwv = preloadEnabled;
        this.Wwwwwwwwwwwwwwwwwwwwwwwwv = tokenFuture;
        this.Wwwwwwwwwwwwwwwwwwwwwwwv = allowedFormats;
        this.Wwwwwwwwwwwwwwwwwwwwwwv = mediationId;
        this.Wwwwwwwwwwwwwwwwwwwww = keywords;
        this.Wwwwwwwwwwwwwwwwwwwwwv = adTypeFlags;
        this.Wwwwwwwwwwwwwwwwwwwwv = fullscreen;
        this.Wwwwwwwwwwwwwwwwwwwv = testMode;
        this.Wwwwwwwwwwwwwwwwwwv = interstitialOnly;
        this.Wwwwwwwwwwwwwwwwwv = deviceIds;
        this.Wwwwwwwwwwwwwwwwv = adUrl;
        this.Wwwwwwwwwwwwwwwv = adRequest;
        this.Wwwwwwwwwwwwwwv = extras2;
    }
}
