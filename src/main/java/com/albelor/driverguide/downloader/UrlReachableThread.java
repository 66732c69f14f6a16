/*
 * Runs the HTTP reachability check off the UI thread, stores the result in the manager's reachable
 * field, and then posts the given task to the Handler.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.albelor.driverguide.connection.ConnectionCheck;

final class UrlReachableThread extends Thread {
    private final String url;
    private final Handler handler;
    private final Runnable callback;
    private DownloadManager manager;
    UrlReachableThread(DownloadManager manager, String url, Handler handler, Runnable callback) {
        super();
        this.manager = manager;
        this.url = url;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // The network call has to happen on this worker thread, because Android forbids
            // network I/O on the main thread.
            manager.reachable = ConnectionCheck.isURLReachable(manager.context, url);
        } catch (Exception e) {
            e.printStackTrace();
            // Any unexpected exception counts as unreachable instead of ending the thread without
            // a result.
            manager.reachable = false;
        }
        // The post comes after the field is written, so the posted task sees this check's result.
        handler.post(callback);
    }
}
