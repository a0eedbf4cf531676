/*
 * Measures and empties the app's internal and external cache folders: getTotalCacheSize sums a
 * recursive walk of both and renders the total as a K, M or G string, and clearAllCache deletes
 * everything beneath both folders but keeps the folders themselves.
 */
package com.quavafen.landlord.base.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and folderSize
        // counts that as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before deletion because File.delete fails on a non-empty
            // directory; a failed delete is ignored.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * E.g. 0 gives "0K", 1536 gives "1.50K", 3 MB gives "3.00M".
     */
    private static String formatSize(long size) {
        double kb = size / 1024.0;
        // Anything under 1024 bytes, e.g. 500 bytes (0.49 KB), reports "0K" rather than a
        // fraction.
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", mb / 1024);
    }
}
