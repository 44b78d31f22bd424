/*
 * Drives AboutActivity without running onCreate: its layout is inflated and bound by hand, and
 * each click goes straight to onViewClicked or onOptionsItemSelected, with the started intent read
 * from the shadow. The privacy, help, update and rating entries are checked through the intents
 * they start. The last test follows "My apps" into AppRecommendActivity, fills the Bmob backend
 * with two rows, and checks the list, its rows and the download chooser.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusu.widgets.chatbot.ui.ChatActivity;
import com.zalvatra.anzenbokusufakelite.R;

import java.lang.reflect.Method;
import java.time.Duration;

import butterknife.ButterKnife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ActivityHolder;
import unnamed.ActivityRecord;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutActivityTest {

    private AboutActivity about;
    private View root;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        // get() returns the activity without running its lifecycle, so the bound root is the only
        // layout it has.
        about = Robolectric.buildActivity(AboutActivity.class).get();
        root = LayoutInflater.from(about).inflate(R.layout.a2, null);
        ButterKnife.bind(about, root);
    }

    /**
     * Returns null when the click starts nothing.
     */
    private Intent click(int id) {
        about.onViewClicked(root.findViewById(id));
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void privacyPolicyOpensInTheAppsLanguageAndHelpOpensTheChat() {
        Intent page = click(R.id.u5);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(about.getString(R.string.df), page.getStringExtra("extra_title"));
        assertTrue(page.getStringExtra("extra_url").endsWith("Privacy%20Policy.md"));

        // With current_language 2, the agreement's url ends with a different, percent-encoded file
        // name.
        SafePrefs.putSafeInt("current_language", 2); // Simplified Chinese
        assertTrue(click(R.id.a1u).getStringExtra("extra_url").endsWith("%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.md"));

        assertEquals(ChatActivity.class.getName(), click(R.id.f1).getComponent().getClassName());
    }

    @Test
    public void newerVersionSendsTheUserToTheStore() throws Exception {
        // A stored last check with versionCode 9999, which the update entry treats as newer than
        // the installed build.
        SafePrefs.putSafeString("last_check_version", "{\"versionCode\":9999,\"versionName\":\"99.0\"}");
        about.onViewClicked(root.findViewById(R.id.a1w));
        Intent store = null;
        // The check may finish off the main thread, so the test polls up to 100 times with 20 ms
        // sleeps, idling the looper each time.
        for (int i = 0; i < 100 && store == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            store = shadowOf(about).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());
        // The market uri is pinned to the Play Store package.
        assertEquals("com.android.vending", store.getPackage());
    }

    /**
     * Opens the rating dialog from the menu, picks a star view by id, confirms, and runs one
     * second of looper time so delayed reactions happen.
     */
    private AlertDialog rate(int star) {
        about.onOptionsItemSelected(new RoboMenuItem(R.id.o2));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(star).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return dialog;
    }

    @Test
    public void fiveStarsGoToTheStoreFewerAreOnlyThanked() {
        // The first star choice starts nothing but records gave_reputation. The flag is then
        // cleared so the second choice, which opens the store, runs through the same dialog.
        rate(R.id.yc);
        assertNull(shadowOf(about).getNextStartedActivity());
        assertTrue(SafePrefs.getSafeBoolean("gave_reputation", false));

        SafePrefs.putSafeBoolean("gave_reputation", false);
        rate(R.id.ye);
        assertEquals("com.android.vending", shadowOf(about).getNextStartedActivity().getPackage());
    }

    /** The backend's owner adds a row (the app writes none). */
    private static void addRow(String json) throws Exception {
        // insert is not public on BmobObject. Gson reads the unquoted keys and single quotes of
        // these rows because fromJson on a string parses leniently.
        Method insert = BmobObject.class.getDeclaredMethod("insert");
        insert.setAccessible(true);
        insert.invoke(new Gson().fromJson(json, AppRecommend.class));
    }

    private static void layOut(View root) {
        // Pending tasks run first, then a fixed 480 by 800 pass lets the RecyclerView lay out its
        // children.
        ShadowLooper.idleMainLooper();
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Name, package, size and description of a listed app. */
    private static String row(AppRecommendActivity activity, int position) {
        // The child index is taken as the position, which holds while the list is unscrolled.
        View item = activity.mRecyclerView.getChildAt(position);
        StringBuilder texts = new StringBuilder();
        // The texts are joined with '|' and the leading one is dropped, e.g. "Notes
        // Pro|com.example.notes|4.2M|Private notes"; the size text gains an M.
        for (int id : new int[]{R.id.r0, R.id.sv, R.id.xj, R.id.gi}) {
            texts.append('|').append(((TextView) item.findViewById(id)).getText());
        }
        return texts.substring(1);
    }

    @Test
    public void myAppsListsTheRecommendedAppsOfTheBackendAndATapOffersTheDownload() throws Exception {
        // My apps, behind its checks: its layout bound, what its injector gives it, its list set up
        Intent myApps = click(R.id.qu);
        assertEquals(AppRecommendActivity.class.getName(), myApps.getComponent().getClassName());
        // Built without setup, so it is given by hand its bound layout, its injected members, its
        // list set-up and the presenter's view.
        AppRecommendActivity activity = Robolectric.buildActivity(AppRecommendActivity.class, myApps).get();
        View root = LayoutInflater.from(activity).inflate(R.layout.ab, null);
        ButterKnife.bind(activity, root);
        ActivityRecord.builder().appComponent(RuntimeEnvironment.getApplication())
                .activity(new ActivityHolder(activity)).build().inject(activity);
        Method setUp = AppRecommendActivity.class.getDeclaredMethod("setupRecyclerView");
        setUp.setAccessible(true);
        setUp.invoke(activity);
        activity.presenter2.attachView(activity);

        // The backend holds no rows yet, so the adapter's empty view shows.
        activity.presenter2.start(); // the backend holds none: the empty view with its retry
        layOut(root);
        assertEquals(View.VISIBLE, activity.recommendAdapter.getEmptyView().getVisibility());
        // The retry button is looked up now, while the empty view is in the list.
        View retry = activity.mRecyclerView.findViewById(R.id.ik);

        addRow("{appName:'Notes Pro',packageName:'com.example.notes',downloadSize:'4.2',"
                + "description:'Private notes',downloadUrl:'https://example.com/notes.apk'}");
        addRow("{appName:'Clean Up',packageName:'com.example.clean',downloadSize:'7',"
                + "description:'Frees space',downloadUrl:'https://example.com/clean.apk'}");
        // Retrying reloads and now finds both rows.
        retry.performClick();
        layOut(root);
        assertEquals(2, activity.mRecyclerView.getChildCount());
        assertEquals(View.GONE, activity.mProgressGroup.getVisibility());
        assertEquals("Notes Pro|com.example.notes|4.2M|Private notes", row(activity, 0));
        assertEquals("Clean Up|com.example.clean|7M|Frees space", row(activity, 1));

        // Tapping the second row starts a chooser around a view intent whose data is that row's
        // download url.
        activity.mRecyclerView.getChildAt(1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://example.com/clean.apk",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }
}
