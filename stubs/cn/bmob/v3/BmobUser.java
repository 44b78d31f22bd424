// Stand-in for Bmob BmobUser: sign-up, log-in and the current user, kept in this process (users by username, passwords compared); no network.
package cn.bmob.v3;

import android.text.TextUtils;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobUser extends BmobObject {

    /**
     * The objectId of the logged-in user, or null; guarded by STORE.
     */
    static String currentUserId;

    private String username;
    private String password;
    private String email;
    private Boolean emailVerified;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getEmailVerified() {
        return emailVerified;
    }

    /**
     * Stores this user under a new objectId and logs it in. A missing username or password gives
     * error 9018; a username or email already taken gives 202 or 203.
     */
    public <T> void signUp(final SaveListener<T> listener) {
        BmobException error = null;
        T user = null;
        synchronized (STORE) {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                error = new BmobException(9018, "username or password is null.");
            } else if (findUser(username) != null) {
                error = new BmobException(202, "username '" + username + "' already taken.");
            } else if (!TextUtils.isEmpty(email) && findUser(email) != null) {
                error = new BmobException(203, "email '" + email + "' already taken.");
            } else {
                emailVerified = false;
                insert();
                currentUserId = getObjectId();
                user = signedOut(copyOf(this, (Class<T>) getClass()));
            }
        }
        final BmobException signUpError = error;
        final T signedUp = user;
        if (listener != null) {
            deliver(() -> listener.done(signedUp, signUpError));
        }
    }

    /**
     * Logs in the user whose username or email is account, if the password matches; else error
     * 101.
     */
    public static <T> void loginByAccount(String account, String password, final LogInListener<T> listener) {
        T user = null;
        synchronized (STORE) {
            BmobUser stored = findUser(account);
            if (stored != null && stored.password != null && stored.password.equals(password)) {
                currentUserId = stored.getObjectId();
                user = (T) signedOut(copyOf(stored, stored.getClass()));
            }
        }
        final T loggedIn = user;
        if (listener != null) {
            deliver(() -> listener.done(loggedIn, loggedIn == null
                    ? new BmobException(101, "username or password incorrect.") : null));
        }
    }

    /**
     * A copy of the logged-in user as the given class, or null when nobody is logged in.
     */
    public static <T> T getCurrentUser(Class<T> userClass) {
        synchronized (STORE) {
            BmobObject stored = currentUserId == null ? null : STORE.get(currentUserId);
            if (stored == null) {
                return null;
            }
            return signedOut(copyOf(stored, userClass));
        }
    }

    public static void logOut() {
        synchronized (STORE) {
            currentUserId = null;
        }
    }

    /**
     * There is no mail service: a known email succeeds (no mail is sent), an unknown one gives
     * error 205.
     */
    public static void resetPasswordByEmail(String email, final UpdateListener listener) {
        BmobException error = null;
        synchronized (STORE) {
            BmobUser stored = TextUtils.isEmpty(email) ? null : findUser(email);
            if (stored == null || !email.equals(stored.email)) {
                error = new BmobException(205, "no user found with email '" + email + "'.");
            }
        }
        final BmobException result = error;
        if (listener != null) {
            deliver(() -> listener.done(result));
        }
    }

    /**
     * Changes the logged-in user's password if oldPassword matches (error 210 otherwise, 206 when
     * nobody is logged in).
     */
    public static void updateCurrentUserPassword(String oldPassword, String newPassword, final UpdateListener listener) {
        BmobException error = null;
        synchronized (STORE) {
            BmobUser stored = currentUserId == null ? null : (BmobUser) STORE.get(currentUserId);
            if (stored == null) {
                error = new BmobException(206, "User cannot be altered without sessionToken Error.");
            } else if (stored.password == null || !stored.password.equals(oldPassword)) {
                error = new BmobException(210, "old password incorrect.");
            } else if (TextUtils.isEmpty(newPassword)) {
                error = new BmobException(9018, "password is null.");
            } else {
                stored.password = newPassword;
            }
        }
        final BmobException result = error;
        if (listener != null) {
            deliver(() -> listener.done(result));
        }
    }

    /**
     * The stored user whose username or email is account; STORE must be held.
     */
    private static BmobUser findUser(String account) {
        if (account == null) {
            return null;
        }
        for (BmobObject object : STORE.values()) {
            if (object instanceof BmobUser) {
                BmobUser user = (BmobUser) object;
                if (account.equals(user.username) || account.equals(user.email)) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * Users handed out carry no password, as a server reply would not.
     */
    private static <T> T signedOut(T user) {
        if (user instanceof BmobUser) {
            ((BmobUser) user).password = null;
        }
        return user;
    }
}
