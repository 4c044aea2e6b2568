package storage;

import android.content.Context;

import java.io.File;

/**
 * Files under the app's own storage. (Issue 4 wrote this minimal copy for the update worker;
 * issue 3 owns the download and install.)
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    /** The file or folder at path inside the app's files folder; create makes the folder (or the file's folder). */
    public static File prepareFile(Context context, String path, boolean isDirectory, boolean create) {
        File file = new File(context.getFilesDir(), path);
        File folder = isDirectory ? file : file.getParentFile();
        if (create && folder != null) {
            folder.mkdirs();
        }
        return file;
    }
}
