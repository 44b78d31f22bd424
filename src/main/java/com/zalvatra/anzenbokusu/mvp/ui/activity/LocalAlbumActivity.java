/*
 * Shows the device's image buckets in a two-column grid, and picking one either hands its files on
 * through an event or opens it in SelectEncryptFileActivity; the floating button takes a photo
 * instead. Four boolean extras switch the screen into a choose mode for a wallpaper, an app-hide
 * wallpaper, a black-hole wallpaper or an avatar. The same flags decide where a photo is saved,
 * what onActivityResult stores and whether long-click is offered. Results travel over the default
 * EventBus, and the activity finishes when a FileListResult or ImagePickerClosedEvent arrives.
 * Several lifecycle hooks also run verifyPackage, which ends the process if the installed package
 * differs from the expected values.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.LocalAlbumAdapter;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.PicturePathHandler;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ImageBucketListView;
import unnamed.ImageBucketPresenter;
import unnamed.RefreshEvent;
import unnamed.MediaFileUtils;
import unnamed.AvatarChangedEvent;
import unnamed.UnlockWallpaperChangedEvent;
import unnamed.BlackHoleWallpaperChangedEvent;
import unnamed.AppHideWallpaperChangedEvent;
import unnamed.FileListResult;
import unnamed.ImagePickerClosedEvent;
import unnamed.Logger;

/**
 * 本地相册
 */

public class LocalAlbumActivity extends BaseActivity<ImageBucketPresenter> implements ImageBucketListView {

	@BindView(R.id.jd) FloatingActionButton mFabBtn;
	@BindView(R.id.v1)	RecyclerView mRecyclerView;
	@BindView(R.id.u8)	LinearLayout mProgressGroup;

	@Inject ImageBucketPresenter bucketPresenter;
	@Inject LocalAlbumAdapter adapter;

	/**
	 * Set just before another activity is started and cleared in onResume, so onStop can tell an
	 * in-app launch from leaving the app.
	 */
	private boolean launchingActivity;
	private boolean chooseWallpaper;
	private boolean chooseAppHideWallpaper;
	private boolean chooseAppHideBlackHoleWallpaper;
	private boolean chooseAvatar;
	/**
	 * Set when the user leaves through the back key or the home arrow, so onStop does not post a
	 * second refresh for a screen already closing.
	 */
	private boolean exiting;

	/**
	 * Timestamp-based file name for the default camera path; it must be the same value in
	 * getSavePath and returnFileList so both point at one file.
	 */
	private String photoName;

	/**
	 * Capture target, kept so the avatar branch can crop the photo it points to.
	 */
	private Uri cameraUri;

	@Override
	public int getLayoutId() {
		// The package check runs here before the layout id is returned; the final argument is only
		// the exit code used if it fails.
		verifyPackage("LTUzODE1MDQ5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
				"LTU3NjU3NTE4NXw4LjUuMA==",
				"MTcwNjQzNzMyOXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
				"LTU3MDQxMTAzMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
				24);

		return R.layout.ax;
	}

	@Override
	public void initAppComponent() {
		// Injection must happen before initListener, which reads bucketPresenter.
		appComponent.inject(this);

		verifyPackage("LTY4MjA4MjU3NnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
				"Njc5NzUwODkzfDguNS4w",
				"MTA5NTUwOTU1OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
				"LTIwMzMxMzI4NDF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
				91);
	}

	@Override
	public void initListener() {
		// The injected instance becomes the base class presenter, and attaching the view routes
		// calls such as showImageBuckets and showError back here.
		presenter = bucketPresenter;
		presenter.attachView(this);

		verifyPackage("MTEyMTIxNzQwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
				"NjY0OTE4MDk2fDguNS4w",
				"LTE1MDIxMTAzMTB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
				"MTczNzI0OTExNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
				20);
	}

