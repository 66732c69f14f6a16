/*
 * Listener for the download flow: it is told when setup starts, when the flow completes, about
 * error codes and failed preconditions, and about progress as a percentage.
 */
package com.albelor.driverguide.callback;

public interface DownloaderStatus {

    void init();

    boolean onComplete(boolean isComplete);

    int onError(int errorCode);

    boolean internetConnection(boolean status);

    boolean urlReachable(boolean status);

    boolean destinationExists(boolean status);

    boolean sourcePath(boolean status);

    boolean destinationPath(boolean status);

    void downloadCompletion(Float progress);
}
