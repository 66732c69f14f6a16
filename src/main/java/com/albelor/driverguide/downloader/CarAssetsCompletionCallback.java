/*
 * Handles the end of the car assets download from Ion. On failure it reports error code 2 and
 * dismisses the dialog. On success it starts the chained steps: CarAssetsUnzipThread extracts
 * assets.zip, and once extraction succeeds it posts a CarLanguageDownloadRunnable that fetches the
 * language archive into the primary language directory. The dialog and context are reached through
 * the owning CarAssetsUrlCallBack's manager field.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.koushikdutta.async.future.FutureCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;

final class CarAssetsCompletionCallback implements FutureCallback {
    private CarAssetsUrlCallBack owner;
    private final DownloaderStatus downloaderStatus;
    private final boolean showDialog;
    private final String message;
    private final String destinationDirectory;
    private final String langUrl;
    private final String primaryLanguage;

    CarAssetsCompletionCallback(CarAssetsUrlCallBack owner, DownloaderStatus downloaderStatus, boolean showDialog, String message, String destinationDirectory, String langUrl, String primaryLanguage) {
        this.owner = owner;
        this.downloaderStatus = downloaderStatus;
        this.showDialog = showDialog;
        this.message = message;
        this.destinationDirectory = destinationDirectory;
        this.langUrl = langUrl;
        this.primaryLanguage = primaryLanguage;
    }

    @Override
    public final void onCompleted(Exception e, Object result) {
        // The result is the written File. A null result is what marks failure; the exception is
        // only logged.
        File zipFile = (File) result;
        if (e != null) {
            e.printStackTrace();
        }
        if (zipFile == null) {
            // Error code 2 is used for a failed download here and in both language completion
            // callbacks.
            downloaderStatus.onError(2);
            System.out.println("DoneError");
            if (showDialog && owner.manager.progressDialog != null && owner.manager.progressDialog.isShowing())
                owner.manager.progressDialog.dismiss();
        } else {
            System.out.println("Done" + zipFile.getAbsolutePath());

            // The Handler binds to this thread's Looper, so the language download is started on
            // this thread after the unzip thread posts to it.
            Handler handler = new Handler();
            // primaryLanguage becomes the language runnable's target directory for lang.zip.
            Runnable language = new CarLanguageDownloadRunnable(owner.manager,showDialog, message, langUrl, primaryLanguage, downloaderStatus);
            CarAssetsUnzipThread thread = new CarAssetsUnzipThread(owner.manager,zipFile, destinationDirectory, downloaderStatus, showDialog, handler, language);
            thread.start();

        }
    }
}
