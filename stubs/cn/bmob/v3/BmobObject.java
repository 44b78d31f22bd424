// Stand-in for Bmob BmobObject: a cloud object; here kept in an in-memory table of this process (by objectId), with no network.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject implements Serializable {

    /**
     * Every stored object by objectId, in the order stored. Each entry is a private copy: callers
     * only ever hold copies, as they would hold objects decoded from a server reply.
     */
    static final Map<String, BmobObject> STORE = new LinkedHashMap<>();

    private static final Random RANDOM = new Random();

    private String objectId;
    private String createdAt;
    private String updatedAt;

    public String getObjectId() {
        return objectId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Writes this object's non-null values onto the stored object with the given id. A user can be
     * changed only while logged in (error 206 otherwise); an unknown id gives error 101.
     */
    public void update(String objectId, final UpdateListener listener) {
        BmobException error = null;
        synchronized (STORE) {
            BmobObject stored = objectId == null ? null : STORE.get(objectId);
            if (stored == null) {
                error = new BmobException(101, "Object not found for: " + objectId);
            } else if (stored instanceof BmobUser && !objectId.equals(BmobUser.currentUserId)) {
                error = new BmobException(206, "User cannot be altered without sessionToken Error.");
            } else {
                copyFields(this, stored, true);
                stored.updatedAt = now();
                this.objectId = objectId;
                this.updatedAt = stored.updatedAt;
            }
        }
        final BmobException result = error;
        if (listener != null) {
            deliver(() -> listener.done(result));
        }
    }

    /**
     * Gives the object an id and time stamps and keeps a copy of it.
     */
    void insert() {
        synchronized (STORE) {
            String id;
            do {
                id = newObjectId();
            } while (STORE.containsKey(id));
            objectId = id;
            createdAt = now();
            updatedAt = createdAt;
            STORE.put(id, copyOf(this, getClass()));
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String newObjectId() {
        String chars = "0123456789abcdef";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * A new instance of type holding source's values (of the fields both classes have).
     */
    static <T> T copyOf(BmobObject source, Class<T> type) {
        try {
            T copy = type.newInstance();
            copyFields(source, copy, false);
            return copy;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /**
     * Copies each instance field of target's class hierarchy that source also has. With
     * changesOnly, null values and the id and time stamps are left out.
     */
    static void copyFields(Object source, Object target, boolean changesOnly) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (!c.isInstance(source)) {
                continue;
            }
            if (changesOnly && c == BmobObject.class) {
                continue;
            }
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(source);
                    if (changesOnly && value == null) {
                        continue;
                    }
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
