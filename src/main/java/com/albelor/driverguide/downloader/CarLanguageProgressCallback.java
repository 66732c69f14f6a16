/*
 * Turns byte counts for the car language download into a rounded percentage. It updates the dialog
 * as step 2 of 2 and reports progress through DownloaderStatus. Without a dialog, the value is
 * mapped into the upper half of a combined 0–100 bar.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.ProgressCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.math.BigDecimal;

final class CarLanguageProgressCallback implements ProgressCallback {
    private DownloadManager manager;
    private final boolean showDialog;
    private final String message;
    private final DownloaderStatus status;

    CarLanguageProgressCallback(DownloadManager manager,boolean showDialog, String message, DownloaderStatus status) {
        this.manager = manager;
        this.showDialog = showDialog;
        this.message = message;
        this.status = status;
    }

    @Override
    public final void onProgress(long count, long progress) {
        System.out.println(count + " / " + progress);
        // count over total times 100. For example, 300 of 1200 gives 25.0.
        float done = (float) count / progress * 100;
        System.out.println(done);
        if (showDialog) {
            if (manager.progressDialog != null) {
                // Rounds half-up to two decimals through the float's string form, so 66.6667 is
                // shown as 66.67.
                manager.progressDialog.setMessage(message+"\nDownload complete " + " 2/2 ... " + new BigDecimal(Float.toString(done)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "%");
            }
            // UI update
            status.downloadCompletion(new BigDecimal(Float.toString(done)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        } else {
            // UI update
            float percent = new BigDecimal(Float.toString(done)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // For example, 40% here reports 70, following the assets step's 0–50 half.
            status.downloadCompletion(50 + (percent / 2));
        }

    }
}
