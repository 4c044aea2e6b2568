package storage;

import android.content.Context;

import java.io.File;

public final class StorageHelper {

    private StorageHelper() {
    }

    /**
     * A file or folder under the app's own files folder, at the given path. A folder is created
     * when asked for; a file is only named.
     */
    public static File prepareFile(Context context, String path, boolean isDirectory, boolean create) {
        File file = new File(context.getFilesDir(), path);
        if (isDirectory && create && !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }
}
