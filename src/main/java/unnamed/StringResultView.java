package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;

/**
 * View that receives a single message string to show.
 */
public interface StringResultView extends BaseView {
    void showMessage(String message);

    /** The file was decrypted to this path and can be shown. */
    void showDecryptedImage(String filePath);
}
