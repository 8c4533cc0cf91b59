package com.ev.player.util;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Places of the P2P cache under the app's cache directory: the stream data in dLCacheDir and the
 * seed (torrent) files in dLCacheSeedDir.
 */
public class NewFileUtils {

    public static String dLCacheDir = "/btCache";
    public static String dLCacheSeedDir = "/btCache/seed";

    /** Paths of the stored seed files. */
    public static List<String> getAllSeed(Context context) {
        List<String> seeds = new ArrayList<>();
        File[] files = new File(context.getCacheDir() + dLCacheSeedDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    seeds.add(file.getPath());
                }
            }
        }
        return seeds;
    }

    /** Path of the named seed file, or "" if it is not stored. */
    public static String getFilePath(Context context, String fileName) {
        File file = new File(context.getCacheDir() + dLCacheSeedDir, fileName);
        return file.isFile() ? file.getPath() : "";
    }

    /** Files of the directory, oldest first. */
    public static List<File> listFileSortByModifyTime(String path) {
        List<File> list = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file);
                }
            }
        }
        list.sort((f1, f2) -> Long.compare(f1.lastModified(), f2.lastModified()));
        return list;
    }
}
