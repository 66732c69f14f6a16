/*
 * Entry point for the download flows. It validates the inputs, checks connectivity and the
 * destination, calls init, shows an optional blocking progress dialog, and starts a background
 * reachability check. The result of that check reaches a UrlCallBack through a Handler, and the
 * UrlCallBack starts the chain of Ion download, progress, completion and extraction classes.
 * progressDialog and context are package-private state shared with that chain, which updates and
 * dismisses the single dialog. Car downloads run assets and then language; language downloads run
 * a single step.
 */
package com.albelor.driverguide.downloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.albelor.driverguide.callback.DownloaderStatus;
import com.albelor.driverguide.callback.UrlCallBack;
import com.albelor.driverguide.connection.ConnectionCheck;

public class DownloadManager {

    // UI
    ProgressDialog progressDialog = null;

    /**
     * Written by UrlReachableThread on its worker thread and read by checkUrl.
     */
    boolean reachable = false;

    // Context
    Context context;
    private Activity activity;

    public DownloadManager(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * The checks run in order, and the first failure is reported and ends the call. Empty source
     * URLs give sourcePath(false), an empty destination or primary language gives
     * destinationPath(false), then come the internet check and the existence check on
     * destinationDirectory. init is called only when all of them pass.
     */
    public void downloadCarAssets(final boolean showDialog, final String message, final String assetsUrl, final String destinationDirectory, final String langUrl, final String primaryLanguage, final DownloaderStatus downloaderStatus) {
        // ("").equalsIgnoreCase(null) is false, so null arguments pass this empty-string check.
        if(("").equalsIgnoreCase(assetsUrl) || ("").equalsIgnoreCase(destinationDirectory) || ("").equalsIgnoreCase(langUrl) || ("").equalsIgnoreCase(primaryLanguage)) {
            // Source URLs are checked first, so when a URL and a destination are both empty only
            // sourcePath(false) is reported.
            if (("").equalsIgnoreCase(assetsUrl) || ("").equalsIgnoreCase(langUrl)) {
                downloaderStatus.sourcePath(false);
                return;
            } else if (("").equalsIgnoreCase(destinationDirectory) || ("").equalsIgnoreCase(primaryLanguage)) {
                // No return is needed here, because the download starts only in the else branch.
                downloaderStatus.destinationPath(false);
            }
        } else {
            if (!ConnectionCheck.isConnectedToInternet(context)) {
                downloaderStatus.internetConnection(false);
                return;
            }
            if (!ConnectionCheck.isFilePathExists(destinationDirectory)) {
                downloaderStatus.destinationExists(false);
                return;
            }
            CarAssetsUrlCallBack assetsUrlCallBack = new CarAssetsUrlCallBack(this, assetsUrl, destinationDirectory, downloaderStatus, langUrl, showDialog, message, primaryLanguage);
            downloaderStatus.init();
            checkUrl(showDialog, message, assetsUrl, assetsUrlCallBack);
        }
    }



    /**
     * primaryLanguage is used as the destination directory. Unlike downloadCarAssets, this method
     * checks that the directory exists before checking the internet connection, so a missing
     * directory is reported even when offline.
     */
    public void downloadLanguage(final boolean showDialog, final String message, final String langUrl, final String primaryLanguage, final DownloaderStatus downloaderStatus) {
        if(("").equalsIgnoreCase(langUrl) || ("").equalsIgnoreCase(primaryLanguage)) {
            if (("").equalsIgnoreCase(langUrl)) {
                downloaderStatus.sourcePath(false);
                return;
            } else if (("").equalsIgnoreCase(primaryLanguage)) {
                downloaderStatus.destinationPath(false);
            }
        } else {

            if (!ConnectionCheck.isFilePathExists(primaryLanguage)) {
                downloaderStatus.destinationExists(false);
                return;
            }
            if (!ConnectionCheck.isConnectedToInternet(context)) {
                downloaderStatus.internetConnection(false);
                return;
            }
            LanguageUrlCallBack languageUrlCallBack = new LanguageUrlCallBack(this, langUrl, primaryLanguage, downloaderStatus, showDialog, message);
            downloaderStatus.init();
            checkUrl(showDialog, message, langUrl, languageUrlCallBack);
        }
    }

    /**
     * The returned flag is read right after the thread starts, so it holds whatever an earlier
     * check stored. The result of this check reaches the caller only through urlCallBack.
     */
    private boolean checkUrl(boolean showDialog, String message, String url, UrlCallBack urlCallBack) {
        if (showDialog) {
            // Each call replaces the shared progressDialog, so the later progress and dismiss
            // steps act on the most recent dialog.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle("Status");
            progressDialog.setMessage(message + "\n");
            progressDialog.show();
            progressDialog.setIndeterminate(true);
            // A non-cancelable dialog leaves closing to the flow's failure paths and to
            // DialogDismissRunnable.
            progressDialog.setCancelable(false);                            // True for close
        }
        // new Handler() binds to the calling thread's Looper, so these methods must be called on a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        DownloadCompletionTask task = new DownloadCompletionTask(this, urlCallBack);
        UrlReachableThread urlReachableThread = new UrlReachableThread(this, url, handler, task);
        urlReachableThread.start();
        return reachable;
    }

}
