/*
 * Loads, seeds and deletes notes for a NoteListView, and verifies the installed package in
 * checkIntegrity. loadNotes seeds default notes once, guarded by a SafePrefs flag, then reads all
 * notes from PrivacyDataManager and hands them to the view through a ProgressSubscriber.
 * checkIntegrity compares version code, version name, application class name and
 * signing-certificate MD5 against fixed values, and on the first mismatch opens a VIEW intent and
 * ends the process.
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
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;

import java.security.MessageDigest;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class NotePresenter extends BasePresenter<NoteListView, Note> implements FlagView {

    @Override
    public void checkIntegrity() {
        try {
            // The base check runs first; if it throws, none of the comparisons below happen.
            super.checkIntegrity();

            //PackageInfo是在清单文件中配置的基本信息；Signature是在证书中获取的密钥信息。
            final Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            //签名的md5
            StringBuilder md5 = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] digest = md.digest();
            // Each byte is masked to 0–255 and written as two lowercase hex digits: 0x0A gives
            // "a", padded to "0a", so the 16-byte digest becomes 32 characters.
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
                // Integer.parseInt(0 + "") is just index 0; versionCode is compared as a string,
                // so only exactly 227 passes.
                if (!baseVersionCode[Integer.parseInt(0 + "")].equals(versionCode + "")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The URI is the second '|'-separated field of the Base64-decoded string, and
                    // the process exits with status 45 right after startActivity.
                    intent.setData(Uri.parse(new String(Base64.decode("LTEyNzUwOTAxNDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(45);
                }

                // Same pattern: the expected version name is the field after '|' in the decoded
                // string.
                String[] baseVersionName = {new String(Base64.decode("LTk4MDM5OTgyMnw4LjUuMA==".getBytes(), 0)).split("\\|")[1]};
                if (!baseVersionName[Integer.parseInt(0 + "")].equals(version)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTEyNzUwOTAxNDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(45);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            //Classname
            try {
                String[] baseClassName = {new String(Base64.decode("MTExNjI3MzQ5MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==".getBytes(), 0)).split("\\|")[1]};

                // Compares the runtime class name of the application context, so an object of any
                // other class, a subclass included, fails here.
                if (!baseClassName[Integer.parseInt(0 + "")].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTEyNzUwOTAxNDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(45);
                }

                String[] baseSign = {new String(Base64.decode("LTIwMzI0MjcwMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==".getBytes(), 0)).split("\\|")[1]};
                // md5 was built above from signatures[0] only; any further certificates in the
                // array are not checked.
                if (!baseSign[Integer.parseInt(0 + "")].equals(md5.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTEyNzUwOTAxNDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=".getBytes(), 0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(45);
                }
            }catch (Exception e){
                throw e;

            }
        } catch (Throwable throwable) {
            // Rethrows whatever escaped, including NameNotFoundException, without a throws clause
            // on the overridden method.
            throw sneakyThrow(throwable);
        }
    }

    public void loadNotes() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            // Seeding sits inside the emitter, so it happens only on subscription, on the
            // scheduler applySchedulers assigns.
            initNotes();
            List<Note> notes = PrivacyDataManager.getInstance().getNotes();
            emitter.onNext(notes);
            emitter.onComplete();
        }).compose(SchedulerUtils.applySchedulers())
                .subscribe(new ProgressSubscriber(view, true) {
                    @Override
                    public void onNext(Object generalDataBean) {
                        onNotes((List<Note>) generalDataBean);
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        // Only the base handling runs; unlike the order presenter, handleApiError
                        // is not called here.
                        super.onApiError(exception);
                    }

                    public void onNotes(List<Note> notes) {
                        // super.onNext lets ProgressSubscriber run its own item handling before
                        // the view receives the list.
                        super.onNext(notes);
                        NotePresenter.this.view.showNotes(notes);
                    }
                });
    }

    /**
     * 初始化默认便签
     */
    private void initNotes() {
        boolean initNote = SafePrefs.getSafeBoolean("init_note", false);
        if (initNote) {
            return;
        }

        // Defaults are inserted before the flag is set, so if insertion throws the flag stays
        // false and the next load tries again.
        PrivacyDataManager.getInstance().insertDefaultNotes();
        SafePrefs.putSafeBoolean("init_note", true);
    }

    public void deleteNotes(List<Note> notes) {
        // Runs synchronously on the caller's thread, unlike loading.
        PrivacyDataManager.getInstance().deleteNotes(notes);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast erases and the
        // original throwable is thrown as is; the return type only lets callers write throw
        // sneakyThrow(...), and it never returns normally.
        throw (T) thrown;
    }
}
