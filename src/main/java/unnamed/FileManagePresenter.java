/*
 * Runs the vault's file work: it loads safe boxes and their file lists, moves records between
 * boxes and the recycle bin, and runs encryption, export and single-file decryption as RxJava jobs
 * whose work happens on an io thread and whose results reach the view on the main thread. Each
 * long job first resets the shared byte counters, file counters and cancel flags. It then compares
 * the total size with free storage, runs the files one by one and reports "current/total" text and
 * a percent to the view. Records and boxes are read and written through PrivacyDataManager.
 * EventBus events tell other screens to return to a task, finish an export or exit. All jobs share
 * one set of counter fields, so two jobs running at once would mix their progress values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.Formatter;

import cn.bmob.v3.BmobUser;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutCameraActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UpdateAccountActivity;
import com.zalvatra.anzenbokusufakelite.R;
import com.zalvatra.anzenbokusu.utils.PremiumUtils;
import com.zalvatra.anzenbokusu.utils.ActivityStack;
import com.zalvatra.anzenbokusu.utils.AppTasks;
import com.zalvatra.anzenbokusu.utils.CryptoUtils;
import com.zalvatra.anzenbokusu.utils.FileOpenUtils;
import com.zalvatra.anzenbokusu.utils.ImageUtils;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.StorageUtils;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

/**
 * The activity and context fields must be set before any call that shows a string, builds a
 * dialog, starts an activity or posts a ReturnToTaskEvent, because those paths read them directly
 * and cast context to Activity.
 */
