/*
 * On start, this presenter loads bookmarks into the view in the background and then checks the
 * running package against embedded values. loadBookmarks builds an Observable that saves defaults
 * through PrivacyDataManager and reads every bookmark. It runs on the schedulers from
 * SchedulerUtils and passes the list to a ProgressSubscriber bound to the view, which forwards it
 * to showBookmarks. validateSource runs on the calling thread once the subscription has been set
 * up. If any of its comparisons fails, it opens a view intent and ends the process with status 72.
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
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;

import java.security.MessageDigest;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class BookmarkPresenter extends BasePresenter<BookmarkListView, Bookmark> implements PageContract {

    @Override
    public void onStart() {
        super.onStart();
        loadBookmarks();
        validateSource();
    }

    /**
     * Calls saveDefaultBookmarks before every read, then emits all bookmarks once and completes.
     */
    public void loadBookmarks() {
        Observable
        .create((ObservableOnSubscribe<Object>) emitter -> {
            // Defaults are written inside the emitter, so they run on the scheduler that
            // applySchedulers chooses and not on the caller's thread.
            PrivacyDataManager.getInstance().saveDefaultBookmarks();

            List<Bookmark> bookmarkList = PrivacyDataManager.getInstance().getAllBookmarks();
            emitter.onNext(bookmarkList);
            emitter.onComplete();
        })
        .compose(SchedulerUtils.applySchedulers())
        .subscribe(new ProgressSubscriber(view, true) {

            @Override
            public void onNext(Object o) {
                // The stream is typed Object, so this cast gets back the single list emitted
                // above.
                List<Bookmark> bookmarkList = (List<Bookmark>) o;
                handleBookmarks(bookmarkList);
            }

            @Override
            public void onSubscribe(Disposable e) {
                super.onSubscribe(e);
            }

            public void handleBookmarks(List<Bookmark> bookmarkList) {
                // ProgressSubscriber's own onNext runs first, then the list goes to the view held
                // by the outer presenter.
                super.onNext(bookmarkList);
                BookmarkPresenter.this.view.showBookmarks(bookmarkList);
            }
        });
    }

    private void validateSource() {
        try {
            Context context = App.getAppContext();
            // Reads the first signing certificate of this package; the signatures array is filled
            // only when GET_SIGNATURES is requested.
            byte[] signBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder hashCode = new StringBuilder();
            MessageDigest msgDig = MessageDigest.getInstance("MD5");
            msgDig.reset();
            msgDig.update(signBytes);
            byte[] digest = msgDig.digest();
            // Builds lowercase hex two characters per byte: toHexString of 0x0A gives "a", so a
            // "0" is put in front to make "0a". The 16 MD5 bytes therefore give 32 characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    hashCode.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    hashCode.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo packInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String version = packInfo.versionName;
                int versionCode = packInfo.versionCode;
                // Any versionCode other than 227 opens a view intent for a URI taken from an
                // embedded value, then exits.
                if (227 != versionCode) {
                    Intent intentTmp = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTYzMzg2NTg3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intentTmp);
                    System.exit(72);
                }
                // Each embedded value is Base64 text split on '|', and only the field after the
                // first separator is compared, here with versionName.
                if (!new String(Base64.decode("MjM4NDk2NjkyfDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(version)) {
                    Intent intentTmp = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTYzMzg2NTg3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intentTmp);
                    System.exit(72);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown unchanged; the outer catch then passes it through sneakyThrow.
                throw e;
            }
            // Compares the class name of the application context object, so running under a
            // different Application class fails this check.
            if (!new String(Base64.decode("LTE0NTA0Mzk4NjF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intentTmp = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTYzMzg2NTg3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intentTmp);
                System.exit(72);
            }
            // Last check compares the 32-character hex digest built above with the second field of
            // another embedded value.
            if (!new String(Base64.decode("MjMwMzIxOTk3fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(hashCode.toString())) {
                Intent intentTmp = new Intent(Intent.ACTION_VIEW, Uri.parse(new String(Base64.decode("LTYzMzg2NTg3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intentTmp);
                System.exit(72);
            }
        } catch (Exception e) {
            // sneakyThrow never returns; the throw only satisfies the compiler, and the original
            // checked exception reaches onStart's caller.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, leaves here as it
        // was.
        throw (T) thrown;
    }

}
