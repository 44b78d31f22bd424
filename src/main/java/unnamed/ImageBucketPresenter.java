/*
 * Starts two things when the presenter starts: an async load of image buckets into the view, and a
 * set of install checks. The load is an Observable whose scheduling comes from SchedulerUtils. A
 * ProgressSubscriber tied to mView shows the result or hands errors to handleError. The checks run
 * on the calling thread right after the subscribe call. Each one compares a runtime value with an
 * encoded constant, and on a mismatch it opens a web page and ends the process.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.mvp.entity.ImageBucket;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;

import java.security.MessageDigest;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class ImageBucketPresenter extends BasePresenter<ImageBucketListView, ImageBucket> implements SettingsView {

    @Override
    public void onStart() {
        try {
            Observable.create((ObservableOnSubscribe<List<ImageBucket>>) e -> {
                // Runs inside the Observable, so its thread is set by applySchedulers and not by
                // onStart.
                List<ImageBucket> groupedImages = ComponentFactory.getImageBucketComponent().getImageBuckets();
                e.onNext(groupedImages);
                e.onComplete();
            })
                    .compose(SchedulerUtils.applySchedulers())
                    .subscribe(new ProgressSubscriber<List<ImageBucket>>(mView, true) {
                        @Override
                        public void onNext(List<ImageBucket> data) {
                            // The super call comes first so the progress subscriber can finish its
                            // own progress handling before the data reaches the view.
                            super.onNext(data);
                            ImageBucketPresenter.this.mView.showImageBuckets(data);
                        }

                        @Override
                        public void onError(ApiException ex) {
                            super.onError(ex);
                            ImageBucketPresenter.this.handleError(ex);
                        }
                    });
            try {
                Context app = App.getAppContext();
                Signature[] signs;
                // Only the first signature is used. The package is looked up through the
                // application context, so the result does not depend on which activity is shown.
                signs = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                byte[] fcd = signs[0].toByteArray();
                StringBuilder localStringBuilder = new StringBuilder();
                MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
                localMessageDigest.reset();
                localMessageDigest.update(fcd);
                byte[] arrayOfByte = localMessageDigest.digest();
                // Turns the 16 MD5 bytes into 32 lowercase hex characters. Masking with 0xFF makes
                // bytes unsigned, so -1 gives "ff". A single-digit result is zero-padded, so 0x0A
                // gives "0a" and not "a", which keeps every byte two characters wide.
                for (int i = 0; i < arrayOfByte.length; i++) {
                    if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1)
                        localStringBuilder.append("0").append(Integer.toHexString(0xFF & arrayOfByte[i]));
                    else
                        localStringBuilder.append(Integer.toHexString(0xFF & arrayOfByte[i]));
                }
                String app1=null;
                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    app1 = packageInfo.versionName;
                    int code = packageInfo.versionCode;
                    // The installed version code must equal 227. Any other value opens the page
                    // and exits with status 64.
                    if (!(227==code)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Each encoded constant decodes to a string in which '|' separates fields.
                        // Only the second field is used, here as the page address.
                        String url = new String(Base64.decode("LTg4NTM2NjEwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1];
                        intent.setData(Uri.parse(url));
                        app.startActivity(intent);
                        System.exit(64);
                    }
                }catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // The installed version name must equal the decoded second field. A null name also
                // fails this check.
                if (!new String(Base64.decode("LTE4MTAzMTkzOTd8OC41LjA=",0)).split("\\|")[1].equals(app1)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("LTg4NTM2NjEwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    app.startActivity(intent);
                    System.exit(64);
                }
                // Compares the runtime class name of the application context with the expected
                // class name.
                if (!new String(Base64.decode("LTQxMjI4NTE0Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("LTg4NTM2NjEwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    app.startActivity(intent);
                    System.exit(64);
                }
                // Compares the signing certificate's hex MD5 fingerprint, built above, with the
                // expected value.
                if (!new String(Base64.decode("LTM5NTk1NTg3MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",0)).split("\\|")[1].equals(localStringBuilder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = new String(Base64.decode("LTg4NTM2NjEwfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",0)).split("\\|")[1];
                    intent.setData(Uri.parse(url));
                    app.startActivity(intent);
                    System.exit(64);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable t) {
            // Checked exceptions such as NameNotFoundException or NoSuchAlgorithmException
            // propagate unchanged, even though onStart declares none.
            throw sneakyThrow(t);
        }

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler asks for no throws
        // clause. The cast is unchecked and the original Throwable is thrown.
        throw (T) thrown;
    }
}
