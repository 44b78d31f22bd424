/*
 * Shows the AppInfo list delivered by the presenter in a RecyclerView and lets the user flip each
 * entry's checked state, reporting every flip to the host AddHideAppActivity. A letter side bar
 * scrolls to the first unchecked entry with a matching rank letter, or to the top for the up
 * arrow. The injected adapter must exist before onViewCreated, which wires it into the list, side
 * bar and click handling. View creation also checks the signing certificate digest, version code,
 * version name and application class against built-in values, opening a web page and exiting on
 * any mismatch.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.List;

import unnamed.AppInfoListView;
import unnamed.AppListPresenter;
import unnamed.Logger;

public class AddHideAppSubFragment extends BaseFragment implements AppInfoListView {

    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    @BindView(R.id.xf)
    SideBar mSideBar;
    @BindView(R.id.u8)
    LinearLayout mProgressGroup;

    /**
     * Injected in initInjector and attached to this view in initPresenter; it feeds the list
     * through showAppInfos.
     */
    AppListPresenter presenter;
    /**
     * One injected adapter is shared by the list, the side bar lookup and the click handler, so
     * all of them read the same data.
     */
    AddHideAppAdapter adapter;

    /**
     * Set by casting getActivity(), so hosting this fragment in any other activity fails with
     * ClassCastException.
     */
    private AddHideAppActivity activity;
    /**
     * Kept as a field so the side bar can call scrollToPositionWithOffset, which places the target
     * row at the top.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.el;
    }

    @Override
    public void initInjector() {
        mFragmentComponent.inject(this);
    }
    @Override
    public void initPresenter() {
        mPresenter = presenter;
        // Registers this fragment as the presenter's view so its results come back through
        // showAppInfos and the other view callbacks.
        mPresenter.attachView(this);
    }
    
    @Override
    public void onViewCreated(View rootView) {

        initRecyclerView();
        initSideBar();
        initItemClickListener();

        activity = (AddHideAppActivity) getActivity();

        // integrity check of signing certificate, version and application class
        try {
            Context context = App.getContext();
            // Only the first signature is hashed; an empty signatures array would throw here and
            // be rethrown by the catch below.
            byte[] signatureBytes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signatureBytes);
            byte[] digest = md5.digest();
            // Each digest byte becomes two lowercase hex digits: masking with 0xff turns byte -1
            // into ff, and byte 10 gives a, padded to 0a.
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }

            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The version code must be exactly 227; otherwise the second '|'-separated field of
            // the decoded constant is parsed as a URI, opened, and the process exits with status
            // 1.
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            // Each later check decodes a constant, takes its second '|'-separated field and
            // compares it to the version name, then the application context's class name, then the
            // hex digest, using the same open-and-exit path on mismatch.
            if (!new String(Base64.decode("LTkxMTEzMzM3Mnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTExMjg2OTA3MTl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            if (!new String(Base64.decode("LTIxMzI1MTM0MjV8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTYxNTgwNzg4NHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
        } catch (Exception e) {
            // The package lookups and MessageDigest.getInstance throw checked exceptions;
            // sneakyThrow rethrows them unchanged, so onViewCreated needs no throws clause and the
            // failure propagates.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void showProgress() {

    }

    private void initRecyclerView() {
        // Tells RecyclerView that adapter changes do not resize the list itself, so it can skip
        // some layout passes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is attached with whatever data it holds now; showAppInfos later replaces
        // that data.
        mRecyclerView.setAdapter(adapter);
    }

    private void initSideBar() {

        // For letter s, scans the data from the start, skipping checked entries, and stops at the
        // first entry whose rank letter equals s. For example, data [A checked, A, B] with s = "A"
        // gives position 1.
        mSideBar.setOnTouchingLetterChangedListener(s -> {
            Logger.d("select letter is " + s);
            int position = 0;
            boolean isHaveLetter = false;

            AppInfo item;
            for (int i = 0; i < adapter.getData().size(); i++) {
                item = adapter.getData().get(i);
                boolean isChecked = item.isChecked();
                if (isChecked) {
                    continue;
                }

                if (s.equals(item.getRankLetter())) {
                    position = i;
                    isHaveLetter = true;
                    break;
                }
            }

            // A match scrolls that row to the top. With no match the list stays put unless s is
            // the up arrow, which jumps to row 0.
            if (isHaveLetter) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            } else if ("↑".equals(s)){
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        });

    }

    private void initItemClickListener() {
        // The lambda's adapter parameter shadows the field, so toggleItemChecked receives the
        // adapter that reported the click.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            toggleItemChecked(adapter, position);
        });
    }

    /**
     * Flips the item's checked flag, tells the host activity and redraws the row. It returns the
     * item, or null when getItem or the cast throws.
     */
    private AppInfo toggleItemChecked(BaseQuickAdapter adapter, int position) {
        AppInfo item = null;
        try {
            item = (AppInfo) adapter.getItem(position);
        }
        catch (Exception e) {
            Logger.e(e.toString());
            return null;
        }

        if (item != null) {
            Logger.d("position: " + position + "  ,item：" + item.toString());
            item.setChecked(!item.isChecked());
        }

        // The activity is called after the flag has changed, so it reads the new state.
        activity.onAppCheckedChanged(item);

        // update the check state of the visible item, or rebind it
        ImageView imageView = (ImageView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.bs);
        ImageView overlayView = (ImageView) this.adapter.getViewByPosition(mRecyclerView, position, R.id.c9);

        // With no bound image view at this position, the state cannot be drawn directly, so the
        // adapter is told to rebind the row instead.
        if (null != imageView) {
            this.adapter.showCheckState(imageView, overlayView, item);
        }
        else {
            this.adapter.notifyItemChanged(position);
        }

        return item;
    }


    @Override
    public void showAppInfos(List<AppInfo> infos) {
        // Replaces the whole data set. The empty layout goes into the list's parent and is shown
        // by the adapter when the list is empty.
        adapter.setNewData(infos);
        adapter.setEmptyView(R.layout.e6, (ViewGroup) mRecyclerView.getParent());
    }

    @Override
    public void hideProgress() {
        // GONE removes the progress group from layout, so it takes no space once loading ends.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        // Clears the inherited loading state before showing the message as a long toast.
        hideLoading();
        ToastUtils.showLong(message);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
