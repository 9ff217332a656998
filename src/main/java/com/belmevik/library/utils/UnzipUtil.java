/*
 * Extracts a zip archive at a given file path into a target directory. The constructor stores both
 * paths and creates the target directory. unzip then streams the entries one at a time, making
 * folders for directory entries and copying bytes for file entries. Failures are logged rather
 * than thrown, and files already written stay in place.
 */
package com.belmevik.library.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipUtil {
    private String zipFile;
    private String location;

    public UnzipUtil(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
        // An empty name resolves to location itself, so the target folder exists before unzip is
        // called.
        dirChecker("");
    }

    public void unzip() {
        FileInputStream fin = null;
        ZipInputStream zin = null;
        try {
            fin = new FileInputStream(zipFile);
            zin = new ZipInputStream(fin);
            ZipEntry ze = null;
            // getNextEntry returns null after the last entry, which ends the loop.
            while ((ze = zin.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());
                File fileToUnzip = new File(location, ze.getName());
                // skip entries that would end up outside the target directory
                if (!fileToUnzip.getCanonicalPath().startsWith(new File(location).getCanonicalPath() + File.separator)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    dirChecker(ze.getName());
                } else {
                    // Parent folders are made here too, since a file's folder entry may
                    // not have come earlier or may be missing from the archive.
                    fileToUnzip.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(fileToUnzip);
                    try {
                        // Copies the entry in 8 KiB chunks. Only the count returned by read is
                        // written, so a short final chunk is not padded. read returns -1 at the
                        // end of the current entry, not the end of the archive.
                        byte[] buffer = new byte[8 * 1024];
                        int read;
                        while ((read = zin.read(buffer)) != -1)
                            fout.write(buffer, 0, read);
                    } finally {
                        fout.close();
                    }
                    zin.closeEntry();
                }
            }
            zin.close();
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
        } finally {
            try {
                if (zin != null) zin.close();
                if (fin != null) fin.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Creates dir under location, with any missing parents. The result of mkdirs is not checked,
     * so a failure only shows later, when a file inside it is opened.
     */
    private void dirChecker(String dir) {
        File f = new File(location, dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }
}
