/*
 * Holds a file list with an int flag, plus optional extras. Each constructor sets at most one of
 * names and suffix, and whichever extras it does not set stay null, so their getters return null.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

public class FileListResult {
    private List<FileInfo> files;
    private List<String> names;
    private String suffix;
    private int flag;

    public String getSuffix() {

        return suffix;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Leaves both names and suffix null.
     */
    public FileListResult(List<FileInfo> files, int flag) {
        this.files = files;
        this.flag = flag;
    }

    public FileListResult(List<FileInfo> files, int flag, List<String> names) {
        this.files = files;
        this.flag = flag;
        this.names = names;
    }

    /**
     * Sets suffix and leaves names null.
     */
    public FileListResult(List<FileInfo> files, int flag, String suffix) {
        this.files = files;
        this.flag = flag;
        this.suffix = suffix;
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    public List<String> getNames() {
        return names;
    }
}
