/*
 * Downloads the car flow's language archive through Ion into the given directory as lang.zip, with
 * progress and completion passed to the car language callbacks. It is posted to a Handler by
 * CarAssetsUnzipThread, so it runs on the Handler's thread.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.Ion;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;

/**
 * Second car download, started once the assets are unzipped.
 */
final class CarLanguageDownloadRunnable implements Runnable {
    private DownloadManager manager;
    private final boolean showDialog;
    private final String message;
    private final String url;
    private final String directory;
    private final DownloaderStatus status;

    /**
     * directory receives the primaryLanguage value from CarAssetsCompletionCallback, not the
     * assets directory.
     */
    CarLanguageDownloadRunnable(DownloadManager manager,boolean showDialog, String message, String url, String directory, DownloaderStatus status) {
        this.manager = manager;
        this.showDialog = showDialog;
        this.message = message;
        this.url = url;
        this.directory = directory;
        this.status = status;
    }

    @Override
    public final void run() {
        // The request is asynchronous; run returns at once and the result arrives in
        // CarLanguageCompletionCallback.
        Ion.with(manager.context)
                .load(url)
                .progressHandler(new CarLanguageProgressCallback(manager, showDialog, message, status))
                .write(new File(directory + "/lang.zip"))
                .setCallback(new CarLanguageCompletionCallback(manager,status, showDialog, directory));
    }
}
