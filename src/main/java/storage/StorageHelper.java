package storage;

import android.content.Context;

import java.io.File;

public final class StorageHelper {

    private StorageHelper() {
    }

    /** A file or folder under the app's own files; folders, or a file's parent, are made when asked. */
    public static File prepareFile(Context context, String path, boolean isFolder, boolean create) {
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File file = new File(base, path);
        File folder = isFolder ? file : file.getParentFile();
        if ((create || !isFolder) && folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        return file;
    }
}
