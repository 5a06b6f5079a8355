package com.ws.wsapp.tool;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class DataCleanManager {

    /**
     * The size of both folders together, in megabytes with one decimal, e.g. "1.2M".
     * externalCacheDir may be null (no external storage).
     */
    public static String getCacheSize(File cacheDir, File externalCacheDir) throws Exception {
        long size = getFolderSize(cacheDir) + getFolderSize(externalCacheDir);
        return getFormatSize(size);
    }

    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long size) {
        BigDecimal megaBytes = new BigDecimal(size).divide(new BigDecimal(1024 * 1024), 1, RoundingMode.HALF_UP);
        return megaBytes.toPlainString() + "M";
    }

    /**
     * Deletes everything inside the folder and keeps the folder itself.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File child : files) {
            if (child.isDirectory()) deleteContents(child);
            child.delete();
        }
    }
}
