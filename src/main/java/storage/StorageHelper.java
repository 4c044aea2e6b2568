package storage;

import android.content.Context;

import java.io.File;

public final class StorageHelper {

    private StorageHelper() {
    }

    public static File prepareFile(Context context, String path, boolean isDirectory, boolean create) {
        File file = new File(context.getFilesDir(), path);
        if (isDirectory && create && !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }
}
