/*
 * Same shape as NoteHolder: a single Note, set once and returned unchanged.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.Note;

public class NoteWrapper {
    private Note note;

    public NoteWrapper(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }
}
