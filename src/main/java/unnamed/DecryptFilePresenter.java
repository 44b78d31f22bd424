/*
 * Decrypts one stored file off the main thread and reports the outcome to a StringResultView.
 * decryptFile picks the result path, checks free storage, runs CryptoUtils only for encrypt type
 * 0, then on the main thread shows either the result path or a message. The context field supplies
 * message strings and activity is passed to CryptoUtils, so both must be assigned before
 * decryptFile runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.StorageUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class DecryptFilePresenter extends BasePresenter<StringResultView, FileInfo>
        implements DecryptFileContract {

    Context context;
    Activity activity;

    public void decryptFile(FileInfo fileInfo) {
        //初始置为非取消状态
        CryptoUtils.setCancelled(false);

        // Type 0 writes to a file named by getEncryptName in the decrypt folder, where the viewer
        // looks for it. Any other type reports the encrypted path itself as the result.
        final String resultPath = fileInfo.getEncryptType() == 0 ? StoragePaths.getDefaultTypeDirectory() + "/" + fileInfo.getEncryptName() : fileInfo.getEncryptPath();

        // The emitter body runs on an io thread and the callbacks run on the main thread, since
        // they touch the view.
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            File encryptSrcFile = new File(fileInfo.getEncryptPath());
            // A missing source counts as 0 bytes, yet with >= even that fails when free space
            // reports 0.
            long encryptSrcFileTotal = encryptSrcFile.exists() ? encryptSrcFile.length() : 0;
            if (encryptSrcFileTotal >= StorageUtils.getFreeSpace()) {
                Logger.warn("device storage not enough!");
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }

            Logger.debug("开始解密~~~~~~");
            long milliseconds = System.nanoTime();
            // Any other encrypt type skips decryption and goes straight to completion, reporting
            // the encrypted path.
            if (fileInfo.getEncryptType() == 0 && !CryptoUtils.decryptFile(activity,
                        fileInfo.getEncryptPath(),
                        resultPath, false, fileInfo.getEncryptType(), null)) {
                emitter.onError(new Throwable("decrypt failed"));
                return;
            }
            // Elapsed nanoseconds divided by 1,000,000: a difference of 2,500,000 ns gives "2.5
            // ms".
            String ms = (System.nanoTime() - milliseconds) / 1000000d + " ms";
            String time = "解密完成~~~~~~ " + "耗时：" + ms;
            Logger.debug(time);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber(view, false) {

                    @Override
                    public void onNext(Object object) {
                        onProgress((Integer) object);
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        handleApiError(exception);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error(e.toString());
                        view.hideProgress();

                        // Matches the message of the storage Throwable raised in the emitter; any
                        // other error is shown with its toString text through R.string.l1.
                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            view.showMessage(context.getString(R.string.j9));
                            return;
                        }

                        view.showMessage(context.getString(R.string.l1, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                        // resultPath is captured before subscribing, so the view gets the path
                        // chosen above whether or not decryption ran.
                        view.showDecryptedImage(resultPath);
                    }

                    public void onProgress(Integer progress) {
                    }
                });
    }
}
