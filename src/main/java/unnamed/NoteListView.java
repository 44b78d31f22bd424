/*
 * Lets a presenter hand its view a list of Note entries.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.Note;

import java.util.List;

public interface NoteListView extends BaseView {
    void showNotes(List<Note> notes);
}
