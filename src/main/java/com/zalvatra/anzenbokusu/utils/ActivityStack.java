package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Context;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.mvp.entity.MyUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：应用程序中 Activity 栈管理类<br>
 */
public class ActivityStack {
    /**
     * Order follows push calls. An Activity pushed twice needs two pops, because remove drops only
     * one entry.
     */
    private static List<Activity> activities = new ArrayList<>();

    /**
     * 添加Activity
     *
     * @param act <br>     Activity
     */
    public static void pushActivity(Activity act) {
        activities.add(act);
    }

    /**
     * 删除Activity
     *
     * @param act <br>     Activity
     */
    public static void popActivity(Activity act) {
        activities.remove(act);
    }

    /**
     * 获得Activity的数量
     */
    public static int getActivityCount(){
        return activities.size();

    }

    /**
     * 退出应用程序Activity
     */
    public static void finishAll() {
        // Activities stay in the list after finish. Removal relies on popActivity.
        for (Activity activity : activities) {
            if (!activity.isFinishing())
                activity.finish();
        }
    }

    // Exits the app when the current user has VIP level >= 1 and a valid account level >= 3
    public static boolean exitIfVipUser(Context ctx) {
        boolean ret = false;
        MyUser user = BmobUser.getCurrentUser(MyUser.class);
        ret = !(user == null || user.getVipLevel() < 1 || user.getValidAccountLevel() < 3);
        if (ret) {
            MiscUtils.goHome(ctx);
            // System.exit ends the whole process, so no further code in this app runs after it.
            System.exit(0);
        }
        return false;
    }
}
