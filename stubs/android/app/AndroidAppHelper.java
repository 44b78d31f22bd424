// Stand-in for the Xposed API's android.app.AndroidAppHelper: currentApplication() returns the running Application.
package android.app;

public final class AndroidAppHelper {

    private AndroidAppHelper() {
    }

    /** The process's Application, read from ActivityThread.currentApplication(); null when there is none or it can't be read. */
    public static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
