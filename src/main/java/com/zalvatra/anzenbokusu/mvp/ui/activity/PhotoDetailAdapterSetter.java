/*
 * Gives a PhotoDetailActivity2 its DecryptingPhotoAdapter by assigning the activity's adapter
 * field directly.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptingPhotoAdapter;

public final class PhotoDetailAdapterSetter {
    public static void setAdapter(PhotoDetailActivity2 activity, DecryptingPhotoAdapter instance) {
        activity.adapter = instance;
    }
}
