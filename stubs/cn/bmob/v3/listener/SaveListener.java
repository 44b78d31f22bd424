// Stand-in for Bmob SaveListener: receives the saved object (for signUp: the user), or the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> extends BmobCallback2<T, BmobException> {
    @Override
    public abstract void done(T t, BmobException e);
}
