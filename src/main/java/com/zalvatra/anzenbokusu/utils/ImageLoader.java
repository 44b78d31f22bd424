/*
 * Each with overload passes its argument to Glide.with and casts the returned manager to
 * GlideRequests. The cast works only when Glide is set up to build GlideRequests; otherwise it
 * throws ClassCastException.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * The app's Glide entry point (what Glide's annotation processor generates as GlideApp): the
 * request managers are GlideRequests.
 */
public final class ImageLoader {

    /**
     * Private constructor: only the static methods are used, and no instances can be made.
     */
    private ImageLoader() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
