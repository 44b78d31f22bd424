/*
 * Forwards the picturePath extra of each received intent to PicturePathHandler, logging each call.
 */
package com.zalvatra.anzenbokusu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvatra.anzenbokusu.utils.PicturePathHandler;

import unnamed.Logger;

public class TakePictureCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.trace();
        // A null intent is skipped; a missing extra is passed on as null.
        if (intent != null) {
            // 处理图片
            PicturePathHandler.handlePicturePath(intent.getStringExtra("picturePath"));
        }
    }
}
