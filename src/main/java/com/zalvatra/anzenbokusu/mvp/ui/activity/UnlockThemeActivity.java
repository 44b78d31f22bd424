/*
 * Lets the user choose the unlock screen background: a drawable theme found by reflection, a
 * custom color, an album image, or a reset to the primary color. The base-class hooks getLayoutId,
 * initAppComponent, initData and initView each run the same package check before going on, and
 * initView also loads the themes, paints mBackground and wires the grid. Choices are stored
 * through SafePrefs under wallpaper_type, wallpaper_name and wallpaper_color, and each change
 * posts an UnlockWallpaperChangedEvent. This activity also receives that event to repaint itself
 * while it is registered on the default EventBus, from onCreate to onDestroy.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.Theme;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.ThemeAdapter;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.zalvatra.anzenbokusufakelite.R;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

import unnamed.FinishActivityEvent;
import unnamed.UnlockWallpaperChangedEvent;
import unnamed.Logger;

/**
 * Show available themes for app background.
 */
public class UnlockThemeActivity extends BaseActivity implements ColorChooserDialog.ColorCallback {

    /**
     * Grid of theme thumbnails, bound by ButterKnife to view id v1.
     */
    @BindView(R.id.v1)
    RecyclerView mRecyclerView;
    /**
     * Container whose background shows the current choice; theme clicks, color picks, resets and
     * wallpaper events all repaint it.
     */
    @BindView(R.id.cj)
    LinearLayout mBackground;

    /**
     * Saved theme name, read once in loadThemes; it holds the wallpaper_name value only when
     * wallpaper_type is 1 and is an empty string otherwise.
     */
    private String savedWallpaperName;
    /**
     * Theme chosen on this screen, empty after a color pick or reset so that any later theme click
     * counts as a change; the click handler calls equals on it, so it must be assigned in initView
     * first.
     */
    private String selectedResName;

    /**
     * Built by loadThemes from the drawable fields and handed to themeAdapter.
     */
    private List<Theme> themes;
    /**
     * Created in loadThemes, so initRecyclerView and the click listener depend on loadThemes
     * having run.
     */
    private ThemeAdapter themeAdapter;

    /**
     * True while the album picker is in front, so onStop does not finish this activity; onResume
     * clears it.
     */
    private boolean pickingAlbum;

    /* Initialization methods */

    @Override
    public int getLayoutId() {
        // The layout id is returned only after all four checks pass; on a mismatch the process
        // exits instead.
        try {
            // Integrity check: signing certificate, version and application class; on mismatch open a page and exit
            Context context = App.getContext();
            // Only the first signing certificate (index 0) is hashed; the digest below is compared
            // in the fourth check.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            // Builds lowercase hex, two characters per byte: b & 0xff turns a byte of -1 into 255,
            // giving ff, and a value such as 10 gives a, which gets a leading 0 to read 0a, so the
            // 16 MD5 bytes become 32 characters.
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1)
                    builder.append("0");
                builder.append(hex);
            }

