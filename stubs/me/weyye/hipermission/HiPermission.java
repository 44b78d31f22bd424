// Stand-in for HiPermission: the builder that shows the permission sheet and requests the listed runtime permissions.
package me.weyye.hipermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * A builder that shows a permission sheet for the listed runtime permissions, requests the missing ones for the
 * activity and reports each grant/denial, then finish (all granted) or close. All granted already: finish at
 * once.
 */
public class HiPermission {

    private static final String FRAGMENT_TAG = "hipermission_request";

    private final Context mContext;
    private String mTitle;
    private String mMsg;
    private String mSubTitle;
    private List<PermissionItem> mCheckPermissions;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static HiPermission Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(Context context) {
        return create(context);
    }

    public HiPermission title(String title) {
        mTitle = title;
        return this;
    }

    public HiPermission Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String title) {
        return title(title);
    }

    public HiPermission permissionSubTitle(String subTitle) {
        mSubTitle = subTitle;
        return this;
    }

    public HiPermission Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String subTitle) {
        return permissionSubTitle(subTitle);
    }

    public HiPermission msg(String msg) {
        mMsg = msg;
        return this;
    }

    public HiPermission Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String msg) {
        return msg(msg);
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        mCheckPermissions = permissionItems;
        return this;
    }

    public HiPermission Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(List<PermissionItem> permissionItems) {
        return permissions(permissionItems);
    }

    public void checkMutiPermission(PermissionCallback callback) {
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(callback);
    }

    public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(final Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww callback) {
        final List<PermissionItem> items = new ArrayList<>();
        if (mCheckPermissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (PermissionItem item : mCheckPermissions) {
                if (mContext.checkSelfPermission(item.Permission) != PackageManager.PERMISSION_GRANTED) {
                    items.add(item);
                }
            }
        }
        if (items.isEmpty()) {
            callback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            return;
        }
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            callback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            return;
        }
        final Activity activity = (Activity) mContext;
        StringBuilder message = new StringBuilder();
        if (mSubTitle != null) {
            message.append(mSubTitle).append("\n\n");
        }
        if (mMsg != null) {
            message.append(mMsg).append("\n");
        }
        // Each missing permission is one bullet line of its PermissionName; PermissionIconRes is
        // never read, while the library's sheet shows each permission with its icon.
        for (PermissionItem item : items) {
            message.append("\n\u2022 ").append(item.PermissionName);
        }
        new AlertDialog.Builder(activity)
                .setTitle(mTitle)
                .setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request(activity, items, callback))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> callback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww())
                .show();
    }

    private void request(Activity activity, List<PermissionItem> items, Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww callback) {
        RequestFragment fragment = new RequestFragment();
        fragment.items = items;
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** A view-less fragment that asks for the permissions and receives the answer. */
    public static class RequestFragment extends Fragment {
        List<PermissionItem> items;
        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (items == null || callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            String[] permissions = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                permissions[i] = items.get(i).Permission;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean allGranted = grantResults.length == permissions.length;
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    callback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(permissions[i], i);
                } else {
                    allGranted = false;
                    callback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(permissions[i], i);
                }
            }
            if (allGranted) {
                callback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            } else {
                callback.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
