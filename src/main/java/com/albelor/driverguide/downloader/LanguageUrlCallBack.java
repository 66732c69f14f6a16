/*
 * Receives the reachability result for a language URL. When the URL is reachable it starts an Ion
 * download of lang.zip into the target directory, wired to LanguageProgressCallback and
 * LanguageCompletionCallback, which reach the shared manager through this object. When it is
 * unreachable it reports urlReachable(false) and closes the dialog.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.Ion;
import com.albelor.driverguide.callback.DownloaderStatus;
import com.albelor.driverguide.callback.UrlCallBack;

import java.io.File;

final class LanguageUrlCallBack implements UrlCallBack {
    private final String url;
    private final String directory;
    private final DownloaderStatus status;
    private final boolean showDialog;
    private final String message;
    /**
     * Package-private so that the progress and completion callbacks can read the dialog and
     * context.
     */
    DownloadManager manager;

    LanguageUrlCallBack(DownloadManager manager,String url, String directory, DownloaderStatus status, boolean showDialog, String message) {
        this.manager = manager;
        this.url = url;
        this.directory = directory;
        this.status = status;
        this.showDialog = showDialog;
        this.message = message;
    }

    @Override
    public final void onComplete(boolean reachable) {
        if (reachable) {
            // The download is asynchronous. Its outcome arrives in LanguageCompletionCallback,
            // where a null File marks failure.
            Ion.with(manager.context)
                    .load(url)
                    .progressHandler(new LanguageProgressCallback(this, showDialog, message, status))
                    .write(new File(directory + "/lang.zip"))
                    .setCallback(new LanguageCompletionCallback(this, status, showDialog, directory));
        } else {
            status.urlReachable(false);
            if (showDialog && manager.progressDialog != null && manager.progressDialog.isShowing()) {
                manager.progressDialog.dismiss();
            }
        }
    }
}
