/*
 * Holds the App and exposes its application-level Context; a null App makes getContext throw a
 * NullPointerException.
 */
package unnamed;

import android.content.Context;

import com.zalvatra.anzenbokusu.App;

public class AppHolder {
    private App app;

    public AppHolder(App app) {
        this.app = app;
    }

    public Context getContext() {
        return app.getApplicationContext();
    }
}