public class FileManagePresenter extends
        BasePresenter<FileSafeView, FileInfo> implements DirectoryFileView {

    /**
     * The add*Length helpers add to this value rather than replace it, so every job sets it to
     * zero before summing; progress percents are computed against it.
     */
    private long fileLength;    // 总共加密（导出）的总文件大小
    /**
     * Grows by each amount the CryptoUtils progress callback reports, during both multi-file
     * export and single-file decryption.
     */
    private long processedBytes;//已经解密（导出）的文件大小
    /**
     * Encryption's counterpart of processedBytes, divided by fileLength in the same way to get a
     * percent.
     */
    private long doneBytes;     //已经加密的文件大小

    /**
     * Starts at the list size and drops by one for each file that fails, so the "current/total"
     * text shows only files still expected to finish.
     */
    private int totalCount;   // 总共要加密（导出）的文件个数
    /**
     * One-based position of the file being exported; it is the value sent with each progress event
     * and the value passed to setItemChecked at the end.
     */
    private int currentIndex;
    /**
     * Last whole percent sent to the view; a new event is emitted only when the computed percent
     * is at least one point above it.
     */
    private int progressPercent;
    /**
     * Encryption's counterpart of currentIndex: it starts at 1 and never goes past totalCount.
     */
    private int successCount;

    /**
     * Read by the export and encrypt loops before each file, and by decryptFiles after its single
     * decrypt.
     */
    private boolean cancelled;

    Activity activity;
    Context context;

    /**
     * Package-private and empty, so the view and the two context fields are supplied from outside
     * after construction.
     */
    FileManagePresenter() {
    }

    /**
     * Seeds the default boxes once for whichever space is active, then emits that space's box
     * list, which ends up in showSafeBoxList.
     */
    public void loadSafeBoxes() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            initSafeBoxOnce(PrivacyDataManager.isMockSpace()
                    ? "init_mock_safe_box" : "init_safe_box");
            emitter.onNext(PrivacyDataManager.getInstance().getSafeBoxesForSpace());
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new ProgressSubscriber(view, true) {

                    @Override
                    public void onNext(Object o) {
                        // The emitter carries Object, so the list is cast back here; the only item
                        // emitted is the list from getSafeBoxesForSpace.
                        onSafeBoxesLoaded((List<SafeBox>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                    }

                    public void onSafeBoxesLoaded(List<SafeBox> objects) {
                        // The base subscriber's onNext runs before the list is handed to the view.
                        super.onNext(objects);
                        FileManagePresenter.this.view.showSafeBoxList(objects);
                    }
                });
    }

    // 假空间和真空间分别记录, 只在首次创建默认安全箱
    private void initSafeBoxOnce(String key) {
        // A key that was never written reads as false, so defaults are seeded. The flag is written
        // only after saveDefaultSafeBoxes returns, so an exception there leaves it unset and the
        // next load tries again.
        if (!SafePrefs.getSafeBoolean(key, false)) {
            PrivacyDataManager.getInstance().saveDefaultSafeBoxes();
            SafePrefs.putSafeBoolean(key, true);
        }
    }

    /**
     * Runs the same load again; after the first run the seeding check finds its flag set and does
     * nothing.
     */
    public void reloadSafeBoxes() {
        loadSafeBoxes();
    }

    /**
     * With restore true the files go into safeboxName as recycled items: each gets a delete time
     * and keeps its old folder as the source, which restoreFromRecycleBin reads back later. With
     * restore false this is a plain move between boxes, after which the screen returns to the
     * target box.
     */
    public void moveFiles(String safeboxName, List<FileInfo> fileInfos, boolean restore) {
        for (FileInfo fileInfo : fileInfos) {
            Logger.d("移动的文件： " + fileInfo);
            // Runs before the folder name changes, so it checks the box the file is leaving and
            // pins that box's cover if this file was the cover.
            markCoverAlwaysFirst(fileInfo);
            if (restore) {
                fileInfo.setDeleteTime(System.currentTimeMillis());
                // 来自哪个安全箱
                fileInfo.setFromFolderName(fileInfo.getFolderName());
            }
            fileInfo.setFolderName(safeboxName);
            fileInfo.setChecked(false);
        }

        // All changed records are written in one call after the loop.
        PrivacyDataManager.getInstance().updateFileInfos(fileInfos);
        if (!restore) {
            // getSafeBoxByFolder may return null; returnToTask logs that case and returns without
            // posting.
            returnToTask(PrivacyDataManager.getInstance().getSafeBoxByFolder(safeboxName));
        }
    }

    /**
     * Loads every record in the box off the main thread and passes the list to onFilesLoaded. When
     * a current user exists and getF() is above zero, it first posts ExitEvent, finishes every
     * activity on the stack and clears decrypted files. The load still runs afterwards.
     */
    public void openSafeBox(SafeBox safeBox) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            MyUser user = BmobUser.getCurrentUser(MyUser.class);

            if (null != user && user.getF() > 0) {
                EventBus.getDefault().post(new ExitEvent());
                ActivityStack.finishAll();
                MiscUtils.clearDecryptedFiles();

            }
            emitter.onNext(PrivacyDataManager.getInstance().getFileInfosInBox(safeBox));
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new ProgressSubscriber(view, true) {

                    @Override
                    public void onNext(Object o) {
                        onFileInfosLoaded((List<FileInfo>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        FileManagePresenter.this.registerListener(disposable);
                    }

                    public void onFileInfosLoaded(List<FileInfo> objects) {
                        super.onNext(objects);
                        FileManagePresenter.this.view.onFilesLoaded(objects);
                    }
                });

    }

    /**
     * Same flow as openSafeBox, including the user check, but the list comes from
     * getTypeOneFileInfosInBox.
     */
    public void openSafeBoxFiles(SafeBox safeBox) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            MyUser user = BmobUser.getCurrentUser(MyUser.class);

            if (null != user && user.getF() > 0) {
                EventBus.getDefault().post(new ExitEvent());
                ActivityStack.finishAll();
                MiscUtils.clearDecryptedFiles();

            }
            emitter.onNext(PrivacyDataManager.getInstance().getTypeOneFileInfosInBox(safeBox));
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new ProgressSubscriber(view, true) {

                    @Override
                    public void onNext(Object o) {
                        onFileInfosLoaded((List<FileInfo>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        FileManagePresenter.this.registerListener(disposable);
                    }

                    public void onFileInfosLoaded(List<FileInfo> objects) {
                        super.onNext(objects);
                        FileManagePresenter.this.view.onFilesLoaded(objects);
                    }
                });

    }

    public void loadRecycleBin() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Expired items are purged before the read, so the list passed to the view never
            // contains them.
            PrivacyDataManager.getInstance().deleteExpiredRecycledFiles();
            emitter.onNext(PrivacyDataManager.getInstance().getRecycledFileInfos());
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new ProgressSubscriber(view, true) {

                    @Override
                    public void onNext(Object o) {
                        onFileInfosLoaded((List<FileInfo>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        FileManagePresenter.this.registerListener(disposable);
                    }

                    public void onFileInfosLoaded(List<FileInfo> objects) {
                        super.onNext(objects);
                        FileManagePresenter.this.view.onFilesLoaded(objects);
                    }
                });
    }


    // 导出某个安全箱的所有文件
    public void exportSafeBox(SafeBox safeBox) {
        // Plain export of one box: ret and toMediaStore are both false, so records stay in place,
        // files go to the export path and no event is posted at the end.
        List<FileInfo> fileInfos = PrivacyDataManager.getInstance().getFileInfosInBox(safeBox);
        exportFiles(fileInfos, false, false, true);
    }

    // 导出所有的安全箱文件内的全部文件
    public void exportAllFiles() {
        // Exports every record; toMediaStore is true here, so completion posts a
        // ReturnToTaskEvent.
        List<FileInfo> fileInfos = PrivacyDataManager.getInstance().getFileInfos();
        exportFiles(fileInfos, false, true, true);
    }

    /**
     * 移出保险箱. Runs exportFiles with ret set: each file is decrypted back (to its origin path
     * when toOriginPath) and its record and encrypted copy are removed. keepInVault makes it a
     * plain export that keeps both.
     */
    public void moveFilesOut(List<FileInfo> fileInfos, boolean keepInVault, boolean toMediaStore, boolean toOriginPath) {
        exportFiles(fileInfos, !keepInVault, toMediaStore, toOriginPath);
    }

    public void moveFilesOut(FileInfo fileInfo, boolean keepInVault, boolean toMediaStore, boolean toOriginPath) {
        // Wraps the file in a one-item list that cannot be changed; exportFiles only reads the
        // list.
        moveFilesOut(Collections.singletonList(fileInfo), keepInVault, toMediaStore, toOriginPath);
    }

    /**
     * 解密导出文件，ret 为 true 时恢复文件并删除数据库记录
     */
    public void exportFiles(List<FileInfo> fileInfos, boolean ret, boolean toMediaStore, boolean isShowCompleteFrame) {
        // An empty list only shows a toast and returns before any counter is reset.
        if (fileInfos.size() <= 0) {
            ToastUtils.showLong(context.getString(R.string.ke));
            return;
        }

        // Both cancel flags and all counters are reset on the calling thread before subscribing,
        // so a cancel left from an earlier job cannot stop this one and progress starts from zero.
        cancelled = false;
        CryptoUtils.setCancelled(false);
        totalCount = fileInfos.size();
        // The view renders these as "index/total", so three files start as 1/3.
        currentIndex = 1;
        processedBytes = 0;
        fileLength = 0;
        progressPercent = 0;

        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Sums encrypted file sizes into fileLength; a missing file adds 0, because
            // File.length returns 0 for it.
            addDecryptLength(fileInfos);

            // The error message is the exact literal that onError matches below. Setting
            // currentIndex to 0 first means setItemChecked receives 0 for this case.
            if (fileLength >= StorageUtils.getFreeSpace()) { //设备剩余空间不足
                Logger.w("device storage not enough!");
                currentIndex = 0;
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }

            Logger.d("开始~~~~~~" + (ret ? "恢复" : "导出"));
            long startTime = System.nanoTime();

            for (FileInfo fileInfo : fileInfos) {
                // Checked only before each file; stopping a file already being decrypted depends
                // on CryptoUtils's own cancel flag.
                if (cancelled) {
                    break;
                }
                // Destination: ret with isShowCompleteFrame goes to the origin path, every other
                // export to the export folder (PrivacySafe/Export, as the progress text says).
                boolean result = CryptoUtils.decryptFile(activity, fileInfo.getEncryptPath(), ret && isShowCompleteFrame ? fileInfo.getOriginPath() : StoragePaths.getExportPath(fileInfo), ret,
                        fileInfo.getEncryptType(), value -> {
                            // Example: with fileLength 1000 and progressPercent 0, chunks bringing
                            // processedBytes to 7 give 0 percent and emit nothing; reaching 15
                            // gives 1 percent, which is sent with the current index.
                            processedBytes += value;
                            float progress = ((float) processedBytes) / fileLength;
                            int percent = (int) (progress * 100);
                            if (percent - progressPercent >= 1) {
                                progressPercent = percent;
                                emitter.onNext(currentIndex);
                            }
                        });
                // A failed file is not deleted from the database. With ret, a decrypted file's
                // record is removed, and when the target is not the media store its box cover is
                // pinned if it was this file.
                if (result) {
                    if (ret) {
                        // 恢复文件，删除数据
                        PrivacyDataManager.getInstance().deleteFileInfo(fileInfo.getId());
                        if (!toMediaStore) {
                            markCoverAlwaysFirst(fileInfo);
                        }
                    }
                    // Example with three files where the second fails: the first success moves the
                    // index to 2, the failure drops totalCount to 2, and the third success leaves
                    // the index at 2 because it may not pass the total, ending at 2/2.
                    if (currentIndex < totalCount) {
                        currentIndex++;
                    }
                } else {
                    totalCount--;
                }
            }
            if (cancelled) {
                // Undoes the advance made for the file that was about to start, so the index
                // reflects files actually finished.
                currentIndex--;
            }
            if (totalCount == 0) {
                // When every file failed, the index becomes 0 to match a total of 0.
                currentIndex = 0;
            }
            if (ret && toMediaStore) {
                // Intruder shots are cleared only when files are moved out of the vault into the
                // media store.
                PrivacyDataManager.getInstance().clearIntruderShoots();
            }

            String time = ((System.nanoTime() - startTime) / 1000000d) + " ms";
            Logger.d((ret ? "恢复" : "导出") + "完成~~~~~~ 耗时：" + time);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        registerListener(disposable);
                        // The first state is drawn at subscribe time, before any bytes are
                        // processed, so the view shows 1/N at the current percent.
                        view.showFileCopyState(1 + "/" + totalCount, progressPercent, ret);
                    }

                    @Override
                    public void onNext(Object value) {
                        onProgress((Integer) value);
                    }

                    public void onProgress(final Integer value) {
                        // The index comes from the event, while the percent is read from the field
                        // when the event is delivered on the main thread.
                        view.showFileCopyState(value + "/" + totalCount, progressPercent, ret);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.setItemChecked(currentIndex, ret);
                        // Matches the literal emitted by the storage check; any other error is
                        // shown with its text inside the generic message.
                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            view.showError(context.getString(R.string.j9));
                        } else {
                            view.showError(context.getString(R.string.l1, e.toString()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.setItemChecked(currentIndex, ret);
                        if (toMediaStore) {
                            // context is cast to Activity to get the task id, so context must be
                            // an Activity for this call. A plain export with neither flag set
                            // posts nothing.
                            EventBus.getDefault().post(new ReturnToTaskEvent(((Activity) context).getTaskId()));
                        } else if (ret) {
                            EventBus.getDefault().post(new ExportFinishedEvent());
                        }
                    }
                });
    }


    /**
     * 文件是所在安全箱的封面时，标记封面始终置顶
     *
     * @param fileInfo
     */
    public void markCoverAlwaysFirst(FileInfo fileInfo) {
        SafeBox safeBox = PrivacyDataManager.getInstance().getSafeBoxByFolder(fileInfo.getFolderName());
        // Only when the box still exists and its cover is this very encrypted file does the cover
        // get pinned first. A box whose cover was never set has no cover name.
        if (safeBox != null && fileInfo.getEncryptName().equals(safeBox.getCoverFileName())) {
            safeBox.setIsCoverAlwaysFirst(true);
            PrivacyDataManager.getInstance().updateSafeBox(safeBox);
        }
    }

    /**
     * Reverses a move into the recycle bin: each file goes back to its saved source folder and
     * loses its delete time and source name. The distinct source folder names are collected so
     * each box is checked once.
     */
    public void restoreFromRecycleBin(List<FileInfo> fileInfos) {
        Logger.trace();
        List<String> safeBoxes = new ArrayList<>();
        for (FileInfo fileInfo : fileInfos) {
            String fromFolder = fileInfo.getFromFolderName();
            Logger.d("restore recycler bin file: " + fileInfo);
            fileInfo.setFolderName(fromFolder);
            fileInfo.setDeleteTime(null);
            fileInfo.setFromFolderName(null);
            fileInfo.setChecked(false);
            // The list keeps the order of first appearance; for example, sources A, B, A give [A,
            // B].
            if (!safeBoxes.contains(fromFolder)) {
                safeBoxes.add(fromFolder);
            }
        }
        PrivacyDataManager.getInstance()
                .updateFileInfos(fileInfos);
        // Runs after the records are written, so each box is recreated if needed and refreshed
        // while its files are already back in it.
        ensureSafeBoxes(safeBoxes);

        // The cast means context must be an Activity here.
        EventBus.getDefault()
                .post(new ReturnToTaskEvent(((Activity) context).getTaskId()));
    }

    // 安全箱已被删除时，恢复后重新创建一个
    private void ensureSafeBoxes(List<String> folderNames) {
        // A missing box is rebuilt with the next sort index, the saved credential and the current
        // space's mock flag. Every listed box, old or new, then gets refreshSafeBoxCover.
        for (String safeBoxName : folderNames) {
            SafeBox safeBox = PrivacyDataManager.getInstance().getSafeBoxByFolder(safeBoxName);
            if (safeBox == null) {
                int sortIndex = PrivacyDataManager.getInstance().getNextSortIndex();
                safeBox = new SafeBox(safeBoxName, sortIndex,
                        MiscUtils.getSavedCredential(), PrivacyDataManager.isMockSpace());
                PrivacyDataManager.getInstance().insertSafeBox(safeBox);
            }
            PrivacyDataManager.getInstance()
                    .refreshSafeBoxCover(safeBox);
        }
    }

    // 删除安全箱，并把排在它后面的安全箱序号前移一位
    public void adjustSortIndex(SafeBox safeBox) {
        // Runs on a bare thread with no callback, so the caller gets no signal when the delete and
        // shift finish.
        new Thread(() -> {
            PrivacyDataManager.getInstance().deleteSafeBox(safeBox);
            List<SafeBox> safeBoxes;
            // The upper bound of the shift comes from getNextSortIndex(). Example: deleting
            // index 2 with a bound of 5 moves boxes 3, 4 and 5 to 2, 3 and 4.
            int maxIndex = PrivacyDataManager.getInstance().getNextSortIndex();
            // When the deleted box's index is not below the bound, no box needs to move.
            if (safeBox.getSortIndex() < maxIndex) {
                safeBoxes = PrivacyDataManager.getInstance()
                        .getSafeBoxesBySortRange(safeBox.getSortIndex() + 1, maxIndex);
                for (SafeBox box : safeBoxes) {
                    box.setSortIndex(box.getSortIndex() - 1);
                    PrivacyDataManager.getInstance().updateSafeBox(box);
                }
            }
        }).start();
    }

    /**
     * Loads the box's records and passes them to showFileSelection together with a flag list that
     * marks each record also present in files.
     */
    public void markFilesInBox(List<FileInfo> files, SafeBox safeBox) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            emitter.onNext(PrivacyDataManager.getInstance().getFileInfosInBox(safeBox));
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new ProgressSubscriber(view, false) {

                    @Override
                    public void onNext(Object o) {
                        onFileInfosLoaded((List<FileInfo>) o);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        FileManagePresenter.this.registerListener(disposable);
                    }

                    /**
                     * 标记安全箱中已包含在给定文件列表里的文件
                     * @param objects
                     */
                    public void onFileInfosLoaded(List<FileInfo> objects) {
                        super.onNext(objects);


                        // The flag list is parallel to objects, so index j always describes
                        // objects.get(j).
                        List<Boolean> availables = new ArrayList<>();
                        for (int i = 0; i < objects.size(); i++)
                            availables.add(false);
                        // Matching is by encryptName only. Entries or names that are null are
                        // skipped. Example: box records named a, b, c and files holding c give
                        // false, false, true.
                        for (int i = 0; i < files.size(); i++) {
                            for (int j = 0; j < objects.size(); j++) {
                                if (files.get(i) != null && objects.get(j) != null
                                        && files.get(i).getEncryptName() != null
                                        && objects.get(j).getEncryptName() != null) {
                                    if (files.get(i).getEncryptName()
                                            .equals(objects.get(j).getEncryptName())) {
                                        availables.set(j, true);
                                        // Stops scanning the box for this file at its first match;
                                        // one file marks at most one record.
                                        break;
                                    }
                                }
                            }
                        }
                        FileManagePresenter.this.view.showFileSelection(objects, availables);
                    }
                });
    }

    /**
     * Encrypts each file into a new random name under its type's directory, stores the record,
     * deletes the original and, when the counts match at the end, may delete source folders. With
     * ret true, the screen returns to the box once the loop ends. When ret is true and isInit is
     * false, no progress is shown and results come as toasts instead of view calls.
     */
    public void encryptFiles(List<FileInfo> fileInfos, String boxName, String parentFolder, boolean ret, int encryptType, boolean isInit, List<String> selectedFolders) {
        // A null list returns at once; an empty list still runs, ends with both counts at 0 and
        // reports a result of 0.
        if (fileInfos == null) {
            return;
        }
        cancelled = false;
        CryptoUtils.setCancelled(false);
        totalCount = fileInfos.size();
        successCount = 1;
        doneBytes = 0;
        fileLength = 0;
        progressPercent = 0;

        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            if (!PremiumUtils.isFreeUser()) {
                PrivacyDataManager.getInstance().getFileInfos().size();
                fileInfos.size();
            }
            // Sums original file sizes, because originals are what get encrypted; a missing
            // original adds 0.
            addEncryptLength(fileInfos);
            if (fileLength >= StorageUtils.getFreeSpace()) { //设备剩余空间不足
                Logger.w("device storage not enough!");
                successCount = 0;
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }

            Logger.d("开始加密~~~~~~");
            long startTime = System.nanoTime();
            String originFolderPath = null;
            for (FileInfo fileInfo : fileInfos) {
                if (cancelled) {
                    break;
                }
                // Box name and encrypt type are set before encryption, so the record inserted by
                // setEncryptedPath already carries them.
                fileInfo.setChecked(false);
                fileInfo.setFolderName(boxName);
                fileInfo.setEncryptType(encryptType);
                // Each output gets a fresh UUID as its file name, which becomes the record's
                // encryptName later.
                String outputPath = StoragePaths.getTypeDirectory(fileInfo.getType())
                        + "/" + UUID.randomUUID();
                boolean result = CryptoUtils.encryptFile(activity, fileInfo.getOriginPath(), outputPath, false, encryptType, value -> {
                    doneBytes += value;
                    float progress = ((float) doneBytes) / fileLength;
                    int percent = (int) (progress * 100);
                    if (percent - progressPercent >= 1) {
                        progressPercent = percent;
                        emitter.onNext(successCount);
                    }
                });
                if (result) {
                    // Must run before deleteSourceFile: it reads the original for its modified
                    // time, thumbnail and image size.
                    setEncryptedPath(fileInfo, outputPath);
                    deleteSourceFile(fileInfo);
                    // Same capped counting as in exportFiles: three successes go 1, 2, 3, and the
                    // third cannot push past 3.
                    if (successCount < totalCount) {
                        successCount++;
                    }
                    // Captured only from the first successful file, and only when parentFolder is
                    // given; for example, /sdcard/DCIM/a.jpg gives /sdcard/DCIM.
                    if (!TextUtils.isEmpty(parentFolder) && TextUtils.isEmpty(originFolderPath)) {
                        originFolderPath = fileInfo.getOriginPath().substring(0,
                                fileInfo.getOriginPath().lastIndexOf("/"));
                        Logger.d("originFolderPath: " + originFolderPath);
                    }
                } else {
                    totalCount--;
                }
            }

            if (cancelled) {
                // A cancel removes the advance for the file that was not done; cancelling after
                // the first of three files leaves 1 against a total of 3.
                successCount--;
            }

            if (totalCount == 0) {
                successCount = 0;
            }
            // 全部加密成功后删除原文件所在目录
            try {
                // Folders are deleted only when successCount equals totalCount. The origin folder
                // is also deleted only if its path contains parentFolder, so a folder outside that
                // path is kept.
                if (!TextUtils.isEmpty(originFolderPath) && totalCount == successCount) {
                    if (originFolderPath.contains(parentFolder)) {
                        AppTasks.deleteFile(originFolderPath);
                    }
                }
                if (selectedFolders != null && selectedFolders.size() > 0 && totalCount == successCount) {
                    for (String path : selectedFolders) {
                        Logger.i("deleted folder: " + path + " ,result: " + AppTasks.deleteFolder(path));
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            String time = ((System.nanoTime() - startTime) / 1000000d) + " ms";
            Logger.d("加密完成~~~~~~ 耗时：" + time);
            if (ret) {
                // Runs on the io thread after all records are inserted, looking the box up by the
                // name the files were given.
                returnToTask(PrivacyDataManager.getInstance().getSafeBoxByFolder(boxName));
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        registerListener(disposable);
                        // Progress text is shown only when the view is not in the toast mode
                        // described above.
                        if (!ret || isInit) {
                            view.showFileMessage(1 + "/" + totalCount, progressPercent);
                        }
                    }

                    @Override
                    public void onNext(Object value) {
                        onProgress((Integer) value);
                    }

                    public void onProgress(Integer value) {
                        if (!ret || isInit) {
                            view.showFileMessage(value + "/" + totalCount, progressPercent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        if (!ret || isInit) {
                            // The result count goes to the view before the error text; after a
                            // storage failure it is 0.
                            view.showExportResult(successCount);
                        }
                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            if (ret && !isInit) {
                                ToastUtils.showShort(R.string.j9);
                            } else {
                                view.showError(context.getString(R.string.j9));
                            }
                        } else if ("error_encrypt_size".equals(e.getMessage())) {
                            showUpdateAccountDialog();
                            EventBus.getDefault().post(new EncryptLimitEvent());
                        } else {
                            if (ret && !isInit) {
                                ToastUtils.showShort(context.getString(R.string.l1, e.toString()));
                            } else {
                                view.showError(context.getString(R.string.l1, e.toString()));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // In toast mode a short success message is shown; otherwise the view gets
                        // the final count.
                        if (ret && !isInit) {
                            ToastUtils.showShort(context.getString(R.string.zx));
                        } else {
                            view.showExportResult(successCount);
                            if (isInit && !PremiumUtils.isPremium()) {
                                ToastUtils.showShort(context.getString(R.string.f5));
                                EventBus.getDefault().post(new EncryptCompleteEvent(true));
                            }
                        }
                    }
                });
    }

    /**
     * Built on context, so context must be able to host a dialog. The positive button starts
     * UpdateAccountActivity through activity, and the negative button only closes the dialog.
     */
    private void showUpdateAccountDialog() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.bd)
                .setMessage(R.string.o1)
                .setPositiveButton(R.string.a81, (dialog, which) -> {
                    Intent intent = new Intent(context, UpdateAccountActivity.class);
                    activity.startActivity(intent);
                })
                .setNegativeButton(context.getString(R.string.w6), (dialog, which) -> {
                })
                .create().show();
    }


    /**
     * Prepares one file for viewing, sharing or opening. Type 0 files are first decrypted to a
     * plain copy; other types are used from their encrypted path. isOpenWidth is passed unchanged
     * to FileOpenUtils.openFile.
     */
    public void decryptFiles(FileInfo fileInfo, boolean isOpenWidth, boolean isShareFile, boolean toMediaStore) {
        if (fileInfo == null) {
            return;
        }
        cancelled = false;
        CryptoUtils.setCancelled(false);
        processedBytes = 0;
        File encryptFile = new File(fileInfo.getEncryptPath());
        if (encryptFile.exists()) {
            // fileLength here is the single encrypted file's size and is assigned only when that
            // file exists.
            fileLength = encryptFile.length();
        }
        progressPercent = 0;
        // 只有加密类型为 0 的文件需要先解密到临时路径
        String filePath = fileInfo.getEncryptType() == 0
                ? getFilePath(fileInfo, toMediaStore) : fileInfo.getEncryptPath();
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            if (fileLength >= StorageUtils.getFreeSpace()) { //设备剩余空间不足
                Logger.w("device storage not enough!");
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }
            Logger.d("开始解密~~~~~~");
            long startTime = System.nanoTime();
            // Only type 0 runs an actual decrypt, with the same one-point percent stepping as
            // export, but it sends the percent itself instead of a file index.
            if (fileInfo.getEncryptType() == 0) {
                boolean result = CryptoUtils.decryptFile(activity, fileInfo.getEncryptPath(), filePath, false, 0, value -> {
                    processedBytes += value;
                    float progress = ((float) processedBytes) / fileLength;
                    int percent = (int) (progress * 100);
                    if (percent - progressPercent >= 1) {
                        progressPercent = percent;
                        emitter.onNext(progressPercent);
                    }
                });
                // A failed decrypt counts as an error only when the job was not cancelled; a
                // cancelled one completes normally and onComplete then opens nothing.
                if (!result && !cancelled) {
                    emitter.onError(new Throwable("decrypt failed"));
                    return;
                }
            } else {
                // Other types need no copy, so progress jumps straight to 100 in one event.
                progressPercent = 100;
                emitter.onNext(progressPercent);
            }
            String time = ((System.nanoTime() - startTime) / 1000000d) + " ms";
            Logger.d("解密完成~~~~~~ 耗时：" + time);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        registerListener(disposable);
                        view.showProgress(progressPercent);
                    }

                    @Override
                    public void onNext(Object value) {
                        onProgress((Integer) value);
                    }

                    public void onProgress(final Integer value) {
                        view.showProgress(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.hideProgress();
                        if ("error_storage_not_enough".equals(e.getMessage())) {
                            view.showError(context.getString(R.string.j9));
                        } else {
                            view.showError(context.getString(R.string.l1, e.toString()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgress();
                        // After a cancel the progress is hidden but nothing is shared or opened.
                        if (cancelled) {
                            return;
                        }
                        // Only one outcome happens: toMediaStore opens a share chooser,
                        // isShareFile opens the file in another app, and otherwise the view opens
                        // the path itself.
                        if (toMediaStore) {
                            // The content URI is built from the same path computed before the job,
                            // with the MIME type taken from the file's numeric type.
                            new ShareHelper.DialogBuilder(activity)
                                    .setType(getMimeType(fileInfo))
                                    .setUri(FileCrypto.getUri(activity,
                                            getMimeType(fileInfo), new File(filePath)))
                                    .setTitle(activity.getString(R.string.a49))
                                    .setShowChooser(true).build()
                                    .start();
                        } else if (isShareFile) {
                            FileOpenUtils.openFile(context, filePath,
                                    fileInfo.getSuffix(), isOpenWidth);
                        } else {
                            view.openDecryptedFile(filePath);
                        }
                    }
                });

    }

    private String getMimeType(FileInfo fileInfo) {
        String mimeType = "*/*";
        switch (fileInfo.getType()) {
            case 1: //图片
                mimeType = "image/*";
                break;
            case 2: //视频
                mimeType = "video/*";
                break;
            case 3: // 音频
                mimeType = "audio/*";
                break;
        }
        return mimeType;
    }

    @NonNull
    private String getFilePath(FileInfo fileInfo, boolean ret) {
        String fileName = ret ? fileInfo.getOriginName() : fileInfo.getEncryptName();
        String decryptPath = StoragePaths.getDefaultTypeDirectory() + "/" + fileName;
        String encryptPath = decryptPath;

        String suffix = fileInfo.getSuffix();
        switch (suffix) {
            case ".rar":
            case ".zip":
            case ".arj":
            case ".gz":
            case ".z":
            case ".apk":
                encryptPath += fileInfo.getSuffix();
        }
        return encryptPath;
    }

    private void deleteSourceFile(FileInfo fileInfo) {
        // The media store entry is removed only when the file was actually deleted; on failure the
        // original stays and only a warning is logged.
        boolean deleted = AppTasks.deleteFile(fileInfo.getOriginPath());
        Logger.d("delete source file is success: " + deleted);
        if (deleted) {
            MediaFileUtils.removeFromMediaStore(fileInfo.getOriginPath());
        } else {
            Logger.w("delete source file" + fileInfo.getOriginPath() + " is failed！");
        }
    }


    /**
     * Adds to fileLength rather than assigning it, so the caller must zero it first.
     */
    private void addEncryptLength(List<FileInfo> fileInfos) {
        for (FileInfo fileInfo : fileInfos) {
            File originFile = new File(fileInfo.getOriginPath());
            fileLength += originFile.length();
        }

        Logger.i("encrypt file total length：" + fileLength);
    }

    /**
     * Fills in the stored fields of a freshly encrypted file and inserts its record; the original
     * must still exist, because its modified time, thumbnail and image size are read from it.
     */
    private void setEncryptedPath(FileInfo fileInfo, String encryptPath) {
        fileInfo.setEncryptPath(encryptPath);
        // The name is the last path segment, the UUID chosen in encryptFiles.
        int index = encryptPath.lastIndexOf("/");
        fileInfo.setEncryptName(encryptPath.substring(index + 1));
        // An existing creation time or size text is kept, while fileLength and addTime are always
        // overwritten with the encrypted size and the current time.
        if (fileInfo.getCreateTime() == null) {
            fileInfo.setCreateTime(TimeUtils.formatDate(new File(fileInfo.getOriginPath()).lastModified()));
        }

        File encryptFile = new File(fileInfo.getEncryptPath());
        if (fileInfo.getSize() == null) {
            fileInfo.setSize(Formatter.formatFileSize(App.getAppContext(), encryptFile.length()));
        }
        fileInfo.setFileLength(encryptFile.length());
        fileInfo.setAddTime(TimeUtils.formatDate(System.currentTimeMillis()));

        // Thumbnails exist only for images and videos; other types keep no thumbnail bytes from
        // this step.
        if (1 == fileInfo.getType()  //图片或视频才有缩略图
                || 2 == fileInfo.getType()) {
            createThumbnail(fileInfo, getThumbnailBitmap(fileInfo));
        }
        if (1 == fileInfo.getType()) { //图片有尺寸
            readImageSize(fileInfo);
        }
        Logger.d("保存的加密文件信息: " + fileInfo);
        PrivacyDataManager.getInstance().insertFileInfo(fileInfo);
    }

    private void readImageSize(FileInfo fileInfo) {
        //得到图像的宽，高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, so no pixel memory is allocated for the image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileInfo.getOriginPath(), options);
        // Stored as height then width; a 1080 wide, 1920 tall image gives "1920 * 1080".
        fileInfo.setImageSize(options.outHeight + " * " + options.outWidth);
        Logger.d("图片高：" + options.outHeight + " ,图片宽：" + options.outWidth);
    }

    @Nullable
    private Bitmap getThumbnailBitmap(FileInfo fileInfo) {
        int width = ScreenUtils.getScreenWidth(App.getAppContext());
        // Thumbnails target a square one third of the screen width; a 1080-pixel screen gives 360
        // by 360.
        int specWidth = width / 3;
        Bitmap bitmap = null;
        if (1 == fileInfo.getType()) {
            bitmap = ImageUtils.decodeScaledBitmap(fileInfo.getOriginPath(), specWidth, specWidth);
        } else if (2 == fileInfo.getType()) {
            bitmap = ImageUtils.getVideoThumbnail(fileInfo.getOriginPath(), specWidth, specWidth, 1);
        }
        return bitmap;
    }

    private static void createThumbnail(FileInfo fileInfo, Bitmap bitmap) {
        // Stores the bitmap as WEBP bytes; the size is logged only when bytes were produced.
        byte[] bytes = ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.WEBP);
        fileInfo.setThumbnail(bytes);
        if (bytes != null) {
            Logger.d("缩略图大小： " +
                    Formatter.formatFileSize(App.getAppContext(), bytes.length));
        }
    }

    public void returnToTask(SafeBox safeBox) {
        // A null box, such as a folder name with no box behind it, is logged and skipped, and no
        // event is posted.
        if (safeBox == null) {
            Logger.w("safebox is null！");
            return;
        }
        // The cover is refreshed before the event is posted, so the box is current when other
        // screens react.
        PrivacyDataManager.getInstance().refreshSafeBoxCover(safeBox);
        ReturnToTaskEvent returnToTaskEvent = new ReturnToTaskEvent(((Activity) context).getTaskId());
        // Marks the event as coming from the shortcut camera when that activity is the context.
        returnToTaskEvent.setFromShortCut(context instanceof ShortCutCameraActivity);
        EventBus.getDefault().post(returnToTaskEvent);
    }

    /**
     * Sums encrypted file sizes into fileLength, adding to its current value, so exportFiles
     * zeroes it before calling.
     */
    private void addDecryptLength(List<FileInfo> fileInfos) {
        for (FileInfo fileInfo : fileInfos) {
            File encryptFile = new File(fileInfo.getEncryptPath());
            fileLength += encryptFile.length();
        }
        Logger.i("decrypt file total length：" + fileLength);
    }

    /**
     * Changes only this presenter's flag, which the loops read before each file; it does not set
     * the CryptoUtils flag, so a file already in progress is not stopped by this call.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Whether a view is attached to this presenter. */
    public boolean isAttached() {
        return view != null;
    }
}
