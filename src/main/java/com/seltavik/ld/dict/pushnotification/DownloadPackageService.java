/*
 * Runs as queued background work. It uses external storage unless that path is empty, otherwise
 * internal storage, then streams the zip from the configured URL and writes each file entry flat
 * into HD_BIRDS.part. After the stream ends, it renames that folder to HD_BIRDS. A static volatile
 * flag is raised in onCreate and lowered when the work ends, so other code can poll isDownloading.
 * Failures are only logged.
 */
package com.seltavik.ld.dict.pushnotification;

import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.prefs.AppPrefs;
import app.resources.StringIds;

/**
 * Downloads the puzzle image pack (a zip at the image_pack_url setting) and unpacks it into
 * <storage>/dbimages/HD_BIRDS. The folder appears only once the whole pack is unpacked.
 */
public class DownloadPackageService extends JobIntentService {
    /**
     * Volatile because onCreate writes it on the main thread, the work thread clears it, and
     * readers may be on any thread.
     */
    private static volatile boolean downloading = false;

    public static boolean isDownloading() {
        return downloading;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloading = true;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String storage = AppPrefs.getExternalStoragePath(this).isEmpty()
                ? AppPrefs.getInternalStoragePath(this) : AppPrefs.getExternalStoragePath(this);
        File images = new File(storage + "/dbimages/");
        File unpacking = new File(images, "HD_BIRDS.part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(getString(StringIds.image_pack_url)).openConnection();
            // The mkdirs result is not checked; files left from an earlier run in the part folder
            // are overwritten because of REPLACE_EXISTING.
            unpacking.mkdirs();
            try (ZipInputStream zip = new ZipInputStream(connection.getInputStream())) {
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    if (!entry.isDirectory()) {
                        // getName keeps only the last path component, so "a/b/c.png" becomes c.png
                        // in the part folder, and same-named entries from different folders
                        // overwrite each other. Files.copy reads the zip stream only to the end of
                        // the current entry.
                        Files.copy(zip, new File(unpacking, new File(entry.getName()).getName()).toPath(),
                                StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            } finally {
                connection.disconnect();
            }
            // renameTo returns false instead of throwing, so the failure becomes an IOException
            // and reaches the same log call.
            if (!unpacking.renameTo(new File(images, "HD_BIRDS"))) {
                throw new IOException("Cannot move the unpacked images into place");
            }
        } catch (IOException e) {
            Log.e("DownloadPackageService", "Image pack download failed", e);
        } finally {
            // Cleared whether the work succeeds or throws, so isDownloading turns false once this
            // method leaves.
            downloading = false;
        }
    }
}
