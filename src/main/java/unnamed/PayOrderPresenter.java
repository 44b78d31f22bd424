/*
 * Loads pay orders for a PayOrderListView and runs the same package verification as the note
 * presenter. checkIntegrity first starts loadOrders, then compares version code, version name,
 * application class name and signing-certificate MD5 against fixed values, opening a VIEW intent
 * and exiting with status 8 on the first mismatch. loadOrders reads all orders from
 * PrivacyDataManager and passes them to the view, and the context field is filled by
 * PayOrderPresenterInjector.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;

import java.security.MessageDigest;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class PayOrderPresenter extends BasePresenter<PayOrderListView, PayOrder> implements PayOrderContract {

    /**
     * Written by PayOrderPresenterInjector.injectContext; checkIntegrity shadows it with a local
     * App context.
     */
    Context context;

    @Override
    public void checkIntegrity() {
        try {
            super.checkIntegrity();
            // The load starts before the checks, so an order fetch may already be underway when a
            // mismatch ends the process.
            loadOrders();

            //PackageInfo是在清单文件中配置的基本信息；Signature是在证书中获取的密钥信息。
            final Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            //签名的md5
            StringBuilder md5  = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // Two hex digits per byte, zero-padded: 0x05 gives "5" then "05"; the 16 digest bytes
            // give 32 characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    md5.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    md5.append(Integer.toHexString(0xFF & digest[i]));
                }
            }

            //版本号的判断
            try {
                PackageInfo appPackageInfo = App.getAppContext().getPackageManager().getPackageInfo(
                        App.getAppContext().getPackageName(), 0);
                //version name
                String version = appPackageInfo.versionName;
                //version code
                int versionCode = appPackageInfo.versionCode;

                String[] baseVersionCode = {"227"};
                // Index 0 via parseInt; the version code must equal 227 when rendered as a string.
                if(!baseVersionCode[Integer.parseInt(0 + "")].equals(versionCode + "")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The URI is the second '|' field of the decoded string, and the exit follows
                    // startActivity immediately.
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MTUyODIxMDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(8);
                }

                String[] baseVersionName = {new String(Base64.decode("LTU0NTA1NDAxM3w4LjUuMA==".getBytes(), 0)).split("\\|")[1]};
                // The expected version name comes from the field after '|' in its decoded string.
                if(!baseVersionName[Integer.parseInt(0 + "")].equals(version)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MTUyODIxMDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(8);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            //Classname
            try {
                String[] baseClassName = {new String(Base64.decode("MTc3Njg3Mjg0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==".getBytes(), 0)).split("\\|")[1]};

                // Fails if the application object is of any class other than the expected name, a
                // subclass included.
                if (!baseClassName[Integer.parseInt(0 + "")].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MTUyODIxMDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(8);
                }

                String[] baseSign = {new String(Base64.decode("MTYxMTM5Nzk2MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==".getBytes(), 0)).split("\\|")[1]};
                // Only the first signature's digest is compared.
                if (!baseSign[Integer.parseInt(0 + "")].equals(md5.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1MTUyODIxMDR8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(8);
                }
            }catch (Exception e){
                throw e;

            }
        } catch (Throwable throwable) {
            // All failures, checked or not, leave through sneakyThrow unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    private void loadOrders() {

        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Read inside the emitter, so the query runs at subscription on the scheduler
            // applySchedulers sets up.
            List<PayOrder> payOrders = PrivacyDataManager.getInstance().getPayOrders();
            emitter.onNext(payOrders);
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new ProgressSubscriber(view, true) {
                    @Override
                    public void onNext(Object generalDataBean) {
                        onPayOrders((List<PayOrder>) generalDataBean);
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        // Base handling runs first, then the presenter's own handleApiError.
                        super.onApiError(exception);
                        PayOrderPresenter.this.handleApiError(exception);
                    }

                    public void onPayOrders(List<PayOrder> payOrders) {
                        // Lets ProgressSubscriber process the item before the view is updated.
                        super.onNext(payOrders);

                        PayOrderPresenter.this.view.showPayOrders(payOrders);
                    }
                });
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown unchanged; the
        // declared return type exists only for the throw expression at the call site.
        throw (T) thrown;
    }
}
