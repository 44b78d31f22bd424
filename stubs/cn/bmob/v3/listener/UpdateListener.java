// Stand-in for Bmob UpdateListener: receives null when an update succeeded, else the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
