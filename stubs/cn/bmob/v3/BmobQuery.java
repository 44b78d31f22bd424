// Stand-in for Bmob BmobQuery: finds the stored objects of one class in this process (see BmobObject); no network.
package cn.bmob.v3;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {

    /**
     * Hands the listener copies of every stored object of the listener's class, in the order they
     * were stored; the class is the listener's type argument. A class with no stored object has no
     * table yet: error 101, as the server answers for an unknown table.
     */
    public void findObjects(final FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        final List<T> found = new ArrayList<>();
        synchronized (BmobObject.STORE) {
            for (BmobObject stored : BmobObject.STORE.values()) {
                if (stored.getClass() == type) {
                    found.add(BmobObject.copyOf(stored, type));
                }
            }
        }
        final BmobException error = found.isEmpty()
                ? new BmobException(101, "object not found for " + type.getSimpleName() + ".") : null;
        BmobObject.deliver(() -> listener.done(error == null ? found : null, error));
    }
}
