/*
 * Plays the video of one encrypted file from a safe box. initData reads the box and the file from
 * the intent. onResume registers the sensor listener and, unless the "unlock" preference is set,
 * calls prepareVideo. prepareVideo either plays a file that already exists or asks
 * fileManagePresenter to decrypt, and playback then starts from openDecryptedFile. Player
 * callbacks set the shared mToolbarVisible flag, which keeps the toolbar and the system bars in
 * step. Back and home go through requestExit, and the callback given to loadInterstitialAd uses
 * mUnlockConfirmed to choose how the activity finishes.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.StoragePaths;
import com.zalvatra.anzenbokusu.utils.ImmersiveUtils;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusufakelite.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.ExitEvent;
import unnamed.Logger;

// 查看视频
public class VideoPlayerActivity extends BaseDecryptFileActivity {
	/**
	 * Holds the circular progress bar, which is shown while decryption runs and hidden once
	 * playback starts, a status is shown or hideProgress is called.
	 */
	@BindView(R.id.u8)
	LinearLayout mProgressGroup;
	@BindView(R.id.a22)
	JCVideoPlayerStandard mVideoPlayer;
	@BindView(R.id.u6)
	CircleProgressBar mProgressBar;
	@BindView(R.id.a0f)
	TextView mToolbarTitleTv;
	/**
	 * Written only by the player's hide/show callback and read by animateToolbar and
	 * updateSystemUi, so the toolbar and the system bars always follow the same value.
	 */
	private boolean mToolbarVisible;
	/**
	 * Set only in onUnlockConfirmed. The callback passed to loadInterstitialAd reads it to pick
	 * finishing with RESULT_OK or plain finishing.
	 */
	private boolean mUnlockConfirmed;

	/**
	 * Created in onCreate, registered in onResume and unregistered in onPause, so the listener is
	 * attached only between resume and pause.
	 */
	SensorManager mSensorManager;
	JCVideoPlayer.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww mSensorListener;
	private Sensor mAccelerometer;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取SensorManager负责管理传感器
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorListener = new JCVideoPlayer.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww();
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on every return to the foreground, so prepareVideo can run more than once
		// for the same file.
		mSensorManager.registerListener(mSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

		// When the "unlock" preference is true, this resume prepares no video.
		if (!SafePrefs.getSafeBoolean("unlock", false)) {
			prepareVideo();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JCVideoPlayer.Wwwwwwwwwwwwwwww();
		mSensorManager.unregisterListener(mSensorListener);
	}

	
	/**
	 * Before returning the layout, compares four values with decoded constants: the installed
	 * version code with 227, the version name, the Application class name and the hex MD5 of the
	 * first signing certificate. On any mismatch it starts a VIEW intent with a decoded link and
	 * exits the process with status 66.
	 */
	@Override
	public int getLayoutId() {
		try {
			Context t = App.getContext();
			// Only sigs[0] is hashed, so an extra signer is ignored. An empty array throws here,
			// and the outer catch rethrows that.
			Signature[] sigs = t.getPackageManager().getPackageInfo(t.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			byte[] rawCert = sigs[0].toByteArray();
			StringBuilder hexString = new StringBuilder();
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.reset();
				md.update(rawCert);
				byte[] encodedCert = md.digest();
				for (int i = 0; i < encodedCert.length; i++) {
					// The 0xFF mask drops the sign: byte -1 becomes 255, giving "ff". Byte 10
					// gives "a", which the next line pads to "0a", so the 16-byte digest always
					// gives 32 characters.
					final String h = Integer.toHexString(0xFF & encodedCert[i]);
					if (h.length() == 1) hexString.append("0");
					hexString.append(h);
				}
				PackageInfo info;
				try {
					info = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
					String versionName = info.versionName;
					if (227 != info.versionCode) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// Each decoded constant is split on '|' and only index 1 is used, so the
						// text before the bar never takes part in the comparison.
						intent.setData(Uri.parse(new String(Base64.decode("LTIxMzY1Mzk4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
						t.startActivity(intent);
						// Status 66 here and 95 in initData tell apart which of the two check
						// sites ended the process.
						System.exit(66);
					}
					if (!new String(Base64.decode("LTEzNTM5NDg4MDN8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(new String(Base64.decode("LTIxMzY1Mzk4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
						t.startActivity(intent);
						System.exit(66);
					}
				} catch (PackageManager.NameNotFoundException e) {
					throw e;
				}
				if (!new String(Base64.decode("MTQ3NDg1MTMxMXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(new String(Base64.decode("LTIxMzY1Mzk4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
					t.startActivity(intent);
					System.exit(66);
				}
				if (!new String(Base64.decode("MTM4NDk1MjMyMnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(new String(Base64.decode("LTIxMzY1Mzk4MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
					t.startActivity(intent);
					System.exit(66);
				}
			} catch (NoSuchAlgorithmException e) {
				throw e;
			}

		} catch (Exception e) {
			// sneakyThrow always throws, so this throw is never reached. It lets the method
			// compile with no return on this path while checked exceptions propagate undeclared.
			throw sneakyThrow(e);
		}
		return R.layout.bq;
	}

	/**
	 * Reads the box and the file from the intent, adds the file to selectedFiles, tints the
	 * progress bar and registers the ad callback. It then repeats the package check from
	 * getLayoutId, this time exiting with status 95.
	 */
	@Override
	public void initData() {
		super.initData();
		safeBox = getIntent().getParcelableExtra("extra_safe_box");
		currentFile = getIntent().getParcelableExtra("extra_file_info");
		// With no safe box in the intent, folderName keeps whatever value it inherited.
		if (safeBox != null) {
			folderName = safeBox.getFolderName();
		}
		Logger.debug("mFileInfo: " + currentFile);
		selectedFiles.add(currentFile);

		toolbar.setTitle("");
		// currentFile must be present in the intent, otherwise this line throws.
		mToolbarTitleTv.setText(currentFile.getOriginName());

		// Uses the colour resource when no accent colour is saved. Giving the same value for the
		// start and end colours makes the ring one solid colour.
		int accentColor = SafePrefs.getSafeInt("accent_color", getResources().getColor(R.color.cf));
		mProgressBar.setProgressStartColor(accentColor);
		mProgressBar.setProgressEndColor(accentColor);

		// This callback picks RESULT_OK only if onUnlockConfirmed has run before it fires.
		loadInterstitialAd(() -> {
			if (mUnlockConfirmed) {
				finishWithResult();
			} else {
				finishActivity();
			}
		});
		try {
			Context t = App.getContext();
			Signature[] sigs = t.getPackageManager().getPackageInfo(t.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			byte[] rawCert = sigs[0].toByteArray();
			StringBuilder hexString = new StringBuilder();
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.reset();
				md.update(rawCert);
				byte[] encodedCert = md.digest();
				for (int i = 0; i < encodedCert.length; i++) {
					final String h = Integer.toHexString(0xFF & encodedCert[i]);
					if (h.length() == 1) hexString.append("0");
					hexString.append(h);
				}
				PackageInfo info;
				try {
					info = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
					String versionName = info.versionName;
					if (227 != info.versionCode) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(new String(Base64.decode("Mzg5Njk3MDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
						t.startActivity(intent);
						System.exit(95);
					}
					if (!new String(Base64.decode("LTIwMjcxMTg3MTV8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(new String(Base64.decode("Mzg5Njk3MDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
						t.startActivity(intent);
						System.exit(95);
					}
				} catch (PackageManager.NameNotFoundException e) {
					throw e;
				}
				if (!new String(Base64.decode("MTQwODg2MjI0Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getContext().getClass().getName())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(new String(Base64.decode("Mzg5Njk3MDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
					t.startActivity(intent);
					System.exit(95);
				}
				if (!new String(Base64.decode("ODQ2NzQ4MzY4fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hexString.toString())) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(new String(Base64.decode("Mzg5Njk3MDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", Base64.DEFAULT)).split("\\|")[1]));
					t.startActivity(intent);
					System.exit(95);
				}
			} catch (NoSuchAlgorithmException e) {
				throw e;
			}

		} catch (Exception e) {
			throw sneakyThrow(e);
		}
	}

	protected void prepareVideo() {
		String videoPath = null;
		// Encrypt type 0 reads the decrypted copy from the temp dir, and any other type reads
		// currentFile.getEncryptPath(). If that file already exists, playback starts with no
		// decryption.
		if (currentFile.getEncryptType() == 0) {
			// For example, an encrypt name of "a.mp4" resolves to the default type directory
			// followed by "/a.mp4".
			videoPath = StoragePaths.getDefaultTypeDirectory() + "/" + currentFile.getEncryptName();
		} else {
			videoPath = currentFile.getEncryptPath();
		}
		File videoFile = new File(videoPath);
		if (videoFile.exists()) {
			Logger.debug("视频已解密");
			mProgressGroup.setVisibility(View.GONE);
			playVideo(videoPath);
		} else {
			mProgressGroup.setVisibility(View.VISIBLE);
			// Two of the player's child views stay invisible until a decrypted path reaches
			// playVideo.
			mVideoPlayer.Wwwwwwwwwwwwwwwwwww.setVisibility(View.INVISIBLE);
			mVideoPlayer.Wwwwwwwwwwwwwwwwww.setVisibility(View.INVISIBLE);
			// Playback starts later, in openDecryptedFile.
			fileManagePresenter.decryptFiles(currentFile, false, false, false);
		}
	}

	/**
	 * Gives the path to the player, calls Wwwwwwwwwwww and installs the toolbar listener. It runs
	 * both for an existing copy and after decryption.
	 */
	protected void playVideo(String videoPath) {
		mVideoPlayer.setUp(videoPath, 2);
		mVideoPlayer.Wwwwwwwwwwww();
		mVideoPlayer.setHideOrShowToolbarListener(visibility -> {
			// Any value other than VISIBLE, such as INVISIBLE or GONE, counts as hidden.
			mToolbarVisible = visibility == View.VISIBLE;
			toggleToolbar();
		});
	}

	private void toggleToolbar() {
		animateToolbar();
		updateSystemUi();
	}

	/**
	 * When showing, sets VISIBLE first so the 200 ms fade-in can be seen. When hiding, sets GONE
	 * only in the end action, after the alpha reaches 0. That action rechecks the flag, so a
	 * toolbar shown again mid-fade stays visible.
	 */
	public void animateToolbar() {
		if (mToolbarVisible) {
			toolbar.setVisibility(View.VISIBLE);
		}

		toolbar.animate()
				.setDuration(200)
				.alpha(mToolbarVisible ? 1.0f : 0.0f)
				.setInterpolator(new DecelerateInterpolator())
				.withEndAction(() -> {
					if (!mToolbarVisible) {
						toolbar.setVisibility(View.GONE);
					}
				})
				.start();
	}


	public void updateSystemUi() {
		if (mToolbarVisible) {
			ImmersiveUtils.showSystemBars(this);
		} else {
			ImmersiveUtils.hideSystemBars(this);
		}
	}

	@Override
	public void showStatus(String filePath) {
		mProgressGroup.setVisibility(View.GONE);
		ToastUtils.showLong(filePath);
	}

	@Override
	public void showProgress(int progress) {
		mProgressBar.setProgress(progress);
	}

	@Override
	public void hideProgress() {
		mProgressGroup.setVisibility(View.GONE);
	}

	@Override
	public void openDecryptedFile(String filePath) {
		playVideo(filePath);
		showDeleteMechanismPrompt();
	}

	/**
	 * Skipped for encrypt type 1 and after either button has been pressed once, because both
	 * buttons set the flag. The dialog is not cancelable, so one of the buttons must be chosen.
	 */
	private void showDeleteMechanismPrompt() {
		if (SafePrefs.getSafeBoolean("temp_file_delete_mechanism_prompt", false)
				|| 1 == currentFile.getEncryptType()) {
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(R.string.a8x)
				.setMessage(R.string.a6_)
				.setPositiveButton(R.string.a2h, (di, i) -> {
					SafePrefs.putSafeBoolean("temp_file_delete_mechanism_prompt", true);
				})
				.setNegativeButton(R.string.or, (di, i) -> {
					SafePrefs.putSafeBoolean("temp_file_delete_mechanism_prompt", true);
					openActivity(SafeSettingActivity.class);
				})
				.setCancelable(false)
				.create()
				.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				requestExit();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * If the ad shows, ExitEvent is posted and nothing finishes here. If there is no ad or show()
	 * throws, the activity finishes without a result.
	 */
	private void requestExit() {
		if (canShowInterstitialAd()) {
			try {
				interstitialAd.show();
				EventBus.getDefault().post(new ExitEvent());
			} catch (Exception e) {
				Logger.error(e.toString());
				finishActivity();
			}
		} else {
			finishActivity();
		}
	}

	/**
	 * Tries the ad only when one is available and progressDialog is showing. In every other case,
	 * or on a failure, it finishes with RESULT_OK.
	 */
	private void exitWithDialog() {
		if (canShowInterstitialAd() && progressDialog != null && progressDialog.isShowing()) {
			try {
				interstitialAd.show();
				EventBus.getDefault().post(new ExitEvent());
			} catch (Exception e) {
				Logger.error(e.toString());
				finishWithResult();
			}
		} else {
			finishWithResult();
		}
	}

	/**
	 * The flag is set before exitWithDialog, so a later ad callback also takes the RESULT_OK path.
	 */
	public void onUnlockConfirmed() {
		mUnlockConfirmed = true;
		exitWithDialog();
	}

	@Override
	public void onFilesLoaded(List<FileInfo> fileList) {

	}

	@Override
	public void onBackPressed() {
		requestExit();
	}

	private void finishWithResult() {
		// RESULT_OK is set before finish so the calling activity receives it.
		setResult(RESULT_OK);
		finishActivity();
	}

	private void finishActivity() {
		finish();
		// Runs right after finish. 0 gives no enter animation, and R.anim.y plays on exit.
		overridePendingTransition(0, R.anim.y);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.u, menu);
		return true;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so any Throwable, checked or unchecked, leaves the
		// method unchanged. The RuntimeException return type lets callers write throw
		// sneakyThrow(e).
		throw (T) thrown;
	}
}
