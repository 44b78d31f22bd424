// Stand-in for Bmob BmobCallback2: a callback that receives a result and an error (one of them null).
package cn.bmob.v3.listener;

public abstract class BmobCallback2<T, E> {
    public abstract void done(T t, E e);
}
