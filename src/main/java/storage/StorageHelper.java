package storage;

import android.content.Context;

import java.io.File;

public class StorageHelper {

    /**
     * A file or folder under the app's storage root (its external files folder, else its
     * internal one). A folder is created when asked.
     */
    public static File prepareFile(Context context, String path, boolean isFolder, boolean create) {
        File root = context.getExternalFilesDir(null);
        File file = new File(root == null ? context.getFilesDir() : root, path);
        if (isFolder && create && !file.isDirectory() && !file.mkdirs()) {
            return null;
        }
        return file;
    }
}
