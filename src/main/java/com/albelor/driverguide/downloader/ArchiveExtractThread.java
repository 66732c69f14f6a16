/*
 * Extracts a downloaded language zip into a destination directory on its own thread and reports
 * the outcome through DownloaderStatus. Every entry path is validated before extraction, so an
 * archive with an entry that escapes the directory fails before anything is written. It reports
 * onComplete(true) after a successful extraction and onComplete(false) on any ZipException,
 * dismissing the shared progress dialog on failure. On both paths it finally posts the given
 * Runnable to the Handler, which the language completion callbacks use to dismiss the dialog.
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

final class ArchiveExtractThread extends Thread {
    private final File zipFile;
    private final String destinationDirectory;
    private final DownloaderStatus status;
    private final boolean showDialog;
    private final Handler handler;
    private final Runnable callback;
    private DownloadManager manager;
    ArchiveExtractThread(DownloadManager manager,File zipFile, String destinationDirectory, DownloaderStatus status, boolean showDialog, Handler handler, Runnable callback) {
        super();
        this.manager = manager;
        this.zipFile = zipFile;
        this.destinationDirectory = destinationDirectory;
        this.status = status;
        this.showDialog = showDialog;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String zipFilePath = zipFile.getAbsolutePath();
        try {
            ZipFile compressedFile = new ZipFile(zipFilePath);
            // Validation runs first so that one bad entry aborts the whole archive before
            // extractAll writes any file.
            checkEntries(compressedFile, destinationDirectory);
            compressedFile.extractAll(destinationDirectory);
            System.out.println("Unzip Done");
            // The zip is deleted only after a full extraction; on failure it stays on disk.
            zipFile.delete();
            status.onComplete(true);
        } catch (ZipException e) {
            e.printStackTrace();
            status.onComplete(false);
            if (showDialog && manager.progressDialog != null && manager.progressDialog.isShowing()) {
                manager.progressDialog.dismiss();
            }
        }
        // This runs after both success and failure, unlike CarAssetsUnzipThread, so the posted
        // Runnable always runs on the Handler's thread.
        handler.post(callback);
    }

    private static void checkEntries(ZipFile compressedFile, String destinationDirectory) throws ZipException {
        try {
            // The canonical path resolves ".." segments and symbolic links, so the prefix
            // comparison below works on real locations.
            String base = new File(destinationDirectory).getCanonicalPath();
            // The trailing separator stops a sibling directory from matching. With base "/d/lang",
            // "/d/langX/a" must not pass as if it were inside "/d/lang".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            List headers = compressedFile.getFileHeaders();
            // When the library returns no header list, nothing is checked and extraction goes
            // ahead.
            if (headers == null) {
                return;
            }
            for (Object header : headers) {
                String name = ((FileHeader) header).getFileName();
                String target = new File(base, name).getCanonicalPath();
                // For example, with base "/d/lang" the entry "../x" resolves to "/d/x". That is
                // neither the base nor under "/d/lang/", so it is rejected.
                if (!target.equals(base) && !target.startsWith(prefix)) {
                    throw new ZipException("Entry is outside of the target directory: " + name);
                }
            }
        } catch (IOException e) {
            // Canonicalisation errors are wrapped so that run handles them in its single
            // ZipException branch.
            throw new ZipException(e);
        }
    }
}
