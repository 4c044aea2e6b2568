/*
 * Downloads a file from a URL passed in the worker's input data and reports progress through
 * WorkManager. The constructor reads the URL and a name from the input data. doWork then publishes
 * 0, prepares a path under app storage and streams the response body there in 1024-byte chunks,
 * publishing progress at multiples of ten percent. It ends with 100 and success, or with failure
 * if any exception is thrown.
 */
package com.evneren.hfiveasia.module.main.worker;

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

import storage.StorageHelper;

public class WorkerDownloadAndInstallNewVersion extends Worker {
    public String updateUrl = "";
    public String updateName = "";

    public WorkerDownloadAndInstallNewVersion(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // Both values come straight from the input data, so a missing key leaves null and the URL
        // construction in doWork then throws, ending in failure.
        updateUrl = getInputData().getString("APP_UPDATE_URL ");
        updateName = getInputData().getString("UPDATE_NAME");
    }

    @NonNull
    @Override
    public Result doWork() {
        Data progress = new Data.Builder().putInt("PROGRESS", 0).build();
        setProgressAsync(progress);

        Context context = getApplicationContext();
        boolean success = false;
        StorageHelper.prepareFile(context, "/Eubet", true, true);
        File newVersionFile = StorageHelper.prepareFile(context, "/Eubet/" + updateName + "/", false, false);
        try {
            URL url = new URL(updateUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            // Both streams are closed on every path, a failed read or write included.
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(newVersionFile)) {
                // The length is read from the connection opened above, and is -1 when the server
                // sends no length.
                int fileLength = connection.getContentLength();


                byte[] data = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, count);
                    // Without a known length (-1 or 0) no percentage can be given.
                    int percentage = fileLength > 0 ? (int) (total * 100 / fileLength) : 0;
                    // Example: with fileLength 20000, total 2048 gives 204800 / 20000 = 10 and is
                    // published, while 3072 gives 15 and is skipped; several chunks can publish
                    // the same value.
                    if (fileLength > 0 && percentage % 10 == 0) {
                        Data dataProgressInfo = new Data.Builder().putInt("PROGRESS", percentage).build();
                        setProgressAsync(dataProgressInfo);
                    }
                }

                output.flush();
            }

            // Only reached once the whole body is written and flushed without an exception.
            success = true;

        } catch (final Exception e) {
            // any download error is reported as a failed result below
        }

        if (success) {

            // 100 is published here even if no chunk landed exactly on 100 or the length was
            // unknown.
            Data successData = new Data.Builder().putInt("PROGRESS", 100).build();
            setProgressAsync(successData);
            return Result.success();
        } else {
            return Result.failure();
        }
    }
}
