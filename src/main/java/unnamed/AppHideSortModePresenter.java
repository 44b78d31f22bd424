/*
 * Presenter for an app-hiding screen: it loads stored HideApp records, checks for root, and hides
 * or unhides packages either through device-owner calls or through root shell commands. Each
 * action wraps its work in an Observable. hideApp, runShellCommand and loadHiddenCount run it on
 * Schedulers.io and deliver results to the view on the main thread, while loadApps and checkRoot
 * take their schedulers from SchedulerUtils. After an action, the package state is re-checked
 * before PrivacyDataManager records are updated or deleted, and hideApp announces changes on
 * EventBus. onAttached first runs integrity checks on the installed package and ends the process
 * if any of them fails.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.blankj.utilcode.utils.AppUtils;
import com.blankj.utilcode.utils.ShellUtils;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;
import com.zalvatra.anzenbokusufakelite.R;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.List;

import lombok.SneakyThrows;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

public class AppHideSortModePresenter extends BasePresenter<AppHideView, HideApp> implements ContextContract {
	/**
	 * Number of apps unhidden by the latest loadHiddenCount run; it is reset to zero at the start
	 * and kept in a field so that onError can still show the partial count reached before a
	 * failure.
	 */
	private int unhiddenCount;
	Context context;

	/**
	 * Compares the signing certificate digest, the version and the application class with expected values;
	 * on a mismatch opens a link and exits.
	 */
	@SneakyThrows
	@Override public void onAttached() {
		super.onAttached();
		{
			Context appContext = App.getAppContext();
			try {
				// Only the first signing certificate is hashed, and it is compared against a
				// single expected digest below.
				byte[] signature = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
				StringBuilder hexBuilder = new StringBuilder();
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.reset();
				digest.update(signature);
				byte[] hash = digest.digest();
				// Builds a lowercase hex string of the MD5 digest with two characters per byte, so
				// 16 bytes give 32 characters.
				for (int i = 0; i < hash.length; i++) {
					// Masking with 0xFF maps the signed byte to 0..255, so -1 becomes "ff" rather
					// than a sign-extended value; one-digit results get a leading zero, so 10
					// becomes "0a".
					if (Integer.toHexString(hash[i] & 0xFF).length() == 1)
					{hexBuilder.append("0");hexBuilder.append(Integer.toHexString(hash[i]  & 0xFF));}
					else
					{hexBuilder.append(Integer.toHexString(hash[i]  & 0xFF));}
				}
try {
	PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
	String versionName = packageInfo.versionName;
			// Any versionCode other than the literal 227 takes the failure path: a VIEW intent on
			// the decoded URI, then exit with status 76.
			if (227 != packageInfo.versionCode) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(new String(Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
				appContext.startActivity(intent);
				System.exit(76);
			}
			// Each expected value is stored Base64-encoded with '|'-separated fields, and only the
			// second field is compared.
			if (!new String(Base64.decode("LTQzMTUzNTAyMXw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(new String(Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
				appContext.startActivity(intent);
				System.exit(76);
			}
} catch (PackageManager.NameNotFoundException e) {
	// Rethrown as is; @SneakyThrows on the method lets this checked exception leave onAttached
	// without a throws clause.
	throw e;
}
			// Compared with the runtime class name of the object that App.getAppContext() returns.
			if (!new String(Base64.decode("LTE3Nzg3NjEzNDh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(new String(Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
				appContext.startActivity(intent);
				System.exit(76);
			}

			// The certificate digest is checked last, after the version and class checks have
			// passed.
			if (!new String(Base64.decode("LTE1MDgwNzkxNDN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1].equals(hexBuilder.toString())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(new String(Base64.decode("LTg4NzYzMTc3N3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0)).split("\\|")[1]));
				appContext.startActivity(intent);
				System.exit(76);
			}

			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * The flag is passed straight to getHideAppsFiltered. ProgressSubscriber is given the view and
	 * true, and each emitted list goes through its onNext before showAppInfos receives it.
	 */
	public void loadApps(boolean sort) {
		Observable.create((ObservableOnSubscribe<Object>) emitter -> {
			emitter.onNext(PrivacyDataManager.getInstance().getHideAppsFiltered(sort));
			emitter.onComplete();
		}).compose(SchedulerUtils.applySchedulers())
				.subscribe(new ProgressSubscriber(view, true) {
			@Override
			public void onNext(Object o) {
				// Raw cast; the emitter only ever sends the List returned by getHideAppsFiltered.
				handleResult((List) o);
			}

			@Override
			public void onSubscribe(Disposable disposable) {
				super.onSubscribe(disposable);
			}

			public void handleResult(List<HideApp> list) {
				super.onNext(list);
				AppHideSortModePresenter.this.view.showAppInfos(list);
			}
		});
	}

	public void checkRoot() {
		Observable.create((ObservableOnSubscribe<Object>) emitter -> {
			// Root access is requested before the check, so a grant from this request can make the
			// following check true.
			RootUtils.requestRootAccess();
			emitter.onNext(RootUtils.isDeviceRooted() || AppUtils.isAppRoot());
			emitter.onComplete();
		}).compose(SchedulerUtils.applySchedulers())
				.subscribe(new Observer() {
			@Override
			public void onNext(Object o) {
				handleResult((Boolean) o);
			}

			@Override
			public void onSubscribe(Disposable disposable) {
				AppHideSortModePresenter.this.addDisposable(disposable);
			}

			public void handleResult(Boolean isRoot) {
				Logger.d("is root: " + isRoot);
				// The root result, from either the device check or the app check, directly sets
				// the view's select-all state.
				AppHideSortModePresenter.this.view.setSelectAll(isRoot);
			}

			@Override
			public void onError(Throwable e) {
				// Errors are only logged, and the view is left unchanged.
				Logger.e(e.toString());
			}

			@Override
			public void onComplete() {}
		});
	}

	/**
	 * type picks the action. 0 unhides, 1 hides an app not yet hidden, and 2 runs the unhide path
	 * and then deletes the record; type 1 on an already hidden app, and any other value, also
	 * takes the unhide path.
	 */
	public void hideApp(HideApp hideApp, int type) {
		Observable.create((ObservableOnSubscribe<Object>) emitter -> {
			Logger.i("start unhide app: " + hideApp.toString());
			// An unhide request for an app that already counts as visible succeeds at once,
			// without running any command.
			if (canUnhide(hideApp, type)) {
				emitter.onNext(true);
			} else {
				// Starts with the unhide command for the record's mode and swaps in the hide
				// command only when canHide allows hiding.
				String command = RootUtils.getUnhideCommand(hideApp.getMode());
				boolean doAction = canHide(hideApp, type);
				boolean hiding;
				if (doAction) {
					command = RootUtils.getHideCommand();
					hiding = true;
				} else {
					hiding = false;
				}
				boolean deviceOwner = RootUtils.isDeviceOwner(context);
				boolean commandSucceeded;
				// Hiding goes through the device-owner API whenever the app currently is device
				// owner, while unhiding follows the mode stored with the record. On that branch
				// commandSucceeded stays false, so the result rests on the state check below.
				if (hiding ? deviceOwner : hideApp.isDeviceOwnerMode()) {
					RootUtils.setAppHidden(hideApp.getPackageName(), hiding);
					commandSucceeded = false;
				} else {
					ShellUtils.CommandResult result = ShellUtils.execCmd(command + hideApp.getPackageName(), true);
					Logger.d("commandResult: " + result.result + " ,successMsg: "
							+ result.successMsg + " ,errorMsg: " + result.errorMsg);
					commandSucceeded = hiding ? RootUtils.isHideSuccess(result)
							: RootUtils.isUnhideSuccess(result);
				}
				// Type 2 deletes the stored record and reports success whether or not the unhide
				// worked.
				if (2 == type) {
					PrivacyDataManager.getInstance().deleteHideApp(hideApp);
					emitter.onNext(true);
				} else if (!shouldHide(doAction, hideApp, deviceOwner) && !commandSucceeded) {
					emitter.onNext(false);
				} else {
					hideApp.setIsHided(doAction);
					// The device-owner mode is recorded only when hiding; unhiding keeps the
					// stored mode.
					hideApp.setIsDeviceOwnerMode(!hiding ? hideApp.isDeviceOwnerMode() : deviceOwner);
					PrivacyDataManager.getInstance().updateHideApp(hideApp);
					EventBus.getDefault().post(new HideAppEvent(hideApp));
					emitter.onNext(true);
				}
			}
			emitter.onComplete();
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer() {
			@Override
			public void onNext(Object o) {
				handleResult((Boolean) o);
			}

			@Override
			public void onSubscribe(Disposable disposable) {
				AppHideSortModePresenter.this.addDisposable(disposable);
				// Runs at subscription, before the background work; without device owner, the view
				// gets handleErrorCode(type) first.
				if (!RootUtils.isDeviceOwner(AppHideSortModePresenter.this.context)) {
					AppHideSortModePresenter.this.view.handleErrorCode(type);
				}
			}

			public void handleResult(Boolean success) {
				AppHideSortModePresenter.this.view.showSectionResult(success, type, hideApp.getPackageName());
			}

			@Override
			public void onError(Throwable e) {
				Logger.e(e.toString());
				// The view is told that the action failed for this package, then shown a formatted
				// message with the exception text.
				AppHideSortModePresenter.this.view.showSectionResult(false, type, hideApp.getPackageName());
				AppHideSortModePresenter.this.view.showMessage(AppHideSortModePresenter.this.context.getString(R.string.l1,
						e.toString()));
			}

			@Override
			public void onComplete() {}
		});
	}

	/** Checks whether the app reached the hidden (when hiding) or visible state. */
	private boolean shouldHide(boolean doAction, HideApp app, boolean hide) {
		// The third argument is the current device-owner state from hideApp, passed to RootUtils
		// as the mode for the state check.
		return doAction
				? RootUtils.isAppHidden(hide, app.getPackageName())
				: RootUtils.isAppVisible(hide, app.getPackageName());
	}

	/**
	 * tag is appended to the commands as the package name; this unhides a single package without
	 * touching any stored record.
	 */
	public void runShellCommand(String tag) {
		Observable.create((ObservableOnSubscribe<Object>) emitter -> {
			String firstCommand = RootUtils.getUnhideCommand(0);
			String secondCommand = RootUtils.getUnhideCommand(1);
			boolean deviceOwner = RootUtils.isDeviceOwner(context);
			boolean unhidden;
			if (deviceOwner) {
				// In device-owner mode, the return value of setAppHidden becomes the command
				// result.
				unhidden = RootUtils.setAppHidden(tag, false);
			} else {
				ShellUtils.CommandResult result = ShellUtils.execCmd(firstCommand + tag, true);
				Logger.d("commandResult: " + result.result + " ,successMsg: "
						+ result.successMsg + " ,errorMsg: " + result.errorMsg);
				unhidden = RootUtils.isUnhideSuccess(result);
				// From Lollipop on, the mode 1 unhide command also runs, and its result replaces
				// the first one, so only the second command counts there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					ShellUtils.CommandResult secondResult = ShellUtils.execCmd(secondCommand + tag, true);
					Logger.d("commandResult: " + secondResult.result + " ,successMsg: "
							+ secondResult.successMsg + " ,errorMsg: " + secondResult.errorMsg);
					unhidden = RootUtils.isUnhideSuccess(secondResult);
				}
			}
			// Either the package being visible or a successful command is enough to report
			// success.
			emitter.onNext(RootUtils.isAppVisible(deviceOwner, tag) || unhidden);
			emitter.onComplete();
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer() {
			@Override
			public void onNext(Object o) {
				handleResult((Boolean) o);
			}

			@Override
			public void onSubscribe(Disposable disposable) {
				AppHideSortModePresenter.this.addDisposable(disposable);
				if (!RootUtils.isDeviceOwner(AppHideSortModePresenter.this.context)) {
					// The progress dialog is shown only when the app is not device owner.
					AppHideSortModePresenter.this.view.showProgressDialog();
				}
			}

			public void handleResult(Boolean success) {
				AppHideSortModePresenter.this.view.onLoadingFinished(success);
			}

			@Override
			public void onError(Throwable e) {
				Logger.e(e.toString());
				AppHideSortModePresenter.this.view.onLoadingFinished(false);
				AppHideSortModePresenter.this.view.showMessage(AppHideSortModePresenter.this.context.getString(R.string.l1,
						e.toString()));
			}

			@Override
			public void onComplete() {}
		});
	}

	/**
	 * Unhides every package in the filtered list, rather than only counting them, deletes the
	 * records of those that became visible, and reports how many there were.
	 */
	public void loadHiddenCount(boolean includeUntracked) {
		Observable.create((ObservableOnSubscribe<Object>) emitter -> {
			List<HideApp> list = PrivacyDataManager.getInstance().getHideAppsFiltered(includeUntracked);
			unhiddenCount = 0;
			boolean deviceOwner = RootUtils.isDeviceOwner(context);
			for (HideApp app : list) {
				String command = RootUtils.getUnhideCommand(app.getMode());
				boolean commandSucceeded;
				if (deviceOwner) {
					// The return value of setAppHidden is ignored here; success is decided by
					// isAppVisible below.
					RootUtils.setAppHidden(app.getPackageName(), false);
					commandSucceeded = false;
				} else {
					ShellUtils.CommandResult result = ShellUtils.execCmd(command + app.getPackageName(), true);
					Logger.d("commandResult: " + result.result + " ,successMsg: "
							+ result.successMsg + " ,errorMsg: " + result.errorMsg);
					commandSucceeded = RootUtils.isUnhideSuccess(result);
				}
				// Packages that are still hidden and whose command failed are skipped and keep
				// their record; for example, 5 records with 2 failures give a count of 3 and leave
				// 2 records.
				if (!RootUtils.isAppVisible(deviceOwner, app.getPackageName()) && !commandSucceeded) {
					continue;
				}
				unhiddenCount++;
				PrivacyDataManager.getInstance().deleteHideApp(app);
			}
			emitter.onNext(unhiddenCount);
			emitter.onComplete();
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer() {
			@Override
			public void onNext(Object o) {
				handleResult((Integer) o);
			}

			@Override
			public void onSubscribe(Disposable disposable) {
				AppHideSortModePresenter.this.addDisposable(disposable);
				AppHideSortModePresenter.this.view.showProgressDialog();
			}

			@Override
			public void onError(Throwable e) {
				Logger.e(e.toString());
				// Shows the count reached before the error, because unhiddenCount is updated as
				// the loop runs.
				AppHideSortModePresenter.this.view.showSectionCount(AppHideSortModePresenter.this.unhiddenCount);
				AppHideSortModePresenter.this.view.showMessage(AppHideSortModePresenter.this.context.getString(R.string.l1,
						e.toString()));
			}

			@Override
			public void onComplete() {
				AppHideSortModePresenter.this.view.showSectionCount(AppHideSortModePresenter.this.unhiddenCount);
			}

			// The emitted value goes unused; onComplete reads the count from the field instead.
			public void handleResult(Integer count) {}
		});
	}

	/**
	 * True only for type 1 when the package is not already hidden: with device owner it checks the
	 * live package state, and otherwise the stored flag.
	 */
	private boolean canHide(HideApp app, int doAction) {
		if (1 == doAction) {
			return RootUtils.isDeviceOwner(context)
					? !RootUtils.isPackageHidden(app.getPackageName())
					: !app.isHided();
		}
		return false;
	}
	/**
	 * True only for type 0 when the app is not hidden: records hidden in device-owner mode are
	 * checked against the live package state, and others against the stored flag.
	 */
	private boolean canUnhide(HideApp app, int doAction) {
		if (doAction == 0) {
			return app.isDeviceOwnerMode()
					? !RootUtils.isPackageHidden(app.getPackageName())
					: !app.isHided();
		}
		return false;
	}


}
