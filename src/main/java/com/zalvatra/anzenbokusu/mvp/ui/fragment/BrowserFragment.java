/*
 * Shows a bookmark grid and a browser search bar inside the hosting SafeBoxActivity. initViews
 * fills a four-column RecyclerView from bookmarkAdapter and wires the activity's
 * MaterialSearchView. It then compares the app's signing-certificate MD5, version code, version
 * name and application class with fixed values, and calls exitApp on any mismatch. A submitted
 * query or a tapped bookmark opens WebActivity; query launches use request code 0, so
 * onActivityResult can append a bookmark returned in EXTRA_ADD_BOOKMARK. The presenter sends data
 * back through showBookmarks, hideProgress and showError, and a long press offers to delete a
 * bookmark from PrivacyDataManager and the adapter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseFragment;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.mvp.ui.activity.EmptyActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;
import com.zalvatra.anzenbokusu.utils.ConnectionUtils;
import com.zalvatra.anzenbokusu.utils.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.List;

import unnamed.BookmarkListView;
import unnamed.BookmarkPresenter;
import unnamed.PrivacyDataManager;
import unnamed.Logger;

public class BrowserFragment extends BaseFragment implements BookmarkListView {

    @BindView(R.id.u8)
    LinearLayout mProgressGroup;
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;

    /**
     * Must be non-null by the time initViews runs, because initBookmarkList attaches it to the
     * RecyclerView; onActivityResult and the delete dialog edit its data list directly.
     */
    BookmarkAdapter bookmarkAdapter;

    BookmarkPresenter presenter;

    /**
     * Set by initSearchView. The host must be a SafeBoxActivity or the cast throws, and
     * isMenuEnabled reads its drawerHelper.
     */
    private SafeBoxActivity activity;
    private MaterialSearchView searchView;
    private MaterialSearchView.OnQueryTextListener onQueryTextListener;
    private MaterialSearchView.SearchViewListener searchViewListener;

    @Override
    public void initInjector() {
        fragmentComponent.inject(this);
    }

    @Override
    public void attachPresenter() {
        // Stores the presenter in the base field and registers this fragment as its view, so the
        // BookmarkListView callbacks below arrive here.
        basePresenter = presenter;
        basePresenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.em;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and that is where the search item gets
        // tied to searchView.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listeners are set again on every resume; bindSearchListeners builds them first if
        // searchView is still null.
        bindSearchListeners();
    }

    private void bindSearchListeners() {
        if (null == searchView) {
            initSearchView();
        }

        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EmptyActivity is started only when a presenter is already attached at view creation, and
        // it is started before the base view is built.
        if (null != basePresenter) {
            startActivity(new Intent(getActivity(), EmptyActivity.class));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        initBookmarkList();
        initSearchView();
        try {
            Context appContext = App.getAppContext();
            // GET_SIGNATURES fills the signatures array, and only its first certificate is hashed.
            Signature[] packageNameSignature = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] cert = packageNameSignature[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            // MD5 yields 16 bytes, which the loop writes as 32 lowercase hex characters.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            // 先更新内容
            messageDigest.update(cert);
            // 调用该方法完成计算
            byte[] array = messageDigest.digest();
            for (int i = 0; i < array.length; i++) {
                // Masking with 0xff maps a negative byte to 0–255, so -1 becomes 255 and prints
                // "ff". A byte of 10 prints "a", and the branch pads it to "0a" so each byte keeps
                // two digits.
                String val = Integer.toHexString(array[i] & 0xff);
                if (val.length() == 1) {
                    hexString.append("0");
                    val = Integer.toHexString(array[i] & 0xff);
                    hexString.append(val);
                } else {
                    hexString.append(Integer.toHexString(array[i] & 0xff));
                }
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String verName = packageInfo.versionName;
                int verCode = packageInfo.versionCode;
                // exitApp ends the process, so after the first mismatch none of the later checks
                // run.
                if (227 != verCode) {
                    exitApp(appContext);
                }
                String base64Code = "LTE2NDE3Njg5Mnw4LjUuMA==";
                byte[] encode = Base64.decode(base64Code, Base64.DEFAULT);
                String oCode = new String(encode);
                // Each encoded constant is split on '|' and only its second field is compared.
                String nCode = oCode.split("\\|")[1];
                if (!nCode.equals(verName)) {
                    exitApp(appContext);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown to the outer catch, which passes it on unchecked through sneakyThrow.
                throw e;
            }
            String base64ClassName = "LTE5MTQ0NDMyNzd8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=";
            byte[] className = Base64.decode(base64ClassName, Base64.DEFAULT);
            String oClassName = new String(className);
            String nClassName = oClassName.split("\\|")[1];
            // Compares the runtime class name of the application context object.
            if (!nClassName.equals(App.getAppContext().getClass().getName())) {
                exitApp(appContext);
            }
            String base64KeyHash = "LTEyMDI2ODE2NTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=";
            byte[] keyHash = Base64.decode(base64KeyHash, Base64.DEFAULT);
            String oKeyHash = new String(keyHash);
            String nKeyHash = oKeyHash.split("\\|")[1];
            // Compares with the hex digest built in the loop above.
            if (!nKeyHash.equals(hexString.toString())) {
                exitApp(appContext);
            }
        } catch (Exception e) {
            // The helper lets a checked exception leave initViews without a throws clause; writing
            // throw here tells the compiler the method ends.
            throw sneakyThrow(e);
        }
    }

    /**
     * Opens the encoded URL and exits the process.
     *
     * @param appContext context used to start the view intent
     */
    private void exitApp(Context appContext) {
        String base64 = "LTQ3MTI2MzAwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==";
        byte[] urlBytes = Base64.decode(base64, Base64.DEFAULT);
        String oUrl = new String(urlBytes);
        // Uses the same '|'-split format as the checks, and the second field becomes the URI
        // opened with ACTION_VIEW.
        String nUrl = oUrl.split("\\|")[1];
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(nUrl);
        intent.setData(uri);
        appContext.startActivity(intent);
        // Ends the process with status 36 right after starting the viewer, so no code after an
        // exitApp call runs.
        System.exit(36);
    }

    private void initSearchView() {
        // getActivity() must be non-null here. This runs from initViews and, if searchView is
        // still null, from onResume.
        activity = (SafeBoxActivity) getActivity();
        // The search view belongs to the activity's layout, not to this fragment's layout.
        searchView = (MaterialSearchView) activity.findViewById(R.id.wp);
        onQueryTextListener = new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    Logger.debug("query: " + query);//navigate to WebActivity
                    // Stops when offline or when the activity is gone or finishing. The method
                    // returns false on every path.
                    if (ConnectionUtils.isOfflineWithToast(getActivity())
                            || null == getActivity()
                            || getActivity().isFinishing()) {
                        return false;
                    }
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("extra_title", "");
                    intent.putExtra("extra_url", normalizeUrl(query));
                    // Request code 0 is the code that onActivityResult handles as an add-bookmark
                    // result.
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    Logger.error(e.toString());
                    // Any failure while building or starting the intent is logged and reported
                    // with a short toast.
                    ToastUtils.showShort(getString(R.string.kz));
                }

                return false;
            }

            @Nullable
            private String normalizeUrl(String url) {
                // Null or empty input is returned unchanged.
                if (TextUtils.isEmpty(url)) {
                    return url;
                }
                if (!url.contains(".")) {
                    url = "https://www.google.com/search?q=" + Uri.encode(url);
                } else if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                return url;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.debug("newText: " + newText);
                return false;
            }
        };

        searchViewListener = new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Logger.trace();
            }

            @Override
            public void onSearchViewClosed() {
                Logger.trace();
            }
        };
    }

    private void initBookmarkList() {
        mRecyclerView.setHasFixedSize(true);
        // Four columns per row.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(bookmarkAdapter);

        setBookmarkListeners();
    }

    private void setBookmarkListeners() {
        // If the lookup throws or returns null, the click ends after at most a log line.
        bookmarkAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bookmark item;
            try {
                item = (Bookmark) adapter.getItem(position);
            } catch (Exception e) {
                Logger.error(e.toString());
                return;
            }
            if (null == item) {
                return;
            }
            Logger.debug("position: " + position + " ,item：" + item.toString());
            try {
                // Only a bookmark named exactly "Beauty" sends an analytics event. Errors while
                // sending it are logged and swallowed, so the page still opens.
                if ("Beauty".equals(item.getName())) {
                    Answers.getInstance().logCustom(new CustomEvent("Beauty")
                            .putCustomAttribute("versionCode", "" + AppUtils.getVersionCode())
                            .putCustomAttribute("versionName", AppUtils.getVersionName()));
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }

            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("extra_title", item.getName());
            intent.putExtra("extra_url", item.getUrl());
            // Opened without a request code, so no bookmark comes back from this launch.
            startActivity(intent);
        });

        bookmarkAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            Bookmark item;
            try {
                item = (Bookmark) adapter.getItem(position);
            } catch (Exception e) {
                Logger.error(e.toString());
                return false;
            }
            if (null == item) {
                return false;
            }
            Logger.debug("position: " + position + " ,item：" + item.toString());
            showDeleteDialog(position, item);

            // Returns true once the dialog is shown, and false when no item was found.
            return true;
        });
    }

    private void showDeleteDialog(int position, Bookmark bookmark) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ir)
                .setMessage(R.string.is)
                .setPositiveButton(R.string.a5p, (dialog, which) -> {
                    // Uses the position captured at long-press time. The bookmark is deleted from
                    // the store first, then its adapter entry is removed and the removal is
                    // announced.
                    PrivacyDataManager.getInstance().deleteBookmark(bookmark);
                    bookmarkAdapter.getData().remove(position);
                    bookmarkAdapter.notifyItemRemoved(position);
                })
                .setNegativeButton(R.string.f0, null)
                .create()
                .show();
    }

    public void onAddClicked() {
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        ToastUtils.showLong(msg);
    }

    @Override
    public void showBookmarks(List<Bookmark> bookmarks) {
        // Replaces the whole list. The empty view is inflated into the RecyclerView's parent so it
        // can show when the list is empty.
        bookmarkAdapter.setNewData(bookmarks);
        // init empty view
        bookmarkAdapter.setEmptyView(R.layout.e4, (ViewGroup) mRecyclerView.getParent());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item appears only when the drawer's selected position is 2. It is then tied
        // to searchView, which initViews must already have set.
        if (isMenuEnabled()) {
            inflater.inflate(R.menu.f, menu);
            MenuItem item = menu.findItem(R.id.ao);
            searchView.setMenuItem(item);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean isMenuEnabled() {
        // Reads drawerHelper from the SafeBoxActivity stored by initSearchView.
        return 2 == activity.drawerHelper.getCurrentSelectedPosition();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == 0) { //add bookmarks result
            // Without the bookmark extra there is nothing to add.
            if (null == data.getParcelableExtra("EXTRA_ADD_BOOKMARK")) {
                return;
            }
            Bookmark bookmark = data.getParcelableExtra("EXTRA_ADD_BOOKMARK");
            bookmarkAdapter.getData().add(bookmark);
            // After the add, a size above 1 means earlier rows existed, so only the new last row
            // is announced; for example, size 5 inserts at index 4. When the list was empty
            // before, the whole set is refreshed instead.
            if (bookmarkAdapter.getData().size() > 1) {
                bookmarkAdapter.notifyItemInserted(bookmarkAdapter.getData().size() - 1);
            } else {
                bookmarkAdapter.notifyDataSetChanged();
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the unchecked cast is erased, so
        // the original exception object is thrown unchanged.
        throw (T) thrown;
    }

}
