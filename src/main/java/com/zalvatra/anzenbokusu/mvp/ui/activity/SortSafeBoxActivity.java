/*
 * Shows a list of SafeBox entries that the user can reorder by dragging, and turns each finished
 * drag into a presenter call that moves one item's sort index to another's. The lifecycle hooks
 * getLayoutId, initAppComponent, initData and initView each run the same package check, and any
 * failed comparison starts a VIEW intent and ends the process with an exit code specific to that
 * hook. The presenter and adapter fields are never assigned in this class, so everything that
 * touches them depends on injection in initAppComponent having filled them first. Drag start
 * records the picked item's sort index and a snapshot of the list. Drag end reads the snapshot at
 * the drop position and passes both sort indexes to the presenter. The SafeBoxListView callbacks
 * at the end receive the list, messages and progress state.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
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
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;
import com.zalvatra.anzenbokusufakelite.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.SafeBoxListView;
import unnamed.SafeBoxSorter;

/**
 * Works as the view side of the presenter through SafeBoxListView, and supplies the layout and
 * setup steps through the BaseActivity hooks.
 */
public class SortSafeBoxActivity extends BaseActivity implements SafeBoxListView {
    /**
     * This field hides the base class field of the same name. initData copies it into
     * super.presenter, and onItemDragEnd uses it to move items.
     */
    SafeBoxSorter presenter;

    /**
     * Holds the list shown in the RecyclerView. The drag listener also uses it for item lookup,
     * current data and row views by position.
     */
    SortSafeBoxAdapter adapter;

    /**
     * Butter Knife binds this view from the layout returned by getLayoutId.
     */
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;

    @BindView(R.id.u8)
    LinearLayout mProgressGroup;

    /**
     * Sort index of the item picked up at drag start. It becomes the source argument of moveItem.
     */
    private int sortIndex;
    /**
     * Adapter position at drag start. A drop at the same position counts as no move.
     */
    private int dragPosition;
    /**
     * Copy of the adapter data taken at drag start. It keeps the pre-drag order, so position pos
     * at drag end still maps to the item that originally sat there.
     */
    private List<SafeBox> safeBoxes = new ArrayList<>();

