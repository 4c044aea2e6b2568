/*
 * Downloads the file at a URL given in the work input to a path under a base storage folder, and
 * reports percent progress through WorkManager progress data. The constructor reads the URL and
 * file name from the input. doWork resolves both paths and refuses any target that does not sit
 * inside the base folder. It then streams the response to disk. Progress is posted as 0 at the
 * start, in steps of ten while copying when the length is known, and as 100 after the copy
 * finishes. Any exception ends the work as a failure.
 */
package com.evneren.hfiveasia.common.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import storage.StorageHelper;


public class WorkerDownloadAndInstallNewVersion extends Worker {

    /**
     * Set in the constructor from input data. Data.getString returns null when the key is absent,
     * so this can be null by the time doWork runs.
     */
    public String downloadUrl = "";
    public String updateName = "";

    public WorkerDownloadAndInstallNewVersion(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);

        downloadUrl = getInputData().getString("APP_UPDATE_URL ");
        updateName = getInputData().getString("UPDATE_NAME");
    }

    @NonNull
    @Override
    public final Result doWork() {
        Context context = getApplicationContext();

        Map<String, Object> map = new HashMap<>();
        map.put("PROGRESS", 0);

        Data startProgress = new Data.Builder().putAll(map).build();
        setProgressAsync(startProgress);

        File baseFolder = StorageHelper.prepareFile(context, "/Northwind", true, true);
        // The target path is built from updateName, so the check below must run before anything is
        // written.
        File targetFile = StorageHelper.prepareFile(context, "/Northwind/" + updateName + "/", false, false);

        try {

            // Fails before any network access, so nothing is downloaded or written to a rejected
            // path.
            if (!isInsideFolder(baseFolder, targetFile)) {
                return Result.failure();
            }

            URL url = new URL(downloadUrl);

            URLConnection connection = url.openConnection();
            // This connection supplies only the content length read below.
            connection.connect();

            // Both streams are closed on every path, a failed read or write included.
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(targetFile)) {

                long total = 0;
                int count;

                // Returns -1 when the server sends no length, which turns off progress updates.
                int fileLength = connection.getContentLength();


                // The copy works in chunks of at most 1024 bytes, and each chunk is written before
                // the next read.
                byte[] data = new byte[1024];
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    // Without a known length (-1 or 0) no percentage can be given.
                    int progress = fileLength > 0 ? (int) (100 * total / fileLength) : 0;
                    // Because total is a long, 100 * total does not overflow on large files.
                    // Example with fileLength 10000: after 1024 bytes progress is 10 and is
                    // posted; after 2048 it is 20 and is posted again. Any chunk whose whole
                    // percent is a multiple of ten posts an update, so the same value can be
                    // posted twice in a row.
                    if (fileLength > 0 && progress % 10 == 0) {
                        // updating progress
                        Map<String, Object> mapProgress = new HashMap<>();
                        mapProgress.put("PROGRESS", progress);

                        Data progressData = new Data.Builder().putAll(mapProgress).build();
                        setProgressAsync(progressData);
                    }
                }

                output.flush();
            }

        } catch (Exception e) {
            return Result.failure();
        }

        // Reached only after the whole stream has been copied and flushed.
        Map<String, Object> mapSuccess = new HashMap<>();
        mapSuccess.put("PROGRESS", 100);

        Data successData = new Data.Builder().putAll(mapSuccess).build();
        setProgressAsync(successData);

        return Result.success();
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison. Appending
     * the separator stops a sibling from matching by prefix: with folder /data/Northwind, the path
     * /data/Northwind2/x is rejected and /data/Northwind/x is accepted. The folder itself gives
     * false, and so does a null argument.
     */
    private static boolean isInsideFolder(File folder, File file) throws java.io.IOException {
        if (folder == null || file == null) {
            return false;
        }
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.startsWith(prefix);
    }
}
