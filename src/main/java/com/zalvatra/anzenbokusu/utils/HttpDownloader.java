/*
 * Downloads a URL to a local file and reports the saved path, using one lazily built OkHttpClient.
 * downloadFile checks the URL and connectivity before starting. It then runs the request, the copy
 * to disk and the media scan inside an RxJava Observable whose schedulers come from
 * SchedulerUtils. The absolute path reaches the observer through onNext, which either posts it on
 * EventBus with the caller's tag or shows it in a toast.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.zalvatra.anzenbokusufakelite.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.Logger;
import unnamed.MediaFileUtils;
import unnamed.StringPair;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

/**
 * HTTP（下载）
 */

public class HttpDownloader {

    /**
     * Shared by every download. It is volatile so that a thread reading it without the lock sees
     * the instance fully built.
     */
    private static volatile OkHttpClient client = null;

    /**
     * Double-checked locking: the outer check skips the lock once the client exists, and the inner
     * check stops two threads that both saw null from each building a client.
     */
    public static OkHttpClient getClient(){
        if (client == null) {
            synchronized (OkHttpClient.class){
                if (client == null) {
                    client = new OkHttpClient().newBuilder().build();
                }
            }
        }
        return client;
    }

    public static void downloadFile(final Activity activity, final String url, final String filePath,
                                    final boolean postEvent, final String eventTag){
        // A null or empty URL returns silently, with no toast and no request.
        if (TextUtils.isEmpty(url)){//地址为空返回
            return;
        }
        if (ConnectionUtils.isOfflineWithToast(activity)){
            return;
        }
        Logger.i("start download picture...");
        ToastUtils.showShort(activity.getString(R.string.a55));
        // The body runs when subscribe is called below, on whatever scheduler applySchedulers
        // sets.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // 请求失败的异常交给订阅者处理
            Request request = new Request.Builder().url(url).build();
            Response response = getClient().newCall(request).execute();
            // A non-2xx response is closed and turned into an IOException, which reaches onError
            // below and is only logged, so no path is emitted.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("download failed, http code: " + response.code());
            }
            FileOutputStream out = null;
            InputStream inputStream = null;
            try{
                int len;
                byte buf[] = new byte[1024*4];
                inputStream = response.body().byteStream();
                //保存为文件
                File file = new File(filePath);
                // Parent directories must exist before the FileOutputStream opens, or opening it
                // throws.
                StoragePaths.ensureParentDir(file.getAbsolutePath());
                out = new FileOutputStream(file);
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                while((len = inputStream.read(buf)) != -1){
                    out.write(buf,0,len);
                }
                out.flush();
                Logger.i("download file success,filepath: " + file.getAbsolutePath());
                //插入到图库
                MediaFileUtils.scanFile(file.getAbsolutePath());
                //返回路径
                emitter.onNext(file.getAbsolutePath());
            } catch (Exception e){
                // Save errors are logged and swallowed here. onNext is skipped, but onComplete
                // still fires and the observer's onError is not reached.
                Logger.e("download file failed,error: " + e.toString());
            } finally{
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.e(e.toString());
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger.e(e.toString());
                    }
                }
            }
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers()).
                subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object path) {
                        onPathReady((String) path);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                    }

                    // postEvent picks the delivery: a StringPair of (path, eventTag) posted on
                    // EventBus, or otherwise a toast built from a string resource with the path as
                    // its argument.
                    public void onPathReady(String path) {
                        if (postEvent) {//添加标签和拍照路径
                            EventBus.getDefault().post(new StringPair(path, eventTag));
                        } else {
                            ToastUtils.showShort(activity.getString(R.string.n1, path));
                        }
                    }
                });
    }
}