            // A second lookup with flags 0 is enough for versionCode and versionName.
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Any versionCode other than 227 fails the check.
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Each encoded string is split on the bar character and only the part after the
                // first bar (index 1) is used; the text before it is ignored.
                intent.setData(Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                // Each hook exits with its own status, 1 here and 19, 13 and 38 in the others, so
                // the status shows which hook failed.
                System.exit(1);
            }
            // equals is called on the decoded side, so a null versionName fails the check rather
            // than throwing.
            if (!new String(Base64.decode("MTcyMzkyMjc4Nnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            // Compares the runtime class name of the application context object, so a subclass or
            // wrapper with another name fails.
            if (!new String(Base64.decode("NzcwNTA1NTIzfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            // Compares the certificate digest hex string built above.
            if (!new String(Base64.decode("LTE5NjUxMzMyMTJ8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("NzA4MDg5OTM1fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(1);
            }
            return R.layout.bn;
        } catch (Throwable t) {
            // Any throwable, such as a missing package or digest algorithm or an empty signatures
            // array, is rethrown unchanged through sneakyThrow, so an error never lets the method
            // continue.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initAppComponent() {
        // Same four checks as getLayoutId, returning nothing and exiting with status 19 on a
        // mismatch.
        try {
            // Integrity check: signing certificate, version and application class; on mismatch open a page and exit
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1)
                    builder.append("0");
                builder.append(hex);
            }

            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // versionCode must be 227 here as well.
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(19);
            }
            if (!new String(Base64.decode("MTExMjk3Mzc5Nnw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(19);
            }
            if (!new String(Base64.decode("LTExNzc0MzgxOTZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(19);
            }
            // Digest comparison, as in getLayoutId.
            if (!new String(Base64.decode("LTEyMDIxNjIxMjR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTgyOTA1NDMwNXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(19);
            }
        } catch (Throwable t) {
            // Errors propagate unchecked, as in getLayoutId.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initData() {
        // Same four checks again, exiting with status 13 on a mismatch.
        try {
            // Integrity check: signing certificate, version and application class; on mismatch open a page and exit
            Context context = App.getContext();
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1)
                    builder.append("0");
                builder.append(hex);
            }

            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // versionCode must be 227 here as well.
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
            if (!new String(Base64.decode("MTAwNDE0NzgyMHw4LjUuMA==", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
            if (!new String(Base64.decode("LTE5MzQ5Mzc4MjZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
            // Digest comparison, as in getLayoutId.
            if (!new String(Base64.decode("MTg5Mzc2Mjc1OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("LTEzNzczOTg0ODZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(13);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initView() {
        try {
            // toolbar is not declared here and comes from the base class.
            toolbar.setTitle(R.string.a7u);

            // Must run first: it sets savedWallpaperName and creates themeAdapter, which the next
            // lines and initRecyclerView use.
            loadThemes();
            // Starts the selection at the saved theme, or at an empty string when the stored type
            // is not 1.
            selectedResName = savedWallpaperName;
            // Paints the stored wallpaper before the grid is built.
            MiscUtils.applyWallpaper(mBackground);

            initRecyclerView();

            // Integrity check: signing certificate, version and application class; on mismatch open a page and exit
            Context context = App.getContext();
            // Unlike the other hooks, this copy of the check runs after the UI is set up and exits
            // with status 38.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            for (byte b : md5.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1)
                    builder.append("0");
                builder.append(hex);
            }

            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // versionCode must be 227 here as well.
            if (227 != packageInfo.versionCode) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(38);
            }
            if (!new String(Base64.decode("LTIxMTY0NDc0MjN8OC41LjA=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(38);
            }
            if (!new String(Base64.decode("LTE3OTk2NTY2MzF8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(38);
            }
            // Digest comparison, as in getLayoutId.
            if (!new String(Base64.decode("MTczNjE1OTY1OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MTI0NTUyMDIyMnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(38);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /* Theme methods */

    private void initRecyclerView() {
        // Lets the RecyclerView skip relayout when items change, since adapter updates do not
        // alter its own size.
        mRecyclerView.setHasFixedSize(true);
        // Two thumbnails per row.
        int columns = 2;
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(this, columns));
        // Uses the adapter made in loadThemes; calling this before loadThemes would attach null.
        mRecyclerView.setAdapter(themeAdapter);

        initItemClickListener();
    }

    private void initItemClickListener() {
        // Clicks are read through the adapter passed to the listener, not through the themes
        // field.
        themeAdapter.setOnItemClickListener((adapter, view, position) -> {
            Theme item;
            try {
                // A failed lookup or cast is logged and the click is ignored.
                item = (Theme) adapter .getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }
            if (item == null)
                return;

            Logger.d("position: " + position + "  ,item：" + item.toString());

            String resName = item.getResName();
            // Clicking the theme already chosen writes nothing and posts no event.
            if (selectedResName.equals(resName))
                return;

            // Apply selected theme to background
            selectedResName = resName;
            // The adapter highlights the new name; notifyDataSetChanged redraws every cell,
            // because the old highlight must be cleared too.
            themeAdapter.setSelectedResName(resName);
            themeAdapter.notifyDataSetChanged();

            // Type 1 is the value loadThemes checks before reading wallpaper_name back.
            SafePrefs.putSafeString("wallpaper_name", resName);
            SafePrefs.putSafeInt("wallpaper_type", 1);

            // The true flag keeps the highlight when this activity's own onEvent handles the event
            // and repaints mBackground.
            EventBus.getDefault().post(new UnlockWallpaperChangedEvent(true));
        });
    }

    /**
     * Re-apply the wallpaper to the background
     *
     * @param unlockWallpaperChangedEvent Posted when the wallpaper changes
     */
    @Subscribe
    public void onEvent(UnlockWallpaperChangedEvent unlockWallpaperChangedEvent) {
        // Repaints from the stored settings whatever the event's flag, so changes posted from
        // other screens show here too.
        MiscUtils.applyWallpaper(mBackground);
        // A disabled event clears the highlight; the null check covers an event delivered before
        // loadThemes has built the adapter.
        if (null != themeAdapter && !unlockWallpaperChangedEvent.getEnabled()) {
            themeAdapter.setSelectedResName("");
            themeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Load all wallpaper themes from the drawable resources via reflection
     */
    @SuppressWarnings("ConstantConditions")
    private void loadThemes() {
        // Get theme resource name
        if (1 == SafePrefs.getSafeInt("wallpaper_type", 0)) {
            // Defaults to wallpaper_1 when type is 1 but no name is stored.
            savedWallpaperName = SafePrefs.getSafeString("wallpaper_name", "wallpaper_1");
        } else savedWallpaperName = "";

        themes = new ArrayList<>();
        // Reflects over the drawable class in the com.zalvatra.anzenbokusu package, not the
        // imported R used for layouts, ids and strings; getDeclaredFields returns fields in no
        // particular order.
        Field[] declaredFields = com.zalvatra.anzenbokusu.R.drawable.class.getDeclaredFields();
        for (Field field: declaredFields) {
            String fieldName = field.getName();
            // Only names with the wallpaper_ prefix count: wallpaper_1 matches, while a field
            // named wallpaper alone does not.
            if (fieldName.startsWith("wallpaper_")) {
                try {
                    Theme theme = new Theme();
                    theme.setResName(fieldName);
                    // The field is static, so the object argument to getInt is ignored and the
                    // resource id is read.
                    theme.setResId(field.getInt(com.zalvatra.anzenbokusu.R.drawable.class));
                    themes.add(theme);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    // A field that cannot be read is logged and left out of the list.
                    Logger.e("initAdapter(): " + e.toString());
                }
            }
        }

        // The adapter gets the saved name to mark the starting selection.
        themeAdapter = new ThemeAdapter(themes, savedWallpaperName);
    }

    /* Lifecycle methods */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super so event handlers run only on a created activity; onDestroy
        // unregisters it to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /* Option menu methods */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a0, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is ignored and every item is reported as handled.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.g3: {
                showColorChooser();
                break;
            }
            case R.id.kt: {
                resetToDefault();
                break;
            }
            case R.id.g4: {
                // When shouldShowPremiumPrompt returns true the album is not opened.
                if (shouldShowPremiumPrompt())
                    return true;

                openAlbum();
                break;
            }
            default: break;
        }
        return true;
    }

    private void openAlbum() {
        // Set before startActivity, because the new activity covering this one triggers onStop,
        // which would otherwise finish this screen.
        pickingAlbum = true;
        Intent intent = new Intent(this, LocalAlbumActivity.class);
        // Tells LocalAlbumActivity it was opened to pick a wallpaper.
        intent.putExtra("extra_choose_wallpaper", true);
        startActivity(intent);
    }

    private void resetToDefault() {
        // Reset background to the primary color
        selectedResName = "";
        SafePrefs.putSafeInt("wallpaper_type", 0);
        // The variable holds a color, the default used when no primary_color is stored.
        int index = getResources().getColor(R.color.cs);
        mBackground.setBackgroundColor(SafePrefs.getSafeInt("primary_color", index));

        // Lets other listeners and this activity's own onEvent repaint from the reset settings.
        EventBus.getDefault().post(new UnlockWallpaperChangedEvent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on return from the album, so the next stop finishes the activity again.
        pickingAlbum = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving this screen in any way other than through the album finishes it.
        if (!(pickingAlbum))
            finish();
    }

    /* Color chooser methods */

    private void showColorChooser() {
        // Preselects the stored wallpaper_color, falling back to color cs, and offers the custom
        // palette from array p with alpha input allowed.
        new ColorChooserDialog.Builder(this, R.string.a06)
                .accentMode(false)
                .allowUserColorInput(true)
                .allowUserColorInputAlpha(true)
                .dynamicButtonColor(true)
                .titleSub(R.string.gg)
                .doneButton(R.string.a5p)
                .cancelButton(R.string.f0)
                .backButton(R.string.du)
                .customButton(R.string.ht)
                .presetsButton(R.string.du)
                .preselect(SafePrefs.getSafeInt("wallpaper_color", getResources().getColor(R.color.cs)))
                .customColors(R.array.p, null)
                .show();
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        Logger.d("onColorSelection: " + selectedColor);
        // Save selected color
        SafePrefs.putSafeInt("wallpaper_color", selectedColor);
        selectedResName = "";
        SafePrefs.putSafeInt("wallpaper_type", 3);

        // Apply selected color to background
        mBackground.setBackgroundColor(selectedColor);

        // Posted after the local repaint so other screens follow; this activity's onEvent repaints
        // once more from the stored settings.
        EventBus.getDefault().post(new UnlockWallpaperChangedEvent());
    }

    @Override
    public void onColorChooserDismissed(@NonNull ColorChooserDialog dialog) {
        Logger.onDismissed();
    }

    /* Miscellaneous methods */

    @Subscribe
    public void onEvent(FinishActivityEvent event) {
        // Lets other screens close this one by posting a FinishActivityEvent.
        finish();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is;
        // callers write throw sneakyThrow(t), T is taken as RuntimeException, and the compiler
        // sees the block end without declaring checked exceptions.
        throw (T) thrown;
    }
}
