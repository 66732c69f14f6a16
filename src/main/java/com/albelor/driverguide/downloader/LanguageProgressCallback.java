/*
 * Turns byte counts for a single language download into a percentage rounded half-up to two
 * decimals, updates the dialog as step 1 of 1, and reports progress through DownloaderStatus.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.ProgressCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.math.BigDecimal;

final class LanguageProgressCallback implements ProgressCallback {
    private LanguageUrlCallBack owner;
    private final boolean showDialog;
    private final String message;
    private final DownloaderStatus status;

    LanguageProgressCallback(LanguageUrlCallBack owner, boolean showDialog, String message, DownloaderStatus status) {
        this.owner = owner;
        this.showDialog = showDialog;
        this.message = message;
        this.status = status;
    }

    @Override
    public final void onProgress(long count, long progress) {
        System.out.println(count + " / " + progress);
        // For example, 750 of 1000 bytes gives 75.0.
        float done = (float) count / progress * 100;

        // Both branches report the full 0–100 range, because this flow has only one download and
        // nothing to share the bar with.
        if (showDialog) {
            if (owner.manager.progressDialog != null) {
                owner.manager.progressDialog.setMessage(message+"\nDownload complete " + " 1/1 ... " + new BigDecimal(Float.toString(done)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "%");
            }
            // UI update
            status.downloadCompletion(new BigDecimal(Float.toString(done)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        } else {
            // UI update
            status.downloadCompletion(new BigDecimal(Float.toString(done)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        }
    }
}
