// Stand-in for Bmob LogInListener: receives the logged-in user, or the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class LogInListener<T> extends BmobCallback2<T, BmobException> {
    @Override
    public abstract void done(T t, BmobException e);
}
