/*
 * Shows a list of app entries supplied by a presenter, with a letter side bar that jumps the list
 * to the first matching entry. It also compares the installed package's signing-certificate
 * digest, version code, version name and application class against fixed encoded values.
 * initInjector must run before initPresenter, which attaches this view to the presenter.
 * checkIntegrity builds the list and side bar, then runs the comparisons; a mismatch opens a fixed
 * address and ends the process. The presenter then pushes data through showAppInfos and
 * hideLoading. The list, the side-bar handler and releasePresenter share one adapter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.List;

import unnamed.AppInfoListView;
import unnamed.AppListPresenter;
import unnamed.Logger;

public class AppLockSubFragment extends BaseFragment implements AppInfoListView {

    /**
     * These ids must match the ones used in AppLockSubFragment_ViewBinding, which fills these
     * three fields.
     */
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    @BindView(R.id.xf)
    SideBar mSideBar;

    /**
     * Must be non-null when initPresenter runs, or attachView throws a NullPointerException.
     */
    AppListPresenter presenter;
    AppLockAdapter adapter;

    /**
     * Created in initRecyclerView and reused by the side-bar handler for scrolling; it is null
     * until then.
     */
    private LinearLayoutManager layoutManager;

    public AppLockSubFragment() {
    }

    public void releasePresenter() {
        // Without an adapter there is nothing to release, so this returns quietly.
        if (adapter == null) return;
        adapter.release();
    }

    @Override
    public void initInjector() {
        fragmentComponent.inject(this);
    }

    @Override
    public void initPresenter() {
        // The base-class field and this field hold the same presenter instance.
        basePresenter = presenter;
        basePresenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.el;
    }

    @Override
    public void checkIntegrity(View rootView) {
        try {
            // The list and side bar are set up before the checks, so they are in place whenever
            // the checks pass.
            initRecyclerView();
            initSideBar();
            // Verify signature, version and application class; exit if they do not match
            try {
                Context context = App.getAppContext();
                // GET_SIGNATURES is needed for signatures to be filled; index 0 takes the first
                // signing certificate.
                byte[] data = App.getAppContext().getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures[0].toByteArray();
                StringBuilder sb = new StringBuilder();
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(data);
                byte[] byteArray = md.digest();
                // Each byte is masked to 0..255 and padded to two digits, so 0x0A gives "0a"
                // rather than "a". The 16-byte MD5 digest becomes 32 lowercase hex characters.
                for (int i = 0; i < byteArray.length; i++) {
                    // convert the byte to hex format
                    sb.append((Integer.toHexString((byteArray[i] & 0xFF)).length() == 1)
                              ? "0" + Integer.toHexString((byteArray[i] & 0xFF))
                              : Integer.toHexString((byteArray[i] & 0xFF)));
                }
                String result;

                try {
                    PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    result = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;

                    // Each failed check opens a fixed address with ACTION_VIEW and then calls
                    // System.exit, so no later step runs.
                    if (227 != versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTAyNDA2OTQ4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(89);
                    }
                    // Expected values are stored as encoded "prefix|value" strings. split takes a
                    // regex, so the pipe is escaped, and index 1 keeps the part after the first
                    // pipe. A null versionName makes equals false.
                    if (!new String(Base64.decode("MTYwMTA0NjcxOHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(result)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTAyNDA2OTQ4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(89);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }

                // Compares the runtime class name of the application context object, not the
                // package name.
                if (!new String(Base64.decode("LTE0MTI1MDM2M3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTAyNDA2OTQ4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(89);
                }

                // equals is case sensitive, so this only matches because the digest above is built
                // in lowercase.
                if (!new String(Base64.decode("MTQ5ODU3NjE1fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTAyNDA2OTQ4OHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(89);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions such as NameNotFoundException or NoSuchAlgorithmException
            // leave a method that declares none.
            throw sneakyThrow(thrown);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), 1));

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Attaches whatever adapter the field holds at this moment.
        mRecyclerView.setAdapter(adapter);
    }

    private void initSideBar() {
        // Scans the adapter data in order for the first entry whose rank letter equals the touched
        // letter.
        mSideBar.setOnTouchingLetterChangedListener(s -> {
            Logger.debug("select letter is " + s);
            boolean hasSelect = false;
            int position = 0;
            for (int i = 0; i < adapter.getData().size(); i++) {
                // The cast is needed because getData is used without a type argument here.
                AppInfo item = (AppInfo) adapter.getData().get(i);
                // Checked entries are skipped. For data [A checked, A, B], touching "A" skips
                // index 0 and puts index 1 at the top with offset 0.
                if (item.isChecked()) {
                    continue;
                }
                if (s.equals(item.getRankLetter())) {
                    position = i;
                    hasSelect = true;
                    break;
                }
            }
            if (hasSelect) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                // With no match, only "↑" scrolls, to the first row; any other letter leaves the
                // list where it is.
                if ("↑".equals(s)) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        hideProgressDialog();
        ToastUtils.showLong(message);
    }

    @Override
    public void showAppInfos(List<AppInfo> apps) {
        // Replaces all rows; the empty view is attached to the list's parent, so it shows when
        // apps is empty.
        adapter.setNewData(apps);
        adapter.setEmptyView(R.layout.e6, (ViewGroup) mRecyclerView.getParent());
    }

    public void onNoData() {
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as unchecked at the call site and the cast is erased, so the original
        // throwable is thrown unchanged. The method never returns; its RuntimeException return
        // type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
