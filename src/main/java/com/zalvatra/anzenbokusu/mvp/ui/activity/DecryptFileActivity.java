/*
 * Lists the files of one safe box in a three-column grid and opens the tapped one by type.
 * initData takes the box from the intent, attaches the adapter and asks the presenter to open the
 * box; the result arrives through showFiles or onFilesLoaded, both of which replace the adapter
 * data. A tap records currentFile before choosing the target, and openDecryptedFile later opens a
 * decrypted path with the suffix of that recorded file.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.utils.FileOpenUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.List;

/**
 * The files of one safe box (opened from SafeBoxActivity with "extra_safe_box"). A picture opens
 * in PhotoDetailActivity2 at its index among the box's pictures, a video in VideoPlayerActivity,
 * and any other file is decrypted and opened with another app. The move, export and delete menu
 * actions are in BaseDecryptFileActivity.
 */
public class DecryptFileActivity extends BaseDecryptFileActivity {

    /**
     * Set by PhotoDetailActivity2 while an ad page is shown.
     */
    public static boolean editMode;

    RecyclerView mRecyclerView;

    DecryptFileAdapter fileAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_decrypt_file;
    }

    @Override
    public void initAppComponent() {
        super.initAppComponent();
        appComponent.inject(this);
    }

    @Override
    public void initData() {
        // fileAdapter is not created in this class, so it has to be set before this point; the box
        // extra is required too, since without it safeBox is null and getFolderName fails.
        super.initData();
        mRecyclerView = (RecyclerView) findViewById(R.id.v1);
        safeBox = (SafeBox) getIntent().getParcelableExtra("extra_safe_box");
        folderName = safeBox.getFolderName();
        toolbar.setTitle(folderName);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(fileAdapter);
        // A null item from getItem is handled at the top of openFile.
        fileAdapter.setOnItemClickListener((adapter, view, position) -> openFile((FileInfo) adapter.getItem(position)));
        loadFiles();
    }

    @Override
    public void loadFiles() {
        fileManagePresenter.openSafeBox(safeBox);
    }

    @Override
    public void onFilesLoaded(List<FileInfo> files) {
        fileAdapter.setNewData(files);
    }

    @Override
    public void showFiles(List<FileInfo> fileInfos) {
        onFilesLoaded(fileInfos);
    }

    private void openFile(FileInfo fileInfo) {
        if (fileInfo == null) {
            return;
        }
        currentFile = fileInfo;
        if (1 == fileInfo.getType()) {
            // The index counts only the pictures before the tapped one, compared by reference.
            // Example: data [video, picture, document, tapped picture] skips the video and
            // document and counts one picture, so the index passed is 1.
            int pictureIndex = 0;
            for (FileInfo item : fileAdapter.getData()) {
                if (item == fileInfo) {
                    break;
                }
                if (1 == item.getType()) {
                    pictureIndex++;
                }
            }
            Intent intent = new Intent(this, PhotoDetailActivity2.class);
            intent.putExtra("extra_safe_box", safeBox);
            intent.putExtra("extra_current_picture_position", pictureIndex);
            startActivity(intent);
        } else if (2 == fileInfo.getType()) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("extra_safe_box", safeBox);
            intent.putExtra("extra_file_info", fileInfo);
            startActivity(intent);
        } else {
            fileManagePresenter.decryptFiles(fileInfo, true, false, false);
        }
    }

    @Override
    public void openDecryptedFile(String path) {
        // Only the path comes back here, so the suffix is taken from currentFile, the file last
        // tapped in openFile.
        FileOpenUtils.openFile(this, path, currentFile.getSuffix(), true);
    }
}
