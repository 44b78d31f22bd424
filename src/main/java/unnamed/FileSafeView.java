package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

/**
 * View of the safe box screens driven by FileManagePresenter. A screen overrides the callbacks it
 * shows; the others do nothing.
 */
public interface FileSafeView extends BaseView {
    default void refresh() {
    }

    default void showSafeBoxList(List<SafeBox> boxes) {
    }

    /** The files of the opened box (or of the recycle bin). */
    default void onFilesLoaded(List<FileInfo> files) {
    }

    default void showFileCount(int count) {
    }

    default void showStatus(String status) {
    }

    /** Decrypt progress in percent. */
    default void showProgress(int progress) {
    }

    /** Export finished with this many files (0 is a failure). */
    default void setItemChecked(int count, boolean completed) {
    }

    /**
     * Encrypt progress: "done/total" and percent.
     */
    default void showFileMessage(String message, int progress) {
    }

    /**
     * Export progress: "done/total", percent, and whether the files go back into a safe box.
     */
    default void showFileCopyState(String message, int progress, boolean restore) {
    }

    /**
     * selectedStates is passed alongside files, one flag per entry.
     */
    default void showFileSelection(List<FileInfo> files, List<Boolean> selectedStates) {
    }

    /** Encrypt finished with this many files (0 is a failure). */
    default void showExportResult(int count) {
    }

    /** A decrypted file is ready to be opened. */
    default void openDecryptedFile(String path) {
    }
}
