/*
 * Manages the list of hidden apps: it loads them in the background for the view and keeps their
 * saved sort indices consistent when an item is dragged to a new position. It also overrides
 * verifyIntegrity with checks on the installed package that open a web page and end the process on
 * any mismatch. Loading goes through PrivacyDataManager and a ProgressSubscriber that casts the
 * context field to HideAppListView. Reordering reads and saves items through the same manager
 * singleton, then posts a SortChangedEvent on EventBus.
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
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.SchedulerUtils;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.List;

import lombok.SneakyThrows;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

public class HideAppPresenter extends BasePresenter<HideAppListView, HideApp> implements ListPresenter {
    /**
     * The load subscriber casts this field to HideAppListView, while verifyIntegrity uses the
     * application context instead.
     */
    Context context;


    /**
     * Checks the installed version, the application class and the MD5 of the signing certificate;
     * on any mismatch opens a web page and exits the process.
     */
    @Override
    @SneakyThrows
    public void verifyIntegrity() {
        super.verifyIntegrity();

        final Context context = App.getAppContext();

        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array; only the
            // first certificate is hashed.
            byte[] data = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                .toByteArray();

            StringBuilder md5sb = new StringBuilder();

            MessageDigest caculateMd5 = MessageDigest.getInstance("MD5");
            caculateMd5.reset();
            caculateMd5.update(data);
            byte[] md5Buf = caculateMd5.digest();
            // Each digest byte becomes two lowercase hex digits. Masking with 0xFF avoids sign
            // extension, and a one-digit result gets a leading zero, so 0x0A gives "0a" and 0xC3
            // gives "c3"; the 16 bytes give a 32-character string.
            for (int i = 0; i < md5Buf.length; i++) {
                if (Integer.toHexString(0xFF & md5Buf[i]).length() == 1) {
                    md5sb.append("0").append(Integer.toHexString(0xFF & md5Buf[i]));
                } else {
                    md5sb.append(Integer.toHexString(0xFF & md5Buf[i]));
                }
            }

            try {
                PackageInfo packageinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionNumber = packageinfo.versionName;
                // The version code must equal 227 exactly. The checks after this one compare
                // against the text after the first '|' of a Base64-decoded constant, and the part
                // before that separator is ignored.
                if (227 != packageinfo.versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTM1NTE5NjA2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(5);
                }
                if (!new String(Base64.decode("MTI2NTk1NzIyN3w4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionNumber)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTM1NTE5NjA2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(5);
                }
            } catch (PackageManager.NameNotFoundException e1) {
                throw e1;
            }

            // The runtime class name of the application object must match, so a differently named
            // Application subclass fails here.
            if (!new String(Base64.decode("MTMwMDExOTM5Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTM1NTE5NjA2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(5);
            }

            // The hex MD5 built above must match the stored text exactly, because equals is
            // case-sensitive.
            if (!new String(Base64.decode("MjAwMjk0MTgxMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT)).split("\\|")[1].equals(md5sb.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTM1NTE5NjA2MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(5);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public void loadHideApps(final boolean showDeleteState) {

        // showDeleteState is passed to the manager as the filter. The query runs only once the
        // Observable is subscribed, under the schedulers that SchedulerUtils applies.
        Observable observable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
            emitter.onNext(PrivacyDataManager.getInstance().getHideAppsFiltered(showDeleteState));
            emitter.onComplete();
        });
        observable.compose(SchedulerUtils.applySchedulers()).subscribe(new ProgressSubscriber(context, true) {
            @Override
            public void onNext(Object data) {
                showHideApps((List) data);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                HideAppPresenter.this.onError(e);
            }

            public void showHideApps(List<HideApp> contacts) {
                super.onNext(contacts);
                ((HideAppListView) HideAppPresenter.this.context).showHideApps(contacts);
            }
        });
    }

    /**
     * Positions are sort indices among the items visible under showDeleted. Moving from 2 to 5
     * fetches items 3..5, renumbers them 2, 3, 4 and gives the moved item 5. Moving from 5 to 2
     * fetches 2..4, renumbers them 3, 4, 5 and gives the moved item 2. A move of one step just
     * swaps the two indices.
     */
    public void moveItem(int fromPosition, int toPosition, boolean showDeleted) {
        try {
            HideApp fromItem = PrivacyDataManager.getInstance().getHideAppBySortIndex(fromPosition, showDeleted);
            Logger.d("from item: " + fromItem);
            HideApp toItem = PrivacyDataManager.getInstance().getHideAppBySortIndex(toPosition, showDeleted);
            Logger.d("to item: " + toItem);
            // If either position has no item, nothing is saved and no event is posted.
            if (fromItem != null && toItem != null) {
                if (isAdjacent(fromPosition, toPosition)) {
                    swapSortIndex(fromItem, toItem, fromPosition, toPosition);
                } else {
                    int diff = fromPosition - toPosition;
                    List<HideApp> items;

                    if (diff > 0) {
                        items = PrivacyDataManager.getInstance().getHideAppsInRange(toPosition, fromPosition - 1, showDeleted);
                        reindex(items, true, fromPosition, toPosition);
                        updateSortIndex(fromItem, toPosition);
                    } else if (diff < 0) {
                        items = PrivacyDataManager.getInstance().getHideAppsInRange(fromPosition + 1, toPosition, showDeleted);
                        reindex(items, false, fromPosition, toPosition);
                        updateSortIndex(fromItem, toPosition);
                    } else if (fromPosition == toPosition) {
                        items = PrivacyDataManager.getInstance().getHideApps();
                        reindex(items, true, 0, 0);
                    }
                }
                EventBus.getDefault().post(new SortChangedEvent());
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private boolean isAdjacent(int fromPosition, int toPosition) {
        return Math.abs(fromPosition - toPosition) == 1;
    }

    /**
     * Each item takes the other's position, and the two are saved one after the other.
     */
    private void swapSortIndex(HideApp fromItem, HideApp toItem, int fromPosition, int toPosition) {
        fromItem.setSortIndex(toPosition);
        toItem.setSortIndex(fromPosition);
        PrivacyDataManager.getInstance().saveHideApp(fromItem);
        PrivacyDataManager.getInstance().saveHideApp(toItem);
    }

    /**
     * Indices are assigned in list order, so the result depends on the manager returning items
     * sorted by index. With addOne the numbering starts at toPosition + 1; otherwise it starts at
     * fromPosition.
     */
    private void reindex(List<HideApp> items, boolean addOne, int fromPosition, int toPosition) {
        int start = addOne ? toPosition + 1 : fromPosition;
        for (HideApp hideApp : items) {
            hideApp.setSortIndex(start);
            start++;
            PrivacyDataManager.getInstance().saveHideApp(hideApp);
        }
    }

    private void updateSortIndex(HideApp hideApp, int toPosition) {
        hideApp.setSortIndex(toPosition);
        PrivacyDataManager.getInstance().saveHideApp(hideApp);
    }
}
