package cn.tordarel.utils.common;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;

/**
 * Files reached through the storage access framework.
 */
public class SAFUtils {

    /**
     * The named file in the directory, created if it is missing. The directory is a tree URI
     * ("content://...") granted by the user, or a plain path.
     */
    public static DocumentFile createFile(Context context, String dir, String name) {
        if (dir.startsWith("content://")) {
            // fromTreeUri can give null, and that null is returned to the caller.
            DocumentFile tree = DocumentFile.fromTreeUri(context, Uri.parse(dir));
            if (tree == null) {
                return null;
            }
            DocumentFile file = tree.findFile(name);
            // An existing file with that name is reused. Otherwise a new one is created with a
            // generic binary MIME type.
            return file != null ? file : tree.createFile("application/octet-stream", name);
        }
        File file = new File(dir, name);
        try {
            // Parent directories are made first. The results of mkdirs and createNewFile are
            // ignored, so an existing file is left as it is.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return DocumentFile.fromFile(file);
    }
}
