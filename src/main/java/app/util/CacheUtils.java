/*
 * Sums and empties the app's internal and external cache folders by walking them recursively;
 * clearing deletes children depth-first, so each folder is already empty when its own delete call
 * runs.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size and clearing of the app's cache folders (images, HTTP cache), shown in MB as "0.0MB".
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // Bytes become MB with one decimal: 1,572,864 bytes give "1.5MB", and an empty or absent
        // cache gives "0.0MB".
        return new DecimalFormat("0.0").format(size / 1024.0 / 1024.0) + "MB";
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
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
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null folder (no external cache) or a plain file lists as null, which ends the
        // recursion; the two top folders themselves are kept.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteContents(child);
                child.delete();
            }
        }
    }
}
