/*
 * Tests bookmark loading through BookmarkPresenter, with PrivacyDataManager as the store, and the
 * browser tab's search box through a BrowserFragment hosted on a hand-built SafeBoxActivity. load
 * attaches a lambda view, lets the presenter read on the real io scheduler, and polls the main
 * looper until the list arrives, then asserts it came in one call on the main thread. Database
 * state carries from one load to the next within a test, so the bookmark test first deletes every
 * stored bookmark to start from the defaults.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentController;
import android.support.v4.app.FragmentHostCallback;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebActivity;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The private browser's bookmarks (BookmarkPresenter, PrivacyDataManager) and its search box (BrowserFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkPresenterTest {

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
    }

    /**
     * Polls at most 300 times with 10 ms sleeps, about three seconds. If nothing arrives, shownOn
     * stays empty and the thread assertion fails instead of the test hanging.
     */
    private static List<Bookmark> load() throws Exception {
        List<Bookmark> shown = new ArrayList<>();
        List<Thread> shownOn = new ArrayList<>();
        BookmarkPresenter presenter = new BookmarkPresenter();
        presenter.attachView(bookmarks -> {
            shownOn.add(Thread.currentThread());
            shown.addAll(bookmarks);
        });
        presenter.loadBookmarks(); // read on the real io scheduler
        for (int i = 0; i < 300 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // BrowserFragment.showBookmarks touches views: the list must come back on the main thread
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), shownOn);
        return shown;
    }

    /**
     * Returns the first bookmark whose name matches exactly, or null when none does.
     */
    private static Bookmark find(List<Bookmark> bookmarks, String name) {
        for (Bookmark bookmark : bookmarks) {
            if (name.equals(bookmark.getName())) {
                return bookmark;
            }
        }
        return null;
    }

    @Test
    public void defaultBookmarksAreListedOnceAndAddedOrDeletedBookmarksFollow() throws Exception {
        PrivacyDataManager db = PrivacyDataManager.getInstance();
        // After every bookmark is deleted the table is empty, yet the load below shows four, so
        // the defaults are filled in when nothing is stored.
        for (Bookmark bookmark : db.getAllBookmarks()) {
            db.deleteBookmark(bookmark);
        }
        List<Bookmark> defaults = load();
        assertEquals(4, defaults.size());
        Bookmark google = find(defaults, "Google");
        assertEquals("https://www.google.com.hk/?gws_rd=ssl", google.getUrl());
        // The Google default carries a non-empty icon byte array.
        assertTrue(google.getIcon().length > 0);
        assertNotNull(find(defaults, "YouTube"));

        // WebActivity's "add bookmark": a page already bookmarked is not stored twice
        db.saveBookmark(new Bookmark(null, "Cats", "https://cats.example/", null, null));
        db.saveBookmark(new Bookmark(null, "Cats again", "https://cats.example/", null, null));
        // BrowserFragment's delete dialog; the deleted default does not come back on the next load
        db.deleteBookmark(google);

        List<Bookmark> after = load();
        // Four is the four defaults, minus Google, plus one Cats. A second Cats row or a returning
        // Google would each raise the count to five.
        assertEquals(4, after.size());
        assertNotNull(find(after, "Cats"));
        assertEquals(null, find(after, "Google"));
    }

    /** The search box of the browser tab opens WebActivity: words are a Google search, a host gets http://. */
    @Test
    public void searchBoxOpensAGoogleSearchForWordsAndAnHttpPageForAHost() throws Exception {
        // get() without setup() returns the activity before onCreate runs, so it has no views
        // until the layout is set on the next line.
        SafeBoxActivity activity = Robolectric.buildActivity(SafeBoxActivity.class).get();
        activity.setContentView(R.layout.b9); // its layout, set up past its check
        // A hand-made fragment host wraps the activity, because the activity never ran its own
        // lifecycle. The callback hands activities started from the fragment to the activity, so
        // shadowOf(activity) records them.
        FragmentController host = FragmentController.createController(new FragmentHostCallback<Object>(activity, new Handler(Looper.getMainLooper()), 0) {
            @Override
            public Object onGetHost() {
                return activity;
            }

            @Override
            public void onStartActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
                activity.startActivityForResult(intent, requestCode, options);
            }
        });
        // The host is attached and moved to the created state before the fragment is added, so
        // commitNow brings the fragment up inside a created manager.
        host.attachHost(null);
        host.dispatchCreate();
        BrowserFragment browser = new BrowserFragment();
        host.getSupportFragmentManager().beginTransaction().add(browser, "browser").commitNow();
        browser.onResume(); // binds its listeners to the activity's search box

        EditText box = findEditText(activity.findViewById(R.id.wp));
        assertEquals("https://www.google.com/search?q=cute%20cats", submit(activity, box, "cute cats"));
        assertEquals("http://example.com/a", submit(activity, box, "example.com/a"));
        assertEquals("https://example.com", submit(activity, box, "https://example.com"));
    }

    private static String submit(SafeBoxActivity activity, EditText box, String query) {
        box.setText(query);
        // IME_ACTION_SEARCH imitates the keyboard's search key. The looper idle lets any posted
        // handling run before the started intent is read.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(query, started);
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("extra_url");
    }

    /**
     * Depth-first search for the first EditText at or under the view; returns null if there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
