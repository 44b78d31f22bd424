/*
 * Presenter for a list of SafeBox records that loads the list into the view and reorders entries
 * by their sort index. verifyAppSignature runs the base step, starts the asynchronous load, then
 * checks the installed package's signature digest, version code, version name and application
 * class against fixed values. Any mismatch opens a view intent and ends the process. moveItem
 * reads boxes by sort index through PrivacyDataManager, rewrites the affected indices one update
 * at a time, then posts a ReturnToTaskEvent carrying the task id of the context Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ProgressSubscriber;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SafeBoxSorter extends BasePresenter<SafeBoxListView, SafeBox> implements ActivityMarker {
    /**
     * Must hold an Activity when moveItem runs, because moveItem casts it to get a task id.
     */
    Context context;

    @Override
    @SneakyThrows
    public void verifyAppSignature() {
        // The list load is started before the checks below, so it can already be running when a
        // mismatch ends the process.
        super.verifyAppSignature();
        loadSafeBoxes();
        try {
            // verify app info
            Context context = App.getAppContext();
            PackageInfo packageInfo;
            String packageName = context.getPackageName();
            packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] signature = packageInfo.signatures[0].toByteArray();

            StringBuilder checkSignatureHex = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(signature);
            byte[] md = messageDigest.digest();

            // hex string of the signature digest, two digits per byte
            for (int i = 0; i < md.length; i++) {
                // Pads single-digit bytes, so 0x0A gives "0a" and a byte of -1 masks to 255 and
                // gives "ff", making each byte exactly two characters.
                String h = (Integer.toHexString(md[i] & 0xFF).length() == 1) ? "0" + Integer.toHexString(md[i] & 0xFF) : Integer.toHexString(md[i] & 0xFF);
                checkSignatureHex.append(h);
            }

            String versionName;
            int versionCode;
            try {
                // app version info
                PackageInfo pinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                versionName = pinfo.versionName;
                versionCode = pinfo.versionCode;
                // On a mismatch, the intent's URI is the part after '|' in a decoded Base64
                // constant, and exit status 52 ends the process.
                if (227 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTc4ODQxMzUzNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(52);
                }
                // The expected version name is the second '|' field of the decoded constant.
                if (!new String(Base64.decode("NDY2ODcwNjAxfDguNS4w", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTc4ODQxMzUzNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(52);
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            // Compares the runtime class name of the application context object.
            if (!new String(Base64.decode("LTQ2MDg1NzU0MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTc4ODQxMzUzNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(52);
            }
            // Compares the MD5 hex string built above.
            if (!new String(Base64.decode("LTY1ODEyMDAwN3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(checkSignatureHex.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTc4ODQxMzUzNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(52);
            }
        } catch (Exception e) {
            // With @SneakyThrows, checked exceptions such as NameNotFoundException leave the
            // method without being declared.
            throw e;
        }
    }

    private void loadSafeBoxes() {
        // Emits the current box list once and completes. ProgressSubscriber is given the view and
        // true.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter e) throws Exception {
                e.onNext(PrivacyDataManager.getInstance().getSafeBoxesForSpace());
                e.onComplete();

            }
        }).compose(SchedulerUtils.applySchedulers()).subscribe(new ProgressSubscriber<Object>(view, true) {

            @Override
            public void onNext(Object o) {
                // The emitted value is a raw Object, so it is cast to List here.
                onSafeBoxesLoaded((List) o);
            }

            public void onSafeBoxesLoaded(List<SafeBox> safeBoxes) {
                super.onNext(safeBoxes);
                SafeBoxSorter.this.view.showSafeBoxes(safeBoxes);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Runs the subscriber's own error handling first, then the presenter's.
                SafeBoxSorter.this.onError(e);
            }
        });
    }

    public void moveItem(int fromSortIndex, int toSortIndex) {
        SafeBox fromSafeBox = PrivacyDataManager.getInstance().getSafeBoxBySortIndex(fromSortIndex);
        Logger.log("fromSafebox: " + fromSafeBox);
        SafeBox toSafeBox = PrivacyDataManager.getInstance().getSafeBoxBySortIndex(toSortIndex);
        Logger.log("toSafebox: " + toSafeBox);

        // If either index has no box, nothing is written and no event is posted.
        if (fromSafeBox == null || toSafeBox == null) {
            return;
        }


        if (isAdjacent(fromSortIndex, toSortIndex)) {
            swapBoxes(fromSafeBox, toSafeBox, fromSortIndex, toSortIndex);
        } else {
            // Moving from 5 to 2 gives offset 3, so boxes 2..4 become 3..5 and the moved box takes
            // 2. Moving from 2 to 5 renumbers boxes 3..5 as 2..4, and the moved box takes 5.
            int offset = fromSortIndex - toSortIndex;
            if (offset > 0) {
                List<SafeBox> linkedBoxes = PrivacyDataManager.getInstance()
                        .getSafeBoxesBySortRange(toSortIndex, fromSortIndex - 1);
                shiftBoxes(linkedBoxes, true, fromSortIndex, toSortIndex);
                updateSortIndex(fromSafeBox, toSortIndex);
            } else if (offset < 0) {
                List<SafeBox> linkedBoxes = PrivacyDataManager.getInstance()
                        .getSafeBoxesBySortRange(fromSortIndex + 1, toSortIndex);
                shiftBoxes(linkedBoxes, false, fromSortIndex, toSortIndex);
                updateSortIndex(fromSafeBox, toSortIndex);
            } else if (fromSortIndex == toSortIndex) {
                // When both indices are equal, every box is renumbered from 1 upward in list
                // order.
                shiftBoxes(PrivacyDataManager.getInstance().getSafeBoxesForSpace(), true, 0, 0);
            }
        }

        // Throws ClassCastException if the context field is not an Activity.
        EventBus.getDefault().post(new ReturnToTaskEvent(((Activity) context).getTaskId()));
    }

    private boolean isAdjacent(int from, int to) {
        // Indices one apart need only a swap, for example 3 and 4, with no range shift.
        return Math.abs(from - to) == 1;
    }

    /**
     * Writes both boxes separately, so a failure between the two updates can leave two boxes with
     * the same index.
     */
    private void swapBoxes(SafeBox aSafeBox, SafeBox bSafeBox, int aSortIndex, int bSortIndex) {
        aSafeBox.setSortIndex(bSortIndex);
        bSafeBox.setSortIndex(aSortIndex);
        PrivacyDataManager.getInstance().updateSafeBox(aSafeBox);
        PrivacyDataManager.getInstance().updateSafeBox(bSafeBox);
    }

    private void shiftBoxes(List<SafeBox> safeBoxes, boolean isIncreased, int fromSortIndex, int toSortIndex) {
        // Shifting down starts at toSortIndex+1, just after the slot the moved box will take.
        // Shifting up starts at fromSortIndex, the slot the moved box leaves empty.
        int sortIndex = isIncreased ? toSortIndex + 1 : fromSortIndex;
        for (SafeBox safeBox : safeBoxes) {
            // Numbers follow the list's iteration order, so the range query must return boxes in
            // ascending sort order for the order between them to be kept.
            safeBox.setSortIndex(sortIndex);
            sortIndex++;
            PrivacyDataManager.getInstance().updateSafeBox(safeBox);
        }
    }

    private void updateSortIndex(SafeBox safeBox, int sortIndex) {
        safeBox.setSortIndex(sortIndex);
        PrivacyDataManager.getInstance().updateSafeBox(safeBox);
    }
}
