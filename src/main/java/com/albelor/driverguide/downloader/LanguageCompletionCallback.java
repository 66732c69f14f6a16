/*
 * Handles the end of a stand-alone language download. On failure it reports error code 2 and
 * dismisses the dialog. On success it extracts lang.zip into the target directory with
 * ArchiveExtractThread, which reports onComplete and then posts a DialogDismissRunnable. The
 * manager is reached through the owning LanguageUrlCallBack.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.koushikdutta.async.future.FutureCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;

final class LanguageCompletionCallback implements FutureCallback {

    private LanguageUrlCallBack owner;
    private final DownloaderStatus status;
    private final boolean showDialog;
    private final String directory;

    LanguageCompletionCallback(LanguageUrlCallBack owner, DownloaderStatus status, boolean showDialog, String directory) {
        this.owner = owner;
        this.status = status;
        this.showDialog = showDialog;
        this.directory = directory;
    }

    @Override
    public final void onCompleted(Exception e, Object result) {
        System.out.println("Done");
        // A null File marks a failed download; the exception is only printed.
        File zipFile = (File) result;
        if (e != null) {
            e.printStackTrace();
        }
        if (zipFile == null) {
            System.out.println("DoneError");
            status.onError(2);
            if (showDialog && owner.manager.progressDialog != null && owner.manager.progressDialog.isShowing())
                owner.manager.progressDialog.dismiss();
        } else {
            System.out.println("Done" + zipFile.getAbsolutePath());

            // The Handler binds to this callback's thread, where the dismissal runs after
            // extraction.
            Handler handler = new Handler();
            Runnable callback = new DialogDismissRunnable(owner.manager,showDialog);
            ArchiveExtractThread thread = new ArchiveExtractThread(owner.manager,zipFile, directory, status, showDialog, handler, callback);
            thread.start();
        }

    }

}
