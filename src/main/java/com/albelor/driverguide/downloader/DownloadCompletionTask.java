/*
 * Runnable that reports a finished download to a UrlCallBack, passing true or false according to
 * the manager's reachable flag.
 */
package com.albelor.driverguide.downloader;

import com.albelor.driverguide.callback.UrlCallBack;

final class DownloadCompletionTask implements Runnable {

    private final UrlCallBack callback;
    private DownloadManager manager;

    DownloadCompletionTask(DownloadManager manager, UrlCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * Gets called if Download task execute complete
     */
    @Override
    public final void run() {
        // The flag is read when run executes, not at construction, so it reflects the manager's
        // latest state.
        if (manager.reachable)
            this.callback.onComplete(true);
        else
            this.callback.onComplete(false);
    }
}
