/*
 * Deletes one file or a whole directory tree with java.io.File, returning what the last delete
 * reports.
 */
package com.garmetro.wave.util;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false for a missing path or a directory, which this method does not delete.
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the directory with all it holds.
     */
    public static boolean deleteDirectory(String path) {
        return path != null && delete(new File(path));
    }

    /**
     * Children go first, because File.delete fails on a non-empty directory; a child's failure is
     * not reported, and the parent's delete then returns false.
     */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
