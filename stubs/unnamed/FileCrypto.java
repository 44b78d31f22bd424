// Stand-in for Share2's FileUtil (renamed into unnamed): the Uri by which another app may read a file (the app's FileProvider from Android 7 on).
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileCrypto {

    private FileCrypto() {
    }

    /**
     * null if the file does not exist. The provider authority is the package name plus
     * ".myFileProvider", as the manifest declares it.
     */
    public static Uri getUri(Context context, String mimeType, File file) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".myFileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
