/*
 * Lets a presenter hand its view a list of DirectoryFile entries, either alone or together with an
 * array of id and path strings.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;

import java.util.List;

public interface DirectoryFileListView extends BaseView {
    void showDirectoryFiles(List<DirectoryFile> directoryFiles);

    void showDirectoryFilesWithPaths(List<DirectoryFile> directoryFiles, String[] idAndPathArray);
}
