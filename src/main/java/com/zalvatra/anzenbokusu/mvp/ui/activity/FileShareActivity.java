/*
 * Takes files shared to the app through a single or multiple send intent and hands them to
 * SafeBoxActivity. It refuses the share unless a gesture or number password is stored. Each shared
 * URI is resolved to a file path, and anything inside the app's own data directory is rejected.
 * Directories are walked recursively into a list of FileInfo entries plus a list of folder paths,
 * and both lists go in the extras of the launch intent. The activity finishes itself in every
 * case.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.UriPathResolver;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaFileUtils;
import unnamed.Logger;

public class FileShareActivity extends AppCompatActivity {

	/**
	 * Absolute paths of each shared directory and every listable subdirectory under it, filled by
	 * addFilesFromPath and rebuilt on each onCreate.
	 */
	private ArrayList<String> folderPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MiscUtils.getSavedCredential();
		super.onCreate(savedInstanceState);

		try {

			Logger.log("received share files");

			// With neither password stored, the user gets a message and nothing is imported.
			if (TextUtils.isEmpty(SafePrefs.getSafeString("gesture_password", "")) && TextUtils.isEmpty(SafePrefs.getSafeString("number_password", ""))) {
				Toast.makeText(FileShareActivity.this, R.string.zz, Toast.LENGTH_LONG).show();
				return;
			}

			Intent intent = getIntent();
			String action = intent.getAction();
			String type = intent.getType();
			Logger.log("action: " + action);
			Logger.log("type: " + type);

			ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>();
			folderPaths = new ArrayList<>();

			// Other actions leave fileInfos empty, so SafeBoxActivity is not started.
			if (Intent.ACTION_SEND.equals(action)) {
				Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				Logger.log("received single file");
				addSharedUri(fileInfos, uri);
			} else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
				ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				Logger.log("received multi files");
				for (Uri uri : uris) {
					addSharedUri(fileInfos, uri);
				}
			}

			if (fileInfos.size() > 0) {
				// The flag defaults to true when unset, so "unlock" is written unless "left_lock"
				// was explicitly stored as false.
				if (SafePrefs.getSafeBoolean("left_lock", true)) {
					SafePrefs.putSafeBoolean("unlock", true);
				}
				Intent safeboxIntent = new Intent(FileShareActivity.this, SafeBoxActivity.class);
				safeboxIntent.putParcelableArrayListExtra("extra_file_infos", fileInfos);
				safeboxIntent.putStringArrayListExtra("extra_folder_paths", folderPaths);
				startActivity(safeboxIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showShort(getString(R.string.et));
		} finally {
			// Runs after the early return and after exceptions too, so this activity never stays
			// open.
			finish();
		}

	}

	private void addSharedUri(ArrayList<FileInfo> fileInfos, Uri uri) {
		Logger.log("uri: " + uri);
		String filepath = UriPathResolver.getPath(this, uri);
		Logger.log("file path: " + filepath);
		// A rejected URI only shows a toast, and later URIs in a multiple share are still
		// processed.
		if (TextUtils.isEmpty(filepath) || isInAppDataDir(new File(filepath))) {
			ToastUtils.showShort(getString(R.string.et));
		} else {

			addFilesFromPath(fileInfos, filepath);
		}
	}

	private void addFilesFromPath(ArrayList<FileInfo> fileInfos, String targetFilepath) {

		File targetFile = new File(targetFilepath);

		if (targetFile.isDirectory()) {
			File[] subFiles = targetFile.listFiles();
			// listFiles returns null when the directory cannot be read, and such a directory is
			// then neither recorded nor walked.
			if (subFiles == null) {
				ToastUtils.showShort(getString(R.string.et));
				return;
			}
			// The parent is added before recursing, so outer folders precede nested ones.
			folderPaths.add(targetFile.getAbsolutePath());
			for (File subFile : subFiles) {

				// Entries that resolve into app data, for example through a symlink, are skipped
				// without a message.
				if (isInAppDataDir(subFile)) {
					continue;
				}
				if (subFile.isDirectory()) {
					addFilesFromPath(fileInfos, subFile.getAbsolutePath());
				} else {
					MediaFileUtils.addFileInfo(fileInfos, subFile.getAbsolutePath(),
							MiscUtils.getMediaTypeCode(subFile.getAbsolutePath()), null, MiscUtils.getSavedCredential());
				}
			}
		} else {
			MediaFileUtils.addFileInfo(fileInfos, targetFilepath, MiscUtils.getMediaTypeCode(targetFilepath),
					null, MiscUtils.getSavedCredential());
		}

	}

	private boolean isInAppDataDir(File file) {
		try {
			// Canonical paths resolve symlinks and "..". With dataDir "/data/user/0/pkg",
			// "/data/user/0/pkg/files/a" matches, while "/data/user/0/pkgx" does not because the
			// separator is appended.
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			// If either path cannot be resolved, the file is treated as inside the data directory
			// and rejected.
			return true;
		}
	}

}
