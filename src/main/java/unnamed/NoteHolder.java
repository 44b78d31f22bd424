/*
 * Holds one Note reference given at construction; the getter returns that same object.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.Note;

public class NoteHolder {
    private Note note;

    public NoteHolder(Note note) {
        this.note = note;
    }

    public Note getNote() {
        return note;
    }

}
