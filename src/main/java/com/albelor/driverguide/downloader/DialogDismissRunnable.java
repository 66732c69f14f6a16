/*
 * Dismisses the manager's shared progress dialog when the flow showed one and the dialog is still
 * on screen.
 */
package com.albelor.driverguide.downloader;

final class DialogDismissRunnable implements Runnable {
    private final boolean showDialog;
    private DownloadManager manager;

    DialogDismissRunnable(DownloadManager manager, boolean showDialog) {
        this.manager = manager;
        this.showDialog = showDialog;
    }

    @Override
    public final void run() {
        // The isShowing check makes a repeat dismissal a no-op, because a failure path may already
        // have dismissed the dialog.
        if (showDialog && manager.progressDialog != null && manager.progressDialog.isShowing())
            manager.progressDialog.dismiss();
    }
}
