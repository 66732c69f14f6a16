/*
 * Handles the end of the lang.zip download in the car chain. On failure it reports error code 2
 * and dismisses the dialog. On success it starts an ArchiveExtractThread into the primary language
 * directory, which reports onComplete and then posts a DialogDismissRunnable to a Handler on this
 * thread.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.koushikdutta.async.future.FutureCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;

final class CarLanguageCompletionCallback implements FutureCallback {

    private DownloadManager manager;
    private final DownloaderStatus status;
    private final boolean showDialog;
    private final String directory;

    CarLanguageCompletionCallback(DownloadManager manager,DownloaderStatus status, boolean showDialog, String directory) {
        this.manager = manager;
        this.status = status;
        this.showDialog = showDialog;
        this.directory = directory;
    }

    @Override
    public final void onCompleted(Exception e, Object result) {
        System.out.println("Done");
        // A null result marks failure; a non-null exception alone is only logged.
        File zipFile = (File) result;
        if (e != null) {
            e.printStackTrace();
        }
        if (zipFile == null) {
            System.out.println("DoneError");
            status.onError(2);
            if (showDialog && manager.progressDialog != null && manager.progressDialog.isShowing())
                manager.progressDialog.dismiss();
        } else {
            System.out.println("Done" + zipFile.getAbsolutePath());

            // The Handler is created on the callback's thread, so the dialog is dismissed on that
            // thread after extraction.
            Handler handler = new Handler();
            Runnable callback = new DialogDismissRunnable(manager,showDialog);
            ArchiveExtractThread thread = new ArchiveExtractThread(manager,zipFile, directory, status, showDialog, handler, callback);
            thread.start();
        }

    }

}
