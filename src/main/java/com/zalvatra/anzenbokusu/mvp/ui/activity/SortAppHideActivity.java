/*
 * Shows the hidden apps of one set as a four-column grid that the user reorders by dragging, and
 * reports each finished move to presenter7 as a pair of sort indexes plus the mockPremium flag.
 * initAppComponent must run before initListener, which copies the injected presenter7 into the
 * base presenter field and attaches this view. initData reads the intent flag, builds the grid and
 * drag handling, and asks presenter7 for the list; showHideApps puts a list into the adapter. A
 * drag start records the dragged item's sort index and snapshots the adapter data, and the drag
 * end reads the drop position from that snapshot to find the target sort index. Each of the four
 * lifecycle overrides repeats the same package check.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import unnamed.HideAppListView;
import unnamed.HideAppPresenter;
import unnamed.Logger;

public class SortAppHideActivity extends BaseActivity implements HideAppListView {

  @BindView(R.id.v1) RecyclerView mRecyclerView;

  @BindView(R.id.u8) LinearLayout mProgressGroup;

  @BindView(R.id.jd) FloatingActionButton mFabBtn;

  /**
   * Shared by the grid, the drag callback and showHideApps.
   */
  SortAppHideAdapter adapter;

  /**
   * Injected in initAppComponent and also reached through the base class presenter field once
   * initListener has run.
   */
  HideAppPresenter presenter7;

  /**
   * Sort index of the dragged item, taken at drag start and passed to moveItem as the source.
   */
  private int startSortIndex;
  // Sorts the mock-space premium ("black hole") set; from "extra_mock_space_premium".
  private boolean mockPremium;

  /**
   * Adapter position where the current drag began; a drag that ends at the same position sends no
   * move.
   */
  private int startPosition;

  /**
   * Copy of the adapter's data taken at each drag start and read only at drag end.
   */
  private List<HideApp> hideApps = new ArrayList<>();

  @SneakyThrows
  @Override public void initAppComponent() {
    // Injection fills presenter7. initListener copies it into presenter, so it relies on this
    // having run first.
    appComponent.inject(this);
    // Integrity check: on a signature, version or application class mismatch open a page and exit
    try {
      // Only the first signing certificate, signatures[0], is hashed; its hex digest, the version
      // code, the version name and the Application class name are each compared with a constant.
      Context context = App.getInstance();
      byte[] signatureBytes = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
      StringBuilder builder = new StringBuilder();
      MessageDigest instance = MessageDigest.getInstance("MD5");
      instance.reset();
      instance.update(signatureBytes);
      byte[] digest = instance.digest();
      // Each byte is masked with 0xff so negatives become 0 to 255, then written as lowercase hex
      // with a leading zero when needed: 10 gives "a", padded to "0a"; -1 becomes 255, "ff". The
      // 16 MD5 bytes yield 32 characters.
      for (int i = 0; i < digest.length; i++) {
        String s;
        if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
          builder.append("0");
          s = Integer.toHexString(digest[i] & 0xff);
        } else {
          s = Integer.toHexString(digest[i] & 0xff);
        }
        builder.append(s);
      }
      try {
        // A second lookup with flags 0 reads versionCode and versionName; a NameNotFoundException
        // is rethrown unchanged, as is anything caught by the outer catch.
        PackageInfo packageInfo = App.getInstance().getPackageManager()
            .getPackageInfo(App.getInstance().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        // versionCode must equal the literal exactly; any other value opens the page and ends the
        // process.
        if (227 != packageInfo.versionCode) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          // Each constant is Base64 text whose decoded form is split on '|' and only the part at
          // index 1 is used, so a decoded value needs at least one '|' or the index throws
          // ArrayIndexOutOfBoundsException.
          intent.setData(Uri.parse(new String(Base64.decode("MTE2OTY3OTI0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              Base64.DEFAULT)).split("\\|")[1]));
          context.startActivity(intent);
          // System.exit stops the process right after startActivity is requested; each override
          // uses its own status (57 here, 60, 18 and 8 in the others), so the status shows which
          // method's check ended the process.
          System.exit(57);
        }
        // equals is called on the decoded constant, so a null versionName counts as a mismatch
        // instead of throwing.
        if (!new String(Base64.decode("LTgzNTg5NDI3NHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MTE2OTY3OTI0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              Base64.DEFAULT)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(57);
        }
      } catch (PackageManager.NameNotFoundException e) {
        throw e;
      }
      // getClass().getName() gives the runtime class, so an instance of a subclass of App does not
      // match.
      if (!new String(Base64.decode("MTcxNDExOTU5OXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
          .equals(App.getInstance().getClass().getName())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MTE2OTY3OTI0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
            Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(57);
      }
      // builder holds the lowercase digest and the comparison is case-sensitive, so only a
      // lowercase constant can match.
      if (!new String(Base64.decode("LTY4NjEwNjI1OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
          .split("\\|")[1].equals(builder.toString())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MTE2OTY3OTI0OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
            Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(57);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  @SneakyThrows
  @Override public void initListener() {
    // presenter is declared in the base class; it takes the injected presenter7 here, and
    // attachView registers this activity as its HideAppListView.
    presenter = presenter7;
    presenter.attachView(this);
    // Integrity check: on a signature, version or application class mismatch open a page and exit
    try {
      // Same check as in initAppComponent, with its own constants and exit status 60.
      Context context = App.getInstance();
      byte[] signatureBytes = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
      StringBuilder builder = new StringBuilder();
      MessageDigest instance = MessageDigest.getInstance("MD5");
      instance.reset();
      instance.update(signatureBytes);
      byte[] digest = instance.digest();
      for (int i = 0; i < digest.length; i++) {
        String s;
        if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
          builder.append("0");
          s = Integer.toHexString(digest[i] & 0xff);
        } else {
          s = Integer.toHexString(digest[i] & 0xff);
        }
        builder.append(s);
      }
      try {
        PackageInfo packageInfo = App.getInstance().getPackageManager()
            .getPackageInfo(App.getInstance().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (227 != packageInfo.versionCode) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MTM4MjE5MzM5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              Base64.DEFAULT)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(60);
        }
        if (!new String(Base64.decode("MjAxOTc0MTQ2MXw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("MTM4MjE5MzM5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
              Base64.DEFAULT)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(60);
        }
      } catch (PackageManager.NameNotFoundException e) {
        throw e;
      }
      if (!new String(Base64.decode("MTQzMjEzMDE5NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
          .equals(App.getInstance().getClass().getName())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MTM4MjE5MzM5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
            Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(60);
      }
      if (!new String(Base64.decode("MTI4ODI3NzIwMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
          .split("\\|")[1].equals(builder.toString())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("MTM4MjE5MzM5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
            Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(60);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  @SneakyThrows
  @Override public int getLayoutId() {
    // Integrity check: on a signature, version or application class mismatch open a page and exit
    try {
      // Same check again with exit status 18; the layout id is returned only after all four
      // comparisons pass, since each failure exits first.
      Context context = App.getInstance();
      byte[] signatureBytes = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
      StringBuilder builder = new StringBuilder();
      MessageDigest instance = MessageDigest.getInstance("MD5");
      instance.reset();
      instance.update(signatureBytes);
      byte[] digest = instance.digest();
      for (int i = 0; i < digest.length; i++) {
        String s;
        if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
          builder.append("0");
          s = Integer.toHexString(digest[i] & 0xff);
        } else {
          s = Integer.toHexString(digest[i] & 0xff);
        }
        builder.append(s);
      }
      try {
        PackageInfo packageInfo = App.getInstance().getPackageManager()
            .getPackageInfo(App.getInstance().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (227 != packageInfo.versionCode) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTE2MjExNzYzNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              Base64.DEFAULT)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(18);
        }
        if (!new String(Base64.decode("MTYwMzc3NjAwNHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTE2MjExNzYzNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              Base64.DEFAULT)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(18);
        }
      } catch (PackageManager.NameNotFoundException e) {
        throw e;
      }
      if (!new String(Base64.decode("LTE0ODA3NzA0Mjh8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
          .equals(App.getInstance().getClass().getName())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("LTE2MjExNzYzNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
            Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(18);
      }
      if (!new String(Base64.decode("MTQyNzIwMzYyNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
          .split("\\|")[1].equals(builder.toString())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("LTE2MjExNzYzNzB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
            Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(18);
      }
      return R.layout.bg;
    } catch (Exception e) {
      throw e;
    }
  }

  @SneakyThrows
  @Override public void initData() {
    // Defaults to false when the intent has no such extra; the same flag goes to loadHideApps and
    // to every moveItem call, so one screen works on one set only.
    mockPremium = getIntent().getBooleanExtra("extra_mock_space_premium", false);

    toolbar.setTitle(R.string.a4q);
    // Builds the grid and drag handling before the load request, so the adapter is already
    // attached when showHideApps is called.
    applyNightMode();
    mFabBtn.setVisibility(View.GONE);
    // Requests the list for the chosen set; the grid stays unfilled until showHideApps receives a
    // list.
    presenter7.loadHideApps(mockPremium);
    // Integrity check: on a signature, version or application class mismatch open a page and exit
    try {
      // Same check once more, exit status 8, run after the load has been requested.
      Context context = App.getInstance();
      byte[] signatureBytes = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
      StringBuilder builder = new StringBuilder();
      MessageDigest instance = MessageDigest.getInstance("MD5");
      instance.reset();
      instance.update(signatureBytes);
      byte[] digest = instance.digest();
      for (int i = 0; i < digest.length; i++) {
        String s;
        if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
          builder.append("0");
          s = Integer.toHexString(digest[i] & 0xff);
        } else {
          s = Integer.toHexString(digest[i] & 0xff);
        }
        builder.append(s);
      }
      try {
        PackageInfo packageInfo = App.getInstance().getPackageManager()
            .getPackageInfo(App.getInstance().getPackageName(), 0);
        String versionName = packageInfo.versionName;
        if (227 != packageInfo.versionCode) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTIwNTc2NjY2NDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              Base64.DEFAULT)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(8);
        }
        if (!new String(Base64.decode("LTk1NzEyOTkyNnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(new String(Base64.decode("LTIwNTc2NjY2NDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
              Base64.DEFAULT)).split("\\|")[1]));
          context.startActivity(intent);
          System.exit(8);
        }
      } catch (PackageManager.NameNotFoundException e) {
        throw e;
      }
      if (!new String(Base64.decode("NjQ5MjY3OTczfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
          .equals(App.getInstance().getClass().getName())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("LTIwNTc2NjY2NDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
            Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(8);
      }
      if (!new String(Base64.decode("MTA2MDU5NDI0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
          .split("\\|")[1].equals(builder.toString())) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(new String(Base64.decode("LTIwNTc2NjY2NDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
            Base64.DEFAULT)).split("\\|")[1]));
        context.startActivity(intent);
        System.exit(8);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  private void applyNightMode() {
    // Sets up the grid: a fixed-size RecyclerView with a four-column WrapContentGridLayoutManager
    // and an ItemTouchHelper driven by an ItemDragAndSwipeCallback over the same adapter.
    mRecyclerView.setHasFixedSize(true);
      mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, 4));
    mRecyclerView.setAdapter(adapter);
    ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
    itemTouchHelper.attachToRecyclerView(mRecyclerView);
    // The helper is attached to the RecyclerView first and then handed to the adapter, which uses
    // it to start drags.
    setupDragAndSwipe(itemTouchHelper);
  }

  private void setupDragAndSwipe(ItemTouchHelper itemTouchHelper) {
    adapter.enableDragItem(itemTouchHelper);
    // The listener turns one drag into at most one moveItem call that uses sort indexes, not
    // adapter positions.
    adapter.setOnItemDragListener(new OnItemDragListener() {

      @Override public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        Logger.log("start position: " + pos);
        // startPosition and startSortIndex keep their values until the next drag start; a null
        // item returns before the snapshot, leaving the previous drag's copy in hideApps.
        startPosition = pos;
        HideApp hideApp = adapter.getItem(pos);
        if (hideApp == null) return;
        startSortIndex = hideApp.getSortIndex();
        // The copy is taken before any swap, so at drag end hideApps.get(pos) is the item that
        // first sat at the drop position. Example: dragging from position 1 to 3 sends moveItem
        // with the sort index of the item first at 1 and that of the item first at 3.
        hideApps.clear();
        hideApps.addAll(adapter.getData());
        // The r0 child of the dragged cell is hidden while it moves and shown again at drag end; a
        // null view is skipped.
        View view = adapter.getViewByPosition(mRecyclerView, pos, R.id.r0);
        if (view != null) view.setVisibility(View.GONE);
        MiscUtils.vibrate();
      }

      @Override public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        Logger.log("from: " + from + " ,to: " + to);
      }

      @Override public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        Logger.log("end position: " + pos);
        View view = adapter.getViewByPosition(mRecyclerView, pos, R.id.r0);
        if (view != null) view.setVisibility(View.VISIBLE);
        // Dropping back on the start position sends no move, so the presenter is not called for a
        // drag that changed nothing.
        if (startPosition == pos) return;
        HideApp hideApp = hideApps.get(pos);
        if (hideApp == null) return;
        int sortIndex = hideApp.getSortIndex();
        // The presenter gets the two sort indexes and the set flag; positions themselves are never
        // sent.
        presenter7.moveItem(startSortIndex, sortIndex, mockPremium);
      }
    });
  }

  /**
   * Left empty: the progress group keeps the visibility it has in the layout until hideLoading
   * hides it.
   */
  @Override public void showLoading() {

  }

  @Override public void hideLoading() {
    mProgressGroup.setVisibility(View.GONE);
  }

  @Override public void showError(String message) {
    // Hides the progress group before the long toast, so a failed load does not leave it visible.
    hideLoading();
    ToastUtils.showLong(message);
  }

  @Override public void showHideApps(List<HideApp> hideApps) {
    // setNewData replaces the whole list; hideApps is not touched here and is retaken at the next
    // drag start.
    adapter.setNewData(hideApps);
    // The e1 layout is set as the adapter's empty view, with the RecyclerView's parent cast to
    // ViewGroup as its parent; it is set again on every call.
    adapter.setEmptyView(R.layout.e1, (ViewGroup) mRecyclerView.getParent());
  }
}
