/*
 * Turns Ion's byte counts for the car assets download into a percentage. It updates the shared
 * progress dialog text and reports progress through DownloaderStatus. This download is step 1 of
 * 2: without a dialog, the percentage is scaled into the first half of a 0–100 bar, and
 * CarLanguageProgressCallback fills the second half.
 */
package com.albelor.driverguide.downloader;

import com.koushikdutta.ion.ProgressCallback;
import com.albelor.driverguide.callback.DownloaderStatus;

import java.math.BigDecimal;

final class CarAssetsProgressCallback implements ProgressCallback {
    private CarAssetsUrlCallBack owner;
    private final boolean showDialog;
    private final String message;
    private final DownloaderStatus downloaderStatus;

    CarAssetsProgressCallback(CarAssetsUrlCallBack owner, boolean showDialog, String message, DownloaderStatus downloaderStatus) {
        this.owner = owner;
        this.showDialog = showDialog;
        this.message = message;
        this.downloaderStatus = downloaderStatus;
    }

    @Override
    public final void onProgress(long count, long progress) {
        System.out.println(count + " / " + progress);
        // count is the bytes received and progress is the total. For example, 512 of 2048 gives
        // 25.0.
        float done = (float) count / progress * 100;
        if (showDialog) {
            if (owner.manager.progressDialog != null) {
                // Float.toString passed through BigDecimal rounds the value half-up to two
                // decimals, so 33.3333 is shown as 33.33.
                owner.manager.progressDialog.setMessage(message+"\nDownload complete " + " 1/2 ... " + new BigDecimal(Float.toString(done)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "%");
            }
            // UI update for download bar progress
            downloaderStatus.downloadCompletion(new BigDecimal(Float.toString(done)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

        } else {
            // UI update for download bar progress
            float percent = new BigDecimal(Float.toString(done)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Scaling into 0–50 pairs with the language step's 50 + percent/2. For example, 25%
            // here reports 12.5.
            downloaderStatus.downloadCompletion(percent / 2);
        }

    }

}
