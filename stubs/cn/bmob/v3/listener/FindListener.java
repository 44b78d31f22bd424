// Stand-in for Bmob FindListener: receives the objects a query found, or the error.
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> extends BmobCallback2<List<T>, BmobException> {
    @Override
    public abstract void done(List<T> list, BmobException e);
}
