package com.drasalin.xiaoniu.util;

import java.io.File;

public class FileSizeUtil {

    /** The size in MB of a folder and all that it holds. */
    public static double getFolderSizes1(File file) throws Exception {
        return getSize(file) / 1024.0 / 1024.0;
    }

    private static long getSize(File file) {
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
                size += getSize(child);
            }
        }
        return size;
    }
}
