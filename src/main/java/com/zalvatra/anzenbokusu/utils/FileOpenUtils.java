package com.zalvatra.anzenbokusu.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.util.Locale;

/**
 * Opens a (decrypted) file in another app through the app's FileProvider.
 */
public class FileOpenUtils {

    /**
     * The MIME type comes from the suffix (any type when unknown). With chooser the user picks
     * the app every time.
     */
    public static void openFile(Context context, String filePath, String suffix, boolean chooser) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = StoragePaths.getFileUri(context, intent, new File(filePath));
        String mimeType = null;
        if (!TextUtils.isEmpty(suffix)) {
            String extension = suffix.startsWith(".") ? suffix.substring(1) : suffix;
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        }
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent target = chooser ? Intent.createChooser(intent, context.getString(R.string.fv)) : intent;
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(target);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, e.toString());
        }
    }
}
