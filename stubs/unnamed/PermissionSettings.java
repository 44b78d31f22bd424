// Stand-in for XXPermissions' settings jump (renamed into unnamed): opens the system page where the denied permissions can be granted by hand.
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

public class PermissionSettings {

    private PermissionSettings() {
    }

    /**
     * A permission with a page of its own (overlay, system settings, installing apps) opens that
     * page when it is the only one; anything else opens the app's details page.
     */
    public static void openSettings(Activity activity, List<String> deniedPermissions) {
        Uri packageUri = Uri.fromParts("package", activity.getPackageName(), null);
        Intent intent = null;
        if (deniedPermissions != null && deniedPermissions.size() == 1 && Build.VERSION.SDK_INT >= 23) {
            String permission = deniedPermissions.get(0);
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
            } else if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
            } else if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission) && Build.VERSION.SDK_INT >= 26) {
                intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            }
        }
        if (intent == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        activity.startActivity(intent);
    }

    public static void open(Activity activity, List<String> deniedPermissions) {
        openSettings(activity, deniedPermissions);
    }
}
