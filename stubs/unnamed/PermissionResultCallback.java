// Stand-in for a runtime-permission library's denial callback (renamed into unnamed): told which permissions were denied, and which for good.
package unnamed;

import java.util.List;

public interface PermissionResultCallback {
    void onPermissionDenied(List<String> deniedList, boolean isAllDenied);

    void onPermissionDeniedForever(List<String> deniedForeverList, boolean isAllDeniedForever);
}
