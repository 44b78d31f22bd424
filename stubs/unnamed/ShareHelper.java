// Stand-in for Share2 (renamed into unnamed): shares a file through the system's ACTION_SEND, optionally through a chooser.
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class ShareHelper {

    private static final String TAG = "ShareHelper";

    private final Activity activity;
    private final String type;
    private final Uri uri;
    private final String title;
    private final boolean showChooser;

    private ShareHelper(DialogBuilder builder) {
        this.activity = builder.activity;
        this.type = builder.type;
        this.uri = builder.uri;
        this.title = builder.title;
        this.showChooser = builder.showChooser;
    }

    /**
     * Starts the share; without a file to share nothing happens.
     */
    public void start() {
        if (activity == null || uri == null) {
            Log.w(TAG, "Nothing to share");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(type) ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (showChooser) {
            intent = Intent.createChooser(intent, title);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No app can share: " + e);
        }
    }

    public static class DialogBuilder {
        private final Activity activity;
        private String type = "*/*";
        private Uri uri;
        private String title;
        private boolean showChooser = true;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public DialogBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public DialogBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setShowChooser(boolean showChooser) {
            this.showChooser = showChooser;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
