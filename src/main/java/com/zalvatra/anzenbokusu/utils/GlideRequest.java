/*
 * Subclass of Glide's RequestBuilder that re-declares each option and load method so it returns
 * GlideRequest instead of the base builder type, keeping chained calls typed to this class. Every
 * method delegates straight to the superclass and casts its result, so request state lives only in
 * the base builder. The casts hold as long as the superclass hands back this builder or a clone of
 * it. Instances come from the package-private constructor, which passes Glide, the request
 * manager, the result class and the context through unchanged.
 */
package com.zalvatra.anzenbokusu.utils;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Request builder whose option methods go through {@link GlideOptions}.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {

  @SuppressWarnings("unchecked")
  GlideRequest(
      @NonNull com.bumptech.glide.Glide glide,
      @NonNull com.bumptech.glide.RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context) {
    // Construction is only possible from this package, so the request manager that owns the
    // request creates it.
    super(glide, requestManager, transcodeClass, context);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions o) {
    // Options are merged into the base builder. The result is annotated @CheckResult, so callers
    // must chain on the returned builder rather than discard it.
    return (GlideRequest<TranscodeType>) super.apply(o);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> diskCacheStrategy(
      @NonNull DiskCacheStrategy in) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(in);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @NonNull
  @CheckResult
  public GlideRequest<TranscodeType> skipMemoryCache(
      boolean flag) {
    // A true flag keeps the loaded resource out of the memory cache. The cast only narrows the
    // return type.
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable Object o) {
    // The untyped model overload. The String, Integer and byte[] overloads below pick more
    // specific load paths in the base builder.
    return (GlideRequest<TranscodeType>) super.load(o);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@Nullable String o) {
    return (GlideRequest<TranscodeType>) super.load(o);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer o) {
    return (GlideRequest<TranscodeType>) super.load(o);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> load(
      @Nullable
          byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @SuppressWarnings("unchecked")
  @Override
  @CheckResult
  public GlideRequest<TranscodeType> clone() {
    // The copy is cast back so a cloned request can keep chaining with the typed methods.
    return (GlideRequest<TranscodeType>) super.clone();
  }
}
