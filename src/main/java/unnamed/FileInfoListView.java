/*
 * Lets a presenter hand its view a list of FileInfo entries.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

public interface FileInfoListView extends BaseView {
    void showFiles(List<FileInfo> fileInfos);
}
