/*
 * Abstract base for screens that show one file from a safe box, handling the options-menu actions
 * on it: setting it as cover, moving it out, deleting it, exporting it, showing its details and
 * moving it to another box. It relies on inherited state (selectedFiles, safeBox,
 * fileManagePresenter, progressDialog), while subclasses supply currentFile. Delete and move work
 * runs inside an RxJava Observable composed with SchedulerUtils, reporting a count back to the UI
 * through an Observer that shows and hides loading and toasts.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.PrivacyDataManager;
import unnamed.ReturnToTaskEvent;
import unnamed.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class BaseDecryptFileActivity extends BaseSafeBoxActivity {

    protected FileInfo currentFile;

    /**
     * Each matched id returns true. Unmatched ids fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.x5://移出保险箱
                // The progress dialog is cleared before moving out. Only currentFile is passed here, unlike
                // the remove dialog, which passes selectedFiles.
                progressDialog = null;
                fileManagePresenter.moveFilesOut(currentFile, false, false, true);
                break;
            case R.id.x1:
                moveFilesOut();
                break;
            case R.id.gf://删除
                confirmDeleteFiles();
                break;
            case R.id.vc://导出
                exportSelectedFiles();
                break;
            case R.id.jc://移出保险箱
                confirmRemoveFromSafeBox();
                break;
            case R.id.go://查看详情
                showFileDetailDialog();
                break;
            case R.id.qo://移动至
                // For these three subclasses the theme is switched before the box chooser dialog
                // is built, so that dialog is created under the new style.
                if (this instanceof PhotoDetailActivity || this instanceof VideoPlayerActivity || this instanceof DecryptFileActivity) {
                    setTheme(R.style.h);
                }
                showChooseBoxDialog(true, null, null);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Marks currentFile as the cover of safeBox, posts a ReturnToTaskEvent carrying this task id,
     * then closes the screen and toasts.
     */
    private void moveFilesOut() {
        PrivacyDataManager.getInstance().setSafeBoxCover(safeBox, currentFile, false);
        EventBus.getDefault().post(new ReturnToTaskEvent(getTaskId()));
        finish();
        ToastUtils.showShort(getString(R.string.a3y));
    }

    /**
     * safeBoxFiles, isMoveIn and decryptKeys are ignored. The inherited selectedFiles are
     * decrypted into targetFolder, with no delete message.
     */
    @Override
    protected void encryptToFolder(List<FileInfo> safeBoxFiles, String targetFolder, boolean isMoveIn, List<String> decryptKeys) {
        decryptFilesToFolder(targetFolder, false);
    }

    /**
     * The Observable body calls moveFiles and then returnToTask, then emits selectedFiles.size()
     * as the result. isDelete changes only the toast shown afterwards, not what moveFiles receives
     * beyond its own flag.
     */
    private void decryptFilesToFolder(String targetFolder, boolean isDelete) {
        Observable.create(emitter -> {
            fileManagePresenter.moveFiles(targetFolder, selectedFiles, isDelete);
            fileManagePresenter.returnToTask(safeBox);
            emitter.onNext(selectedFiles.size());
            emitter.onComplete();

        }).compose(SchedulerUtils.applySchedulers()).subscribe(new Observer<Object>() {
            @Override
            public void onNext(Object o) {
                showResult((Integer) o);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                registerListener(disposable);
                // PhotoDetailActivity gets no loading message, but hideLoading is still called on
                // every end path below.
                if (!(BaseDecryptFileActivity.this instanceof PhotoDetailActivity)) {
                    showLoadingMessage(getString(R.string.a0i));
                }

            }

            public void showResult(Integer size) {
                if (isDelete) {
                    // Picks the singular or plural text by count. For example, size 1 uses u9 and
                    // size 3 uses u8 with 3 filled in.
                    String message = getString(size == 1 ? R.string.u9 : R.string.u8, size);
                    ToastUtils.showShort(message);
                }
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading view is hidden and the exception text is shown in a long
                // toast.
                Logger.error(e.toString());
                hideLoading();
                ToastUtils.showLong(getString(R.string.l1, e.toString()));

            }

            @Override
            public void onComplete() {
                // hideLoading runs here as well as after onNext.
                hideLoading();

            }
        });
    }

    /**
     * Only the target box's folder name is used. selectedFiles go there, not encryptedFiles.
     */
    @Override
    protected void encryptToSafeBox(List<FileInfo> encryptedFiles, SafeBox targetSafeBox, boolean isMoveIn, List<String> decryptKeys) {
        decryptFilesToFolder(targetSafeBox.getFolderName(), false);
    }

    /**
     * The message is chosen by selection size (1 gives the singular text). On confirm, the
     * "recycler_bin" pref, which defaults to true, decides between moving the files into a folder
     * named "recycler_bin" with isDelete set, so the delete toast appears, and deleting them
     * permanently.
     */
    private void confirmDeleteFiles() {
        new AlertDialog.Builder(this).setTitle(R.string.it)
                .setMessage(selectedFiles.size() == 1 ? R.string.a5z : R.string.a5w)
                .setPositiveButton(R.string.a5p, (dialogInterface, i) -> {
                    boolean useRecycler = SafePrefs.getSafeBoolean("recycler_bin", true);
                    if (useRecycler) {
                        decryptFilesToFolder("recycler_bin", true);
                    } else {
                        deleteEncryptFiles();
                    }
                })
                .setNegativeButton(R.string.f0, null).create().show();
    }

    /**
     * For each selected file, deletes the encrypted file on disk, removes its database record by
     * id and calls markCoverAlwaysFirst on it. size counts every file even when File.delete
     * returns false: with 3 files and one failed delete, 3 is still reported and all 3 records are
     * removed.
     */
    private void deleteEncryptFiles() {
        Observable.create(emitter -> {
            int size=0;
            for (FileInfo fileInfo : selectedFiles) {
                File encryptFile = new File(fileInfo.getEncryptPath());
                boolean isSuccess = encryptFile.delete();
                Logger.log("delete encrypt file" + encryptFile.getName() + " is success: " + isSuccess);
                PrivacyDataManager.getInstance().deleteFileInfo(fileInfo.getId());
                fileManagePresenter.markCoverAlwaysFirst(fileInfo);
                size++;
            }
            // returnToTask runs once, after the whole loop, not once per file.
            fileManagePresenter.returnToTask(safeBox);
            emitter.onNext(size);
            emitter.onComplete();

        }).compose(SchedulerUtils.applySchedulers()).subscribe(new Observer<Object>() {
            @Override
            public void onNext(Object o) {
                showResult((Integer) o);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                registerListener(disposable);
                if (!(BaseDecryptFileActivity.this instanceof PhotoDetailActivity)) {
                    showLoadingMessage(getString(R.string.a0i));
                }
            }

            public void showResult(Integer size) {
                // Exactly 1 uses j5 without a count. Any other value, including 0, uses j2 with
                // the number.
                String message = size == 1 ? getString(R.string.j5) : getString(R.string.j2, size);
                ToastUtils.showShort(message);
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                hideLoading();
                ToastUtils.showLong(getString(R.string.l1, e.toString()));
            }

            @Override
            public void onComplete() {
                hideLoading();
            }
        });
    }

    /**
     * Stops early, after the empty-selection toast, so exportFiles never gets a null or empty
     * list.
     */
    private void exportSelectedFiles() {
        if (isSelectionEmpty()) {
            return;
        }
        fileManagePresenter.exportFiles(selectedFiles, false, false, true);
    }

    /**
     * Unlike the x5 menu case, this passes the whole selectedFiles list to moveFilesOut once the
     * user confirms.
     */
    private void confirmRemoveFromSafeBox() {
        new AlertDialog.Builder(this).setTitle(R.string.m8)
                .setMessage(selectedFiles.size() == 1 ? R.string.a62 : R.string.a60)
                .setPositiveButton(R.string.a5p, (dialogInterface, i) -> {
                    progressDialog = null;
                    fileManagePresenter.moveFilesOut(selectedFiles, false, false, true);
                })
                .setNegativeButton(R.string.f0, null).create().show();
    }

    /**
     * A null list and an empty list are treated alike: a toast is shown and true is returned.
     */
    private boolean isSelectionEmpty() {
        if (selectedFiles == null || selectedFiles.size() == 0) {
            ToastUtils.showShort(getString(R.string.r8));
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no file is set.
     */
    private void showFileDetailDialog() {//查看详情
        if (currentFile == null) {
            return;
        }
        View detailView = createDetailView(currentFile);
        new AlertDialog.Builder(this).setTitle(R.string.mp)
                .setView(detailView)
                .setPositiveButton(R.string.a5p, null).create().show();
    }

    @NonNull
    private View createDetailView(FileInfo fileInfo) {
        // Inflated with no parent because it becomes the dialog's content view. The encrypt-type
        // row shows k8 when getEncryptType() is 0 and p1 for any other value.
        View detailView = getLayoutInflater().inflate(R.layout.dg, null);
        ((TextView) detailView.findViewById(R.id.jv)).setText(fileInfo.getOriginName());//名称
        ((TextView) detailView.findViewById(R.id.k6)).setText(fileInfo.getSize());//大小
        // Type 1 makes the image-size row visible; for any other type that row keeps its layout
        // default.
        if (1 == fileInfo.getType()) {//如果是图片
            detailView.findViewById(R.id.mb).setVisibility(View.VISIBLE);
            ((TextView) detailView.findViewById(R.id.ma)).setText(fileInfo.getImageSize());//图片大小
        }
        ((TextView) detailView.findViewById(R.id.az)).setText(fileInfo.getAddTime());
        ((TextView) detailView.findViewById(R.id.ff)).setText(fileInfo.getCreateTime());
        ((TextView) detailView.findViewById(R.id.jx)).setText(fileInfo.getEncryptPath());
        ((TextView) detailView.findViewById(R.id.sk)).setText(fileInfo.getOriginPath());
        ((TextView) detailView.findViewById(R.id.ia)).setText(getString(fileInfo.getEncryptType() == 0 ? R.string.k8 : R.string.p1));
        return detailView;
    }

}
