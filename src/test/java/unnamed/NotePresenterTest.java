/*
 * Tests notes end to end. NotePresenter loads and deletes notes through PrivacyDataManager, and
 * its view is a lambda that copies each delivered list into shown. AddNoteActivity is built
 * without its normal lifecycle; its layout is bound with ButterKnife, and its options menu is
 * inflated and driven by hand to trigger saves. load() clears shown, asks for notes and polls the
 * main looper until a list arrives, so a load that yields an empty list waits about 2 s and
 * returns empty. The tests cover one-time seeding, update in place, the discard dialog and the
 * note_sort preference.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;

import com.zalvatra.anzenbokusu.MainProcess;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddNoteActivity;
import com.zalvatra.anzenbokusu.utils.SafePrefs;
import com.zalvatra.anzenbokusufakelite.R;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Private notes, written in AddNoteActivity, listed and deleted through NotePresenter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotePresenterTest {

    /**
     * Refilled by the view callback. It is cleared before each load, so an empty list means
     * nothing has been delivered yet.
     */
    private final List<Note> shown = new ArrayList<>();
    private NotePresenter presenter;

    @Before
    public void setUp() throws Exception {
        MainProcess.attach();
        PrivacyDataManager.setMockSpace(false); // scopes the queries to the current (empty) credential
        PrivacyDataManager db = PrivacyDataManager.getInstance();
        // Notes persist in the singleton across tests, so each test starts by deleting them all.
        db.deleteNotes(db.getNotes());
        presenter = new NotePresenter();
        presenter.attachView(notes -> {
            shown.clear();
            shown.addAll(notes);
        });
    }

    /**
     * Returns a copy so a later callback can't change the list a test holds.
     */
    private List<Note> load() throws Exception {
        shown.clear();
        presenter.loadNotes();
        for (int i = 0; i < 200 && shown.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return new ArrayList<>(shown);
    }

    /**
     * Appends '|' after each content, for example "older, edited last|newer|". The result serves
     * both as an assertion message and for order checks.
     */
    private static String contents(List<Note> notes) {
        StringBuilder text = new StringBuilder();
        for (Note note : notes) {
            text.append(note.getContent()).append('|');
        }
        return text.toString();
    }

    @Test
    public void defaultNotesAreSeededOnceAndAWrittenNoteIsSavedUpdatedListedAndDeleted() throws Exception {
        // The first load seeds the two default notes.
        List<Note> first = load();
        assertEquals(contents(first), 2, first.size());
        assertTrue(contents(first).contains("This is your first note."));
        SafePrefs.putSafeBoolean("init_note", false); // seeding again must not add a second copy
        assertEquals(2, load().size());

        // the user writes a note in AddNoteActivity, auto-saves it, edits it and auto-saves again
        AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class).get();
        View layout = LayoutInflater.from(editor).inflate(R.layout.b2, null);
        ButterKnife.bind(editor, layout); // its layout, bound past its checks
        RoboMenu menu = new RoboMenu(editor);
        new MenuInflater(editor).inflate(R.menu.c, menu);
        // Prepares the menu as the framework would before an item is selected.
        editor.onPrepareOptionsMenu(menu);
        ((EditText) layout.findViewById(R.id.mz)).setText("Shopping");
        EditText content = layout.findViewById(R.id.f4);
        content.setText("milk");
        editor.onOptionsItemSelected(menu.findItem(R.id.vy));
        // The pause makes the second save's time later than the first at millisecond resolution.
        // The updateTime > createTime check relies on that.
        Thread.sleep(10);
        content.setText("milk, eggs");
        editor.onOptionsItemSelected(menu.findItem(R.id.vy));

        List<Note> notes = load();
        assertEquals(contents(notes), 3, notes.size());
        Note written = notes.get(0);                                     // note_sort 0: latest update first
        assertEquals("milk, eggs", written.getContent());
        assertEquals("Shopping", written.getLabel());
        assertTrue("one note, updated in place", written.getUpdateTime() > written.getCreateTime());

        List<Note> delete = new ArrayList<>();
        delete.add(written);
        // After the delete, the reload must show only the two seeded notes.
        presenter.deleteNotes(delete);
        List<Note> left = load();
        assertEquals(2, left.size());
        assertFalse(contents(left).contains("milk"));
    }

    @Test
    public void savingFromTheDiscardDialogAfterAnAutoSaveUpdatesTheNoteInsteadOfAddingACopy() throws Exception {
        // Baseline count, so the check below doesn't depend on how many notes already exist.
        int before = load().size();
        AddNoteActivity editor = Robolectric.buildActivity(AddNoteActivity.class).get();
        View layout = LayoutInflater.from(editor).inflate(R.layout.b2, null);
        editor.setContentView(layout);
        ButterKnife.bind(editor, layout);
        assertThrows(NullPointerException.class, editor::initView); // sets its text watchers, then stops at its integrity check
        RoboMenu menu = new RoboMenu(editor);
        new MenuInflater(editor).inflate(R.menu.c, menu);
        editor.onPrepareOptionsMenu(menu);
        EditText content = layout.findViewById(R.id.f4);
        content.setText("milk");
        editor.onOptionsItemSelected(menu.findItem(R.id.vy));
        content.setText("milk, eggs");
        // Back is pressed with an unsaved edit, which opens a dialog whose positive button saves.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the click before the notes are reloaded.
        ShadowLooper.idleMainLooper();

        List<Note> notes = load();
        // before + 1 means the auto-save added one note and the dialog save updated it rather than
        // adding a copy.
        assertEquals(contents(notes), before + 1, notes.size());
        assertEquals("milk, eggs", notes.get(0).getContent());
    }

    @Test
    public void noteSortOneOrdersByCreationInsteadOfLastEdit() throws Exception {
        PrivacyDataManager db = PrivacyDataManager.getInstance();
        // Marking the defaults as already seeded keeps them out, leaving exactly the two notes
        // inserted below.
        SafePrefs.putSafeBoolean("init_note", true);
        // By update time this note (9000) beats the other (2000); by creation time the other
        // (2000) beats it (1000).
        db.insertNote(new Note(null, "", "", 0, 0, "", "older, edited last", 1000, 9000));
        db.insertNote(new Note(null, "", "", 0, 0, "", "newer", 2000, 2000));

        assertEquals("older, edited last|newer|", contents(load()));
        // note_sort 1 orders by creation time, newest first, so the two notes swap places.
        SafePrefs.putSafeInt("note_sort", 1);
        assertEquals("newer|older, edited last|", contents(load()));
    }
}
