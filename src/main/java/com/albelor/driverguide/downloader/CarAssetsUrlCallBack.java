/*
 * Receives the reachability result for the car assets URL and, when the URL is reachable, starts
 * an asynchronous Ion download of assets.zip into the destination directory. Progress goes to
 * CarAssetsProgressCallback and the result goes to CarAssetsCompletionCallback. Both receive this
 * object as owner, read the shared DownloadManager through it, and also carry the language URL and
 * directory needed for the second step. When the URL is unreachable it reports urlReachable(false)
 * and closes the dialog.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.Ion;
import com.albelor.driverguide.callback.DownloaderStatus;
import com.albelor.driverguide.callback.UrlCallBack;

import java.io.File;

final class CarAssetsUrlCallBack implements UrlCallBack {
    private final String assetsUrl;
    private final String destinationDirectory;
    private final DownloaderStatus downloaderStatus;
    private final String langUrl;
    private final boolean showDialog;
    private final String message;
    private final String primaryLanguage;
    /**
     * Package-private so that the progress and completion callbacks can reach progressDialog and
     * context through owner.
     */
    DownloadManager manager;
    CarAssetsUrlCallBack(DownloadManager manager, String assetsUrl, String destinationDirectory, DownloaderStatus downloaderStatus, String langUrl, boolean showDialog, String message, String primaryLanguage) {
        this.manager = manager;
        this.assetsUrl = assetsUrl;
        this.destinationDirectory = destinationDirectory;
        this.downloaderStatus = downloaderStatus;
        this.langUrl = langUrl;
        this.showDialog = showDialog;
        this.message = message;
        this.primaryLanguage = primaryLanguage;
    }

    @Override
    public final void onComplete(boolean reachable) {
        if (reachable) {
            try {
                // The file name is fixed, so a second car download into the same directory
                // overwrites the earlier assets.zip.
                Ion.with(manager.context)
                        .load(assetsUrl)
                        .progressHandler(new CarAssetsProgressCallback(this, showDialog, message, downloaderStatus))
                        .write(new File(destinationDirectory + "/assets.zip"))
                        .setCallback(new CarAssetsCompletionCallback(this, downloaderStatus, showDialog, message, destinationDirectory, langUrl, primaryLanguage));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // urlReachable(false) is the only report on this path, so init has been called but no
            // completion follows.
            downloaderStatus.urlReachable(false);
            if (showDialog && manager.progressDialog != null && manager.progressDialog.isShowing()) {
                manager.progressDialog.dismiss();
            }

        }
    }
}
