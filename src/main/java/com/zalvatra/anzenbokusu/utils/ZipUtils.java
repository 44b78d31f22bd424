/*
 * Packs a folder tree into a zip and unpacks it again, calling a listener with a running count of
 * regular files done. countFiles and countZipEntries add to the shared fileCount and never reset
 * it; they count only regular files, which matches what the progress counters count. zipFiles
 * walks the tree through zipDir, and each file's bytes go through copy. unzipFile first checks
 * that every entry stays inside the destination folder, then writes the entry.
 */
package com.zalvatra.anzenbokusu.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import unnamed.Logger;

/**
 * Backup archives: zips a folder tree and unzips it again, reporting how many files are done.
 * fileCount is the total that progress is measured against; the count methods add to it.
 */
public class ZipUtils {
    /**
     * Total that the listener's counts are measured against; it holds whatever the count methods
     * have added since it was last set.
     */
    public static int fileCount;

    public interface ProgressListener {
        void onProgress(int count);
    }

    /**
     * Recurses into subfolders; an unreadable folder (listFiles returns null) adds nothing.
     */
    public static void countFiles(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                countFiles(file.getAbsolutePath());
            } else {
                fileCount++;
            }
        }
    }

    /**
     * Directory entries are skipped. An archive that cannot be opened is logged and adds nothing.
     */
    public static void countZipEntries(String zipPath) {
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (!entries.nextElement().isDirectory()) {
                    fileCount++;
                }
            }
        } catch (IOException e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Entry names are relative to srcDir. The zip file's folder is created when missing.
     */
    public static void zipFiles(String srcDir, String zipPath, ProgressListener listener) throws IOException {
        File zipFile = new File(zipPath);
        if (zipFile.getParentFile() != null && !zipFile.getParentFile().exists()) {
            zipFile.getParentFile().mkdirs();
        }
        File root = new File(srcDir);
        // A one-element array so that every recursive zipDir call raises the same counter.
        int[] done = {0};
        try (ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            zipDir(root, "", zos, listener, done);
        }
    }

    /**
     * Each entry name is prefix plus the file name, so "photos/a.jpg" under srcDir becomes the
     * entry "photos/a.jpg".
     */
    private static void zipDir(File dir, String prefix, ZipOutputStream zos, ProgressListener listener, int[] done) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = prefix + file.getName();
            if (file.isDirectory()) {
                // Directories get their own entry ending in "/", so empty folders survive a round
                // trip. They are not counted as progress.
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
                zipDir(file, name + "/", zos, listener, done);
            } else {
                zos.putNextEntry(new ZipEntry(name));
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    copy(in, zos);
                }
                zos.closeEntry();
                done[0]++;
                if (listener != null) {
                    listener.onProgress(done[0]);
                }
            }
        }
    }

    public static void unzipFile(String zipPath, String destDir, ProgressListener listener) throws IOException {
        int done = 0;
        // ZipFile reads the archive's directory first, so a damaged or foreign file fails here
        // (and the caller rolls back) instead of unpacking as an empty backup.
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            // Canonical paths resolve "..", so a destination of "/data/b" and an entry "../x" give
            // "/data/x", which fails the check below and aborts the whole unzip with an
            // IOException.
            String destCanonical = new File(destDir).getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(destDir, entry.getName());
                String outCanonical = out.getCanonicalPath();
                // The added separator keeps a sibling such as "/data/bx" from passing as inside
                // "/data/b".
                if (!outCanonical.equals(destCanonical) && !outCanonical.startsWith(destCanonical + File.separator)) {
                    throw new IOException("Zip entry is outside the destination folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are made here too, because an entry's folder may be missing
                    // from the archive or listed after the entry.
                    if (out.getParentFile() != null && !out.getParentFile().exists()) {
                        out.getParentFile().mkdirs();
                    }
                    try (InputStream in = zipFile.getInputStream(entry);
                         OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                        copy(in, os);
                    }
                    done++;
                    if (listener != null) {
                        listener.onProgress(done);
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // read returns -1 at the end of the stream, which stops the loop.
        while ((len = in.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
    }
}
