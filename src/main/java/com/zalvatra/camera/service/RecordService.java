/*
 * Takes one still photo when started with action 3 and saves it to the given path. onStartCommand
 * rejects other starts, clamps the requested camera id to the highest index the device has and
 * calls takePicture. takePicture opens the camera, points its preview at an offscreen
 * SurfaceTexture, starts the preview and requests a JPEG. The callback writes the JPEG, broadcasts
 * its absolute path to TakePictureCompleteReceiver as "picturePath", then releases the camera and
 * stops the service. The camera and the texture are shared fields, and release() nulls them so it
 * can run more than once.
 */
package com.zalvatra.camera.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.IBinder;

import com.zalvatra.anzenbokusu.receiver.TakePictureCompleteReceiver;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.Logger;

/**
 * The intruder camera. Started with action 3, it takes one picture with camera "cameraId"
 * (1, the front camera) without a preview, writes it to the "photo" path and hands that path to
 * TakePictureCompleteReceiver, which records the intruder shot; then it stops.
 */
public class RecordService extends Service {

    public static final int ACTION_TAKE_PICTURE = 3;

    private Camera camera;
    private SurfaceTexture surfaceTexture;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action stops this start without touching the camera.
        if (intent == null || intent.getIntExtra("action", 0) != ACTION_TAKE_PICTURE) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String photoPath = intent.getStringExtra("photo");
        int cameraId = intent.getIntExtra("cameraId", 1);
        try {
            // Clamps the id, so the default of 1 on a device with only one camera becomes min(1,
            // 0) = 0.
            takePicture(photoPath, Math.min(cameraId, Camera.getNumberOfCameras() - 1));
        } catch (Exception e) {
            Logger.error("take intruder picture failed: " + e.toString());
            // Failure before the callback is registered frees the camera here, because the
            // callback's own cleanup will never run.
            release();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void takePicture(final String photoPath, int cameraId) throws Exception {
        // Frees any camera left by an earlier start before opening a new one.
        release();
        camera = Camera.open(cameraId);
        // A picture needs a preview target even when nothing is shown.
        surfaceTexture = new SurfaceTexture(0);
        camera.setPreviewTexture(surfaceTexture);
        camera.startPreview();
        // Null shutter and raw callbacks; the lambda receives the compressed JPEG bytes.
        camera.takePicture(null, null, (data, cam) -> {
            try {
                File file = new File(photoPath);
                // Missing parent directories are created; a path with no parent skips this step.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
                // The broadcast is sent only after the file is fully written and closed by
                // try-with-resources.
                Intent done = new Intent(this, TakePictureCompleteReceiver.class);
                done.putExtra("picturePath", file.getAbsolutePath());
                sendBroadcast(done);
            } catch (Exception e) {
                Logger.error("save intruder picture failed: " + e.toString());
            } finally {
                // Runs whether saving succeeded or failed, so the camera is always freed and the
                // service always stopped after a picture arrives.
                release();
                stopSelf();
            }
        });
    }

    private void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void onDestroy() {
        // Also frees the camera if the service is destroyed before the picture callback arrives.
        release();
        super.onDestroy();
    }
}