    /**
     * Returns the layout resource only after all four comparisons match. A mismatch calls
     * System.exit(65) before anything is returned.
     */
    @Override
    public int getLayoutId() {
        try {
            // Integrity check of signature digest, version and application class; on mismatch open a page and exit
            Context context = App.getInstance();
            // Flag 64 is PackageManager.GET_SIGNATURES, which fills the signatures array. Only the
            // first entry is hashed.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            // Builds lowercase hex with two characters per byte. The & 0xff mask turns a signed
            // byte such as -1 into 255, which becomes "ff". A one-digit result such as 0x0a gets a
            // leading "0" and becomes "0a". MD5's 16 bytes give 32 characters.
            for (int i = 0; i < hash.length; i++) {
                String hex;
                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(hash[i] & 0xff);
                } else {
                    hex = Integer.toHexString(hash[i] & 0xff);
                }
                builder.append(hex);
            }
            // Flag 0 asks for basic package info, which is enough for versionCode and versionName.
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Each later comparison takes its expected value from decoded text. split("\\|")[1]
            // keeps the part between the first and second "|".
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE4MzYzNzg5NjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                // The activity is started from the application context. System.exit follows right
                // after, so no code after this block runs.
                context.startActivity(intent);
                System.exit(65);
            }
            // Compares the runtime versionName string with the expected one, case-sensitively.
            if (!new String(Base64.decode("MTkyODg0ODE3NXw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE4MzYzNzg5NjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(65);
            }
            // Compares the runtime class name of the Application object, not the package name.
            if (!new String(Base64.decode("LTEzMDE3MDQwNTB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE4MzYzNzg5NjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(65);
            }
            // Compares the hex digest built above. Because both sides are lowercase hex, letter
            // case must match exactly.
            if (!new String(Base64.decode("NzM1Mjg0MzI0fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE4MzYzNzg5NjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(65);
            }
            return R.layout.bh;
        } catch (Exception e) {
            // getPackageInfo throws NameNotFoundException and MessageDigest.getInstance throws
            // NoSuchAlgorithmException. Both are checked, and this override cannot declare them,
            // so they are rethrown unchecked.
            throw sneakyThrow(e);
        }
    }

    /**
     * Injects first, then runs the same check. This one exits with code 70.
     */
    @Override
    public void initAppComponent() {
        // Must come before initData and initView touch presenter or adapter, because nothing else
        // in this class assigns them.
        appComponent.inject(this);
        try {
            // Integrity check of signature digest, version and application class; on mismatch open a page and exit
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String hex;
                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(hash[i] & 0xff);
                } else {
                    hex = Integer.toHexString(hash[i] & 0xff);
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NTA2MjQ1OTgyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            if (!new String(Base64.decode("LTY1MzYzNDI4M3w4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NTA2MjQ1OTgyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            if (!new String(Base64.decode("LTE1NTU0MDQxODl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NTA2MjQ1OTgyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
            if (!new String(Base64.decode("MTkyMjE3OTIxN3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NTA2MjQ1OTgyfGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(70);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Hands the presenter to the base class and attaches this view, then runs the check. This one
     * exits with code 32.
     */
    @Override
    public void initData() {
        // Both names refer to separate fields because the subclass field hides the base one.
        // Without this copy, base class code would see its own, unset presenter.
        super.presenter = presenter;
        // The view is attached before the check, so a failing check exits with the view already
        // attached.
        super.presenter.attachView(this);
        try {
            // Integrity check of signature digest, version and application class; on mismatch open a page and exit
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String hex;
                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(hash[i] & 0xff);
                } else {
                    hex = Integer.toHexString(hash[i] & 0xff);
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNDk2MDA4NDB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(32);
            }
            if (!new String(Base64.decode("NDc3MzYyMzl8OC41LjA=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNDk2MDA4NDB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(32);
            }
            if (!new String(Base64.decode("LTM4MDQ3MDY2MHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNDk2MDA4NDB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(32);
            }
            if (!new String(Base64.decode("MTAxOTA4NzU1NnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNDk2MDA4NDB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(32);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets the toolbar title and prepares the list and drag handling, then runs the check. This
     * one exits with code 72.
     */
    @Override
    public void initView() {
        toolbar.setTitle(R.string.a4q);
        // Wires the RecyclerView, adapter, divider and drag helper. It needs the bound
        // mRecyclerView and the injected adapter.
        applyNightMode();
        try {
            // Integrity check of signature digest, version and application class; on mismatch open a page and exit
            Context context = App.getInstance();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String hex;
                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(hash[i] & 0xff);
                } else {
                    hex = Integer.toHexString(hash[i] & 0xff);
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getInstance().getPackageManager()
                    .getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTQxMjM2NDUyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(72);
            }
            if (!new String(Base64.decode("LTI2MzI1ODEyMXw4LjUuMA==", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTQxMjM2NDUyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(72);
            }
            if (!new String(Base64.decode("LTEyMzQ2MDYxMzl8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getInstance().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTQxMjM2NDUyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(72);
            }
            if (!new String(Base64.decode("LTM5ODIyNDU3NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTQxMjM2NDUyNHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(72);
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Nothing to register here, because all drag callbacks are set up from initView.
     */
    @Override
    public void initListener() {
    }

    /**
     * Sets up the list and its drag support, in this order: layout manager and adapter, then the
     * touch helper attached to the same RecyclerView, then the adapter's drag listener.
     */
    private void applyNightMode() {
        // Item changes do not alter the RecyclerView's own size, which lets the list skip a
        // relayout.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 70));
        mRecyclerView.setAdapter(adapter);

        // The callback forwards drag events to the adapter, and the ItemTouchHelper delivers touch
        // gestures to that callback.
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        setupDragListener(mItemTouchHelper);
    }

    /**
     * The adapter must be given the same helper that is attached to mRecyclerView, so that drags
     * begin on its rows.
     */
    private void setupDragListener(ItemTouchHelper mItemTouchHelper) {
        adapter.enableDragItem(mItemTouchHelper);
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                Logger.log("start position: " + pos);

                // Stored before the null check, so a null item still updates the start position
                // while sortIndex and the snapshot stay as they were.
                dragPosition = pos;
                SafeBox safeBox = adapter.getItem(pos);
                // Returns early when no item exists at pos. In that case the highlight and
                // vibration are skipped too.
                if (safeBox == null) {
                    return;
                }
                sortIndex = safeBox.getSortIndex();

                // Replaces the previous snapshot instead of appending to it, so its size always
                // equals the adapter's item count at drag start.
                safeBoxes.clear();
                safeBoxes.addAll(adapter.getData());

                // Looks up the row's child view R.id.cj for highlighting. It is null when that row
                // has no view at the moment, and the null check covers this.
                View view = adapter.getViewByPosition(mRecyclerView, pos, R.id.cj);
                if (view != null) {
                    view.setBackgroundColor(getResources().getColor(R.color.ei));
                }
                // Short haptic feedback marks that the drag has started.
                MiscUtils.vibrate();
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                // Only logs here, because the adapter's drag support handles the moves.
                Logger.log("from: " + from + " ,to: " + to);
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                Logger.log("end position: " + pos);

                // Restores the normal row background before the same-position early return, so the
                // highlight is cleared even when nothing moved.
                View view = adapter.getViewByPosition(mRecyclerView, pos, R.id.cj);
                if (view != null) {
                    view.setBackgroundColor(getResources().getColor(R.color.p7));
                }
                // Dropping back where the drag began is not a move, so the presenter is not
                // called.
                if (dragPosition == pos) {
                    return;
                }
                // Reads the pre-drag order. For example, take sort indexes A=0, B=1, C=2, D=3 and
                // drag A from 0 to 2. snapshot[2] is C, so the call is moveItem(0, 2).
                SafeBox safeBox = safeBoxes.get(pos);
                if (safeBox == null) {
                    return;
                }
                int targetIndex = safeBox.getSortIndex();
                // Passes sort indexes, not adapter positions. How the other items are renumbered
                // is up to the presenter.
                presenter.moveItem(sortIndex, targetIndex);
            }
        });
    }

    // SafeBoxListView override
    @Override
    public void hideProgress() {
        // Hides the group that holds the progress indicator.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        // Clears any loading indicator from the base class before showing the toast.
        hideLoading();
        ToastUtils.showShort(msg);
    }

    /**
     * The parameter hides the field of the same name, so the list goes straight to the adapter and
     * the safeBoxes field is not touched. The empty view is attached to the RecyclerView's parent,
     * and the adapter shows it when the list is empty.
     */
    @Override
    public void showSafeBoxes(List<SafeBox> safeBoxes) {
        // 填充SafeBox数据到Adapter
        adapter.setNewData(safeBoxes);
        // 设置空布局
        adapter.setEmptyView(R.layout.e0, (ViewGroup) mRecyclerView.getParent());
    }

    // Rethrows checked exceptions from overrides that cannot declare them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the exception is thrown unchanged. Callers
        // write "throw sneakyThrow(e)" so the compiler sees the block end, although no value is
        // ever returned.
        throw (T) thrown;
    }
}
