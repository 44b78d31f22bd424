package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

public interface FileSafeView extends BaseView {
    void refresh();

    void showSafeBoxList(List<SafeBox> boxes);

    void showFileList(List<FileInfo> files);

    void showFileCount(int count);

    void showStatus(String status);

    void showProgress(int progress);

    void setItemChecked(int position, boolean checked);

    /**
     * Reports a message for the given path together with an error code.
     */
    void showFileMessage(String path, int errorCode);

    /**
     * Sets whether the item at this position for this path shows as loading.
     */
    void showFileCopyState(String path, int position, boolean loading);

    /**
     * selectedStates is passed alongside files, one flag per entry.
     */
    void showFileSelection(List<FileInfo> files, List<Boolean> selectedStates);
}
