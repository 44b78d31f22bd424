/*
 * Binds and releases the four VideoPlayerActivity view fields for ButterKnife. The constructor
 * finds each id in source and casts it to the field's type, failing if a view is missing or has
 * the wrong type. unbind nulls the same fields and the stored target.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusufakelite.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.u8, "field 'mProgressGroup'", LinearLayout.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.a22, "field 'mVideoPlayer'", JCVideoPlayerStandard.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.u6, "field 'mProgressBar'", CircleProgressBar.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.a0f, "field 'mToolbarTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so the null check above catches any later
    // call.
    this.target = null;

    target.mProgressGroup = null;
    target.mVideoPlayer = null;
    target.mProgressBar = null;
    target.mToolbarTitleTv = null;
  }
}