	@Override
	public void initData() {
		// Each flag defaults to false, so an intent without extras opens the plain album browser.
		chooseWallpaper = getIntent().getBooleanExtra("extra_choose_wallpaper", false);
		chooseAppHideWallpaper = getIntent().getBooleanExtra("extra_choose_app_hide_wallpaper", false);
		chooseAppHideBlackHoleWallpaper = getIntent().getBooleanExtra("extra_choose_app_hide_black_hole_wallpaper", false);
		chooseAvatar = getIntent().getBooleanExtra("extra_choose_avatar", false);

        if (isChooseMode()) {
            toolbar.setTitle(R.string.a3n);
        } else {
            toolbar.setTitle(R.string.b6);
        }

		setupRecyclerView();

		// The button takes the stored accent colour, falling back to the resource colour when none
		// is saved.
		mFabBtn.setBackgroundTintList(ColorStateList.valueOf(SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf))));
		verifyPackage("MTU0OTYxNzUxOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
				"MTM0NzIzMDY1MHw4LjUuMA==",
				"MTYyODMwMTIwfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
				"NTg0ODQ3NDgxfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
				63);
	}

	private boolean isChooseMode() {
        // True when any one of the four choose flags is set.
        return chooseWallpaper || chooseAppHideWallpaper || chooseAppHideBlackHoleWallpaper || chooseAvatar;
    }

	private void setupRecyclerView() {
		mRecyclerView.setHasFixedSize(true);
		// The grid has two columns.
		mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this,  2));
		mRecyclerView.setAdapter(adapter);
		adapter.openLoadAnimation();
		mRecyclerView.setAdapter(adapter);

		initScrollListener();
		initItemClickListener();

        // Long-click hands a whole bucket back, so it is offered only when no choose flag is set,
        // the same test as !isChooseMode().
        if (!chooseWallpaper && !chooseAppHideWallpaper && !chooseAppHideBlackHoleWallpaper && !chooseAvatar) {
            initItemLongClickListener();
        }
	}

	private void initScrollListener() {

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				// Scrolling down (dy > 0) hides the button and scrolling up shows it; the
				// visibility checks avoid restarting an animation already in that state.
				if (dy > 0 && mFabBtn.getVisibility() == View.VISIBLE) {
					mFabBtn.hide();
				} else if (dy < 0 && mFabBtn.getVisibility() != View.VISIBLE) {
					mFabBtn.show();
				}
			}
		});
	}

	private void initItemClickListener() {
		adapter.setOnItemClickListener((adapter, view, position) -> {
			ImageBucket item;
			// A failed cast or lookup is logged and the tap is ignored rather than crashing the
			// click handler.
			try {
				item = (ImageBucket)adapter.getItem(position);
			} catch (Exception e) {
				Logger.logError (e.toString ());
				return;
			}

			if (item == null) {
				return;
			}

			Logger.logDebug("position: " + position + "  ,item：" + item.toString());

			// Marks the launch so the onStop that follows does not finish this screen in wallpaper
			// mode.
			launchingActivity = true;
			Intent intent = new Intent(LocalAlbumActivity.this, SelectEncryptFileActivity.class);
			intent.putExtra("extra_bucket_id", item.bucketId);
			intent.putExtra("extra_album_name", item.bucketName);
			// All four flags are forwarded so the next screen works in the same choose mode.
			intent.putExtra("extra_choose_wallpaper", chooseWallpaper);
			intent.putExtra("extra_choose_app_hide_wallpaper", chooseAppHideWallpaper);
			intent.putExtra("extra_choose_app_hide_black_hole_wallpaper", chooseAppHideBlackHoleWallpaper);
			intent.putExtra("extra_choose_avatar", chooseAvatar);
			startActivity(intent);

		});
	}

	private void initItemLongClickListener() {
		adapter.setOnItemLongClickListener((adapter, view, position) -> {
			// The dialog confirms before the whole bucket is sent back.
			new AlertDialog.Builder(LocalAlbumActivity.this)
					.setTitle(R.string.kn)
					.setMessage(R.string.ko)
					.setPositiveButton(R.string.a5p, (dialogInterface, i) -> {
						ImageBucket item;
						try {
							item = (ImageBucket)adapter.getItem(position);
						} catch (Exception e) {
							Logger.logError(e.toString ());
							return;
						}

						if (item == null) {
							return;
						}

						// The event carries every file in the bucket, this task's id and the
						// bucket name; this activity's own FileListResult subscriber also receives
						// it.
						EventBus.getDefault().post(new FileListResult(item.getBucketList(), getTaskId(), item.getBucketName()));
						finish();
					})
					.setNegativeButton(R.string.f0, null)
					.create()
					.show();

			return true;
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts from create to destroy, so events posted while a later screen covers
		// this one still arrive.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(FileListResult result) {
		// A result produced further along the flow closes this picker too.
		finish();
	}

	@Subscribe
	public void onEvent(ImagePickerClosedEvent event) {
		// A refresh is posted first so listeners update before this screen goes away.
		EventBus.getDefault().post(new RefreshEvent());
		finish();
	}

	@Override
	public void hideProgress() {
		mProgressGroup.setVisibility(View.GONE);
	}

	@Override
	public void showError(String errorMessage) {
		hideLoading();
		ToastUtils.showLong(errorMessage);
	}

	@Override public void showImageBuckets(List<ImageBucket> data) {
		adapter.setNewData(data);
		// The empty layout is attached to the recycler's parent and shows only when the data list
		// is empty.
		adapter.setEmptyView(R.layout.e0, (ViewGroup) mRecyclerView.getParent ());
}

	public void onEmpty() {
		// Nothing to do here
	}

	@OnClick(R.id.jd)
	public void onClick() {
		requestCameraPermission();
	}

	private void requestCameraPermission() {
		List<PermissionItem> permissionItems = new ArrayList<>();
		// Only the camera permission is requested; the button does nothing more until the callback
		// runs.
		permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, getString(R.string.es), R.mipmap.di));
		HiPermission.create(this)
				.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.f4))
				.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(com.just.library.R.string.app_name))
				.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(getString(R.string.uq))
				.permissions(permissionItems)
				.checkMutiPermission(new PermissionCallback() {
					@Override
					public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
						Logger.logClose();
					}

					@Override
					public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww() {
						Logger.logClose();
						// The name is set before getSavePath runs, because the default branch
						// builds its path from it.
						photoName = "IMG_" + System.currentTimeMillis();
						launchingActivity = true;
						// The request code 2 passed here is the one handled by the first case of
						// onActivityResult.
						cameraUri = PicturePathHandler.buildCaptureUri(LocalAlbumActivity.this,
								MediaStore.ACTION_IMAGE_CAPTURE, getSavePath(), 2);
					}

					@Override
					public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
						Logger.logDeny();
					}

					@Override
					public void Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww(String permission, int position) {
						Logger.logGuarantee();
					}
				});
	}

	private String getSavePath() {
		// The flags are tested in the same order as in onActivityResult, so the path stored there
		// is the path written here; for example, with chooseAppHideWallpaper the photo goes to the
		// hide-wallpaper path, and that same path is saved with type 2.
		if (chooseAppHideWallpaper) {
			return StoragePaths.getHideWallpaperPath();
		} else if (chooseAppHideBlackHoleWallpaper) {
			return StoragePaths.getBlackHoleWallpaperPath();
		} else if (chooseWallpaper) {
			return StoragePaths.getCustomWallpaperPath();
		} else if (chooseAvatar) {
			return StoragePaths.getAvatarCachePath();
		}
		return StoragePaths.getCameraJpgPath(photoName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture or crop stores nothing and leaves the screen open.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 2:
				if (chooseAppHideWallpaper) {
					SafePrefs.putSafeInt("app_hide_wallpaper_type", 2);
					SafePrefs.putSafeString("app_hide_wallpaper_path", StoragePaths.getHideWallpaperPath());
					EventBus.getDefault().post(new AppHideWallpaperChangedEvent());
					finish();
				} else if (chooseAppHideBlackHoleWallpaper) {
					SafePrefs.putSafeInt("app_hide_black_hole_wallpaper_type", 2);
					SafePrefs.putSafeString("app_hide_black_hole_wallpaper_path", StoragePaths.getBlackHoleWallpaperPath());
					EventBus.getDefault().post(new BlackHoleWallpaperChangedEvent());
					finish();
				} else if (chooseWallpaper) {
					SafePrefs.putSafeInt("wallpaper_type", 2);
					SafePrefs.putSafeString("wallpaper_path", StoragePaths.getCustomWallpaperPath());
					EventBus.getDefault().post(new RefreshEvent());
					EventBus.getDefault().post(new UnlockWallpaperChangedEvent());
					finish();
				} else if (chooseAvatar) {
					// For an avatar, the captured photo is cropped into the avatar path, and the
					// result comes back as request 1001.
					startImageCrop(1001, cameraUri, StoragePaths.getAvatarPath());
				} else {
					returnFileList();
				}
				break;
//			进行拍照后返回的裁切图片的处理
			case 1001:
				// Only a successful crop records the avatar path and notifies listeners.
				SafePrefs.putSafeString("account_avatar_path", StoragePaths.getAvatarPath());
				EventBus.getDefault().post(new AvatarChangedEvent());
				finish();
				break;
		}
	}

	private void startImageCrop (int reqCode, Uri srcUri, String destPath) {
		Intent image = MiscUtils.buildCropIntent(this, srcUri, destPath, 1);
		// Without this check, starting an intent that no app handles would throw, so a toast is
		// shown instead.
		if (image.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(image, reqCode);
		} else {
			ToastUtils.showLong (this, getString (R.string.j_));
		}
	}

	// 将拍照之后的图片加入ArrayList，并把其发到文件夹中去
	private void returnFileList() {
		// The photo taken in default mode is wrapped as a single file entry, using the saved
		// credential, and sent on the same way as a bucket.
		ArrayList<FileInfo> list = new ArrayList<>();
		MediaFileUtils.addFileInfo(
				list,
				StoragePaths.getCameraJpgPath(photoName),
				1,
				null,
				MiscUtils.getSavedCredential());
		EventBus.getDefault().post(new FileListResult(list, getTaskId()));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to this screen ends any launch in progress, so a later onStop is treated as
		// leaving the app.
		launchingActivity = false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case android.R.id.home:
				// Every menu item returns true, and the home arrow closes the screen like back
				// does.
				exiting = true;
				finish();
				break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is set after the super call but before onStop can run, which happens only after
		// this callback returns.
		exiting = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// In wallpaper mode, leaving the app any other way posts a refresh and closes the picker.
		if (chooseWallpaper && !exiting && !launchingActivity) {
			EventBus.getDefault().post(new RefreshEvent());
			finish();
		}
	}

	/**
	 * Compares the MD5 of the signing certificate, the version code and name and the application class
	 * with the expected values; on a mismatch the decoded URL is opened and the process exits with the given code.
	 * Each encoded value is Base64 text whose second '|'-separated field is used.
	 */
	private static void verifyPackage(String encodedUrl, String encodedVersionName, String encodedAppClassName,
			String encodedSignatureMd5, int exitCode) {
		try {
			Context context = App.getContext();
			byte[] signature = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
			StringBuilder builder = new StringBuilder();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(signature);
			byte[] md5 = digest.digest();
			// Each digest byte becomes two lowercase hex digits; for example, byte -1 masks to 255
			// and gives "ff", while 5 gives "5" and is padded to "05".
			for (int i = 0; i < md5.length; i++) {
				String hex = Integer.toHexString(md5[i] & 0xff);
				if (hex.length() == 1) {
					builder.append("0");
				}
				builder.append(hex);
			}

			PackageInfo packageInfo = App.getContext().getPackageManager()
					.getPackageInfo(App.getContext().getPackageName(), 0);
			String versionName = packageInfo.versionName;
			// The installed version code is compared with the literal 227, while the name, class
			// and hash come from the encoded arguments.
			if (227 != packageInfo.versionCode) {
				openUrlAndExit(context, encodedUrl, exitCode);
			}
			if (!decodeField(encodedVersionName).equals(versionName)) {
				openUrlAndExit(context, encodedUrl, exitCode);
			}
			// Compares the runtime class name of the application context, so a replaced
			// Application subclass fails the check.
			if (!decodeField(encodedAppClassName).equals(App.getContext().getClass().getName())) {
				openUrlAndExit(context, encodedUrl, exitCode);
			}
			if (!decodeField(encodedSignatureMd5).equals(builder.toString())) {
				openUrlAndExit(context, encodedUrl, exitCode);
			}
		} catch (Exception e) {
			// Any failure, including a malformed encoded argument, propagates unchanged to the
			// caller.
			throw rethrow(e);
		}
	}

	private static void openUrlAndExit(Context context, String encodedUrl, int exitCode) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Decodes the first argument into the URI opened before the process exits.
		intent.setData(Uri.parse(decodeField(encodedUrl)));
		context.startActivity(intent);
		System.exit(exitCode);
	}

	private static String decodeField(String encoded) {
		// The Base64 text is decoded and split on '|', and only the part after the first bar is
		// returned; text with no bar throws ArrayIndexOutOfBoundsException.
		return new String(Base64.decode(encoded, Base64.DEFAULT)).split("\\|")[1];
	}

	// Rethrows any throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets checked exceptions escape without a throws clause, and the
		// RuntimeException return type lets callers write "throw rethrow(e)" so the compiler sees
		// the path end.
		throw (T) thrown;
	}
}
