/*
 * First stage of the car download chain. On its own thread it extracts assets.zip into the
 * destination directory after checking that every entry stays inside that directory. On success it
 * deletes the zip and posts the language download runnable to the Handler. On failure it reports
 * onComplete(false), dismisses the shared dialog and stops the chain. It never reports
 * onComplete(true) itself; success is reported only when the later language extraction in
 * ArchiveExtractThread finishes.
 */
package com.albelor.driverguide.downloader;

import android.os.Handler;

import com.albelor.driverguide.callback.DownloaderStatus;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

final class CarAssetsUnzipThread extends Thread {
    private final File zipFile;
    private final String destinationDirectory;
    private final DownloaderStatus status;
    private final boolean showDialog;
    private final Handler handler;
    private final Runnable callback;
    private DownloadManager manager;

    CarAssetsUnzipThread(DownloadManager manager,File zipFile, String destinationDirectory, DownloaderStatus status, boolean showDialog, Handler handler, Runnable callback) {
        super();
        this.manager = manager;
        this.zipFile = zipFile;
        this.destinationDirectory = destinationDirectory;
        this.status = status;
        this.showDialog = showDialog;
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Entries are checked before extractAll, so one escaping entry aborts before anything is
     * written. The zip is deleted only after full extraction, and only then is the callback
     * posted; a failure ends the flow with onComplete(false).
     */
    @Override
    public final void run() {
        String zipFilePath = zipFile.getAbsolutePath();
        try {
            ZipFile compressedFile = new ZipFile(zipFilePath);
            // Any escaping entry throws here, before extractAll has written any file.
            checkEntries(compressedFile, destinationDirectory);
            compressedFile.extractAll(destinationDirectory);
            System.out.println("Unzip Done");
            zipFile.delete();
        } catch (ZipException e) {
            e.printStackTrace();
            // This failure is reported through onComplete and not onError, so listeners see a
            // failed extraction as an incomplete flow.
            status.onComplete(false);
            if (showDialog && manager.progressDialog != null && manager.progressDialog.isShowing()) {
                manager.progressDialog.dismiss();
            }
            // Returning skips the post below, so the language download never starts after a failed
            // unzip.
            return;
        }
        handler.post(callback);
    }

    private static void checkEntries(ZipFile compressedFile, String destinationDirectory) throws ZipException {
        try {
            // Canonical form resolves ".." and symbolic links before comparing paths.
            String base = new File(destinationDirectory).getCanonicalPath();
            // Adding the separator makes "/d/assets2/x" fail for base "/d/assets" instead of
            // passing a plain prefix test.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            List headers = compressedFile.getFileHeaders();
            // A null header list skips validation, and extraction goes ahead.
            if (headers == null) {
                return;
            }
            for (Object header : headers) {
                String name = ((FileHeader) header).getFileName();
                String target = new File(base, name).getCanonicalPath();
                // For example, with base "/d/assets" the entry "sub/../../y" resolves to "/d/y",
                // which is outside "/d/assets/" and is rejected.
                if (!target.equals(base) && !target.startsWith(prefix)) {
                    throw new ZipException("Entry is outside of the target directory: " + name);
                }
            }
        } catch (IOException e) {
            // I/O errors from canonicalisation become ZipException so that the single catch in run
            // handles them.
            throw new ZipException(e);
        }
    }
}
