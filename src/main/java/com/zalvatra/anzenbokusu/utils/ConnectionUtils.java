/*
 * Checks connectivity through the App singleton's ConnectivityManager and reads a network clock.
 * getInternetTime connects to a fixed address and takes the server's Date header, falling back to
 * the device clock when the request throws.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusufakelite.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import unnamed.Logger;

public class ConnectionUtils {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Online only when an active network exists and reports both connected and the
            // CONNECTED state; every other case falls through to the log and false.
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED)
                return true;
        }
        Logger.debug("network error!");
        return false;
    }

    public static boolean isOfflineWithToast(Activity activity) {
        // True means offline; the toast text is the qk string resource.
        boolean returnValue = !isNetworkAvailable();
        if (returnValue)
            ToastUtils.showShort(activity.getString(R.string.qk));
        return returnValue;
    }

    public static long getInternetTime() {
        long internetTime;
        URLConnection uc = null;
        try {
            URL url = new URL("http://www.baidu.com");//取得资源对象

            uc = url.openConnection();//生成连接对象
            uc.connect(); //发出连接
            // getDate gives milliseconds since the epoch, or 0 when the response has no Date
            // header.
            internetTime = uc.getDate(); //取得网站日期时间
            Logger.info("internet time is : " + TimeUtils.formatDate(internetTime));
        } catch (Exception e) {
            Logger.error("get internet time error: " + e.toString());
            internetTime = System.currentTimeMillis();
        } finally {
            // uc stays null if creating the URL or connection failed, and instanceof is false for
            // null.
            if (uc instanceof HttpURLConnection)
                ((HttpURLConnection) uc).disconnect();
        }
        return internetTime;
    }
}
