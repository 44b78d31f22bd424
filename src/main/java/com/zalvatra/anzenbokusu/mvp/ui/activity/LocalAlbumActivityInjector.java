/*
 * Assigns an ImageBucketPresenter to bucketPresenter and a LocalAlbumAdapter to adapter on a
 * LocalAlbumActivity. The two static setters are independent, and each writes one field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.LocalAlbumAdapter;

import unnamed.ImageBucketPresenter;

public final class LocalAlbumActivityInjector {
  public static void setPresenter(com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity instance,
      ImageBucketPresenter presenter) {
    instance.bucketPresenter = presenter;
  }

  public static void setAdapter(com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity instance,
      LocalAlbumAdapter adapter) {
    instance.adapter = adapter;
  }
}
