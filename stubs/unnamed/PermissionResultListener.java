// Stand-in for XXPermissions' OnPermission (renamed into unnamed): told which permissions were granted and which denied.
package unnamed;

import java.util.List;

public interface PermissionResultListener {
    /**
     * all: every requested permission was granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * never: some were denied for good ("don't ask again").
     */
    void onDenied(List<String> permissions, boolean never);
}
