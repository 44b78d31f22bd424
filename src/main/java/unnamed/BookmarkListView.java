/*
 * Lets a presenter hand its view a list of Bookmark entries.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;

import java.util.List;

public interface BookmarkListView extends BaseView {
    void showBookmarks(List<Bookmark> bookmarks);
}
