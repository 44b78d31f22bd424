/*
 * Gives Glide's request manager typed entry points that return the app's GlideRequest builder
 * instead of a plain RequestBuilder. Each overridden as/asBitmap/asDrawable/load method forwards
 * to a public helper that calls the superclass version and casts the result. asBuilder is where
 * GlideRequest objects are actually constructed, and it is reached through the overridden as().
 * setRequestOptions keeps the stored options as GlideOptions, so builders created later start from
 * the app's option type.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends com.bumptech.glide.RequestManager {
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return asDrawableRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        return asBitmapRequest();
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // The casts in the helpers below depend on the superclass building its requests through
        // as(). This override answers that call with a GlideRequest.
        return asBuilder(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return loadResourceId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String url) {
        return loadUrl(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable byte[] bytes) {
        return loadBytes(bytes);
    }

    /**
     * Takes the same four collaborators as the superclass and adds no state of its own.
     */
    public GlideRequests(@NonNull com.bumptech.glide.Glide glide, @NonNull Lifecycle lifecycle,
                  @NonNull RequestManagerTreeNode requestTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestTreeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> asBuilder(@NonNull Class<ResourceType> resourceClass) {
        // Every builder gets the shared glide instance, this manager and its context. That ties
        // each request to this manager rather than to a new one.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmapRequest() {
        // super.asBitmap() reaches the overridden as(Bitmap.class), so the object it returns is a
        // GlideRequest and the cast holds.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawableRequest() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadResourceId(@DrawableRes @Nullable @RawRes Integer resourceId) {
        // The resource ID is passed to the superclass unchanged, null included. The result is cast
        // the same way as the other load helpers.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadUrl(@Nullable String url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> loadBytes(@Nullable byte[] bytes) {
        return (GlideRequest<Drawable>) super.load(bytes);
    }

    /**
     * Plain options are layered onto a new GlideOptions so the stored options always have the
     * app type. Options that already have it are kept as they are.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
}
