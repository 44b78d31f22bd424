/*
 * Presenter for a storage browser. checkIntegrity lists the device's storage volumes and shows
 * them together with their absolute paths, then runs package checks that end the process on a
 * mismatch. loadDirectory lists the entries of one folder, sorted by name. Both listings build
 * DirectoryFile entries from File metadata: type, name, path, modified time, formatted size, and a
 * child count for folders. The context field has to be injected before any listing, because sizes
 * and labels are formatted with it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.format.Formatter;
import android.util.Base64;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;
import com.zalvatra.anzenbokusu.utils.DirectoryFileNameComparator;
import com.zalvatra.anzenbokusu.utils.MiscUtils;
import com.zalvatra.anzenbokusu.utils.StorageUtils;
import com.zalvatra.anzenbokusu.utils.TimeUtils;
import com.zalvatra.anzenbokusufakelite.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryFilePresenter extends BasePresenter<DirectoryFileListView, List<DirectoryFile>> implements FileListView {

    /**
     * Set by DirectoryFilePresenterInjector and used to format sizes and to read display-name
     * strings.
     */
    Context context;
    /**
     * Absolute paths of the volumes from the last loadDirectoryFiles call, index-aligned with its
     * list. It is null until that call and is left unchanged when the volume lookup returns null.
     */
    private String[] paths;

    /**
     * Package-private; the factory constructs it and injects the context afterwards.
     */
    DirectoryFilePresenter() {}

    @Override
    public void checkIntegrity() {
        try {
            super.checkIntegrity();

            // Java evaluates arguments left to right, so loadDirectoryFiles refreshes the paths
            // field before the field is read here.
            view.showDirectoryFilesWithPaths(loadDirectoryFiles(), paths);

            try {
                Context ctx = App.getAppContext();
                // Reads the signing certificates of this package with GET_SIGNATURES; only the
                // first one is hashed.
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature signature = packageInfo.signatures[0];
                byte[] signatureBytes = signature.toByteArray();

                // Hex-encoded MD5 of the signing certificate
                StringBuilder sb = new StringBuilder();

                MessageDigest md = MessageDigest.getInstance("MD5");
                md.reset();
                md.update(signatureBytes);
                // Pads each byte to two hex digits. For example, 0x0a gives "a" from toHexString,
                // so a leading 0 turns it into "0a"; the 16-byte digest becomes 32 lowercase hex
                // characters.
                for (byte b : md.digest()) {
                    if (Integer.toHexString(0xFF & b).length() == 1) {
                        sb.append("0");
                        sb.append(Integer.toHexString(0xFF & b));
                    } else {
                        sb.append(Integer.toHexString(0xFF & b));
                    }
                }

                try {
                    PackageInfo pi = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    int vc = pi.versionCode;
                    String vn = pi.versionName;

                    // Any versionCode other than 227 opens the decoded URI in a viewer and exits
                    // the process with status 0x11 (17).
                    if (227 != vc) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Each Base64 constant is decoded and split on '|', and only the part
                        // after the first pipe is used.
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4MjU3NTMyNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(0x11);
                    }
                    // Compares versionName with a decoded constant and takes the same exit path on
                    // a mismatch.
                    if (!new String(Base64.decode("LTExNzg0MDI4NjB8OC41LjA=", 0)).split("\\|")[1].equals(vn)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE4MjU3NTMyNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                        ctx.startActivity(intent);
                        System.exit(0x11);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown unchanged; the outer handler passes it on unchecked.
                    throw e;
                }

                // Requires the runtime class name of the application context to equal a decoded
                // name.
                if (!new String(Base64.decode("LTk0MTg0NzgxOHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1].equals(App.getAppContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4MjU3NTMyNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(0x11);
                }

                // Compares the certificate hash built above with a decoded constant.
                if (!new String(Base64.decode("LTE3MTMxOTI3ODd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0)).split("\\|")[1].equals(sb.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE4MjU3NTMyNzF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|")[1]));
                    ctx.startActivity(intent);
                    System.exit(0x11);
                }

            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable throwable) {
            // sneakyRethrow never returns. The throw keyword only gives the method an ending
            // without a return path, and checked exceptions escape without a throws clause.
            throw sneakyRethrow(throwable);
        }
    }

    /**
     * Builds one entry per storage volume and returns an empty list when the volume list is null.
     * Any exception is logged, and the entries built up to that point are returned.
     */
    private List<DirectoryFile> loadDirectoryFiles() {
        List<DirectoryFile> directories = new ArrayList<>();
        try {
            String[] paths = StorageUtils.getVolumePaths();

            if (null == paths) return directories;

            // Sized to the volume count before filling, so index i here matches entry i in the
            // returned list.
            this.paths = new String[paths.length];

            for (int i = 0; i < paths.length; i++) {
                Logger.d("DirectoryFilePresenterImpl", "path----> " + paths[i] + "\n");

                File file = new File(paths[i]);
                // The type code is 1 for directories and 2 otherwise.
                DirectoryFile directoryFile = new DirectoryFile(file.isDirectory() ?
                        1 : 2);

                directoryFile.setName(displayName(i, file));
                directoryFile.setPath(file.getAbsolutePath());
                directoryFile.setDirectory(file.isDirectory());
                directoryFile.setCreateTime(TimeUtils.formatDate(file.lastModified()));
                directoryFile.setSize(Formatter.formatFileSize(context, file.length()));

                if (file.isDirectory()) {
                    // listFiles returns null for an unreadable folder, which counts as 0. It is
                    // called twice, so the count comes from the second read.
                    directoryFile.setCount(null == file.listFiles() ? 0 : file.listFiles().length);
                }

                directories.add(directoryFile);
                this.paths[i] = file.getAbsolutePath();
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        return directories;
    }

    @NonNull
    private String displayName(int i, File file) {
        // The first two volumes get fixed labels from resources; later ones use the folder's own
        // name, so index 2 for /storage/ABCD gives "ABCD".
        return i == 0 ? context.getString(R.string.py) : i == 1 ? context.getString(R.string.a39) : file.getName();
    }

    /**
     * Lists the entries under path and passes them to the view sorted by
     * DirectoryFileNameComparator. The view is called even when external storage is not mounted or
     * reading fails, and then it gets an empty list.
     */
    public void loadDirectory(String path) {
        List<DirectoryFile> list = new ArrayList<>();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File file = new File(path);
                File[] files = file.listFiles();
                // For an unreadable path, listFiles returns null and this line throws. The catch
                // logs the error and the empty list is shown.
                if (file.listFiles().length > 0) {
                    for (File temp : files) {
                        DirectoryFile directoryFile = new DirectoryFile(temp.isDirectory() ?
                                1 : 2);
                        directoryFile.setName(temp.getName());
                        directoryFile.setPath(temp.getAbsolutePath());
                        directoryFile.setDirectory(temp.isDirectory());
                        directoryFile.setCreateTime(TimeUtils.formatDate(temp.lastModified()));
                        directoryFile.setSize(Formatter.formatFileSize(context, temp.length()));
                        // Files get an extension suffix, while folders get a child count instead.
                        if (!temp.isDirectory()) {
                            directoryFile.setSuffix(MiscUtils.getFileExtension(temp.getAbsolutePath()));
                        } else {
                            directoryFile.setCount(null == temp.listFiles() ? 0 : temp.listFiles().length);
                        }
                        list.add(directoryFile);
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }

        Collections.sort(list, new DirectoryFileNameComparator());
        view.showDirectoryFiles(list);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable is thrown unchanged, checked or
        // not.
        throw (T) thrown;
    }
}
