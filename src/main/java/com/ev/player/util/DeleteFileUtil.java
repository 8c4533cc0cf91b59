package com.ev.player.util;

import java.io.File;

/**
 * Deletes files and directory trees of the P2P cache.
 */
public class DeleteFileUtil {

    /** Deletes a file or a whole directory; false if it does not exist or is not deleted. */
    public static boolean delete(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }
        return file.isFile() ? deleteFile(fileName) : deleteDirectory(fileName);
    }

    /** Deletes one file. */
    public static boolean deleteFile(String fileName) {
        File file = new File(fileName);
        return file.exists() && file.isFile() && file.delete();
    }

    /** Deletes a directory with everything in it. */
    public static boolean deleteDirectory(String dir) {
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    flag = file.delete();
                } else {
                    flag = deleteDirectory(file.getAbsolutePath());
                }
                if (!flag) {
                    break;
                }
            }
        }
        return flag && dirFile.delete();
    }
}
