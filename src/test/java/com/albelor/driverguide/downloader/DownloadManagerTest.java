/*
 * Drives DownloadManager end to end under Robolectric, against a local HttpServer that serves zip
 * archives built in memory. Each test passes a Recorder as the DownloaderStatus, then idles the
 * main looper until the Recorder has heard something besides init, because the download runs on
 * worker threads. The tests check which callbacks arrive and in what order, which files are
 * extracted, that the downloaded archive is gone afterwards, and that progress only rises. Setup
 * builds a fresh server, activity, manager and Recorder for every test, and teardown stops the
 * server.
 */
package com.albelor.driverguide.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.albelor.driverguide.callback.DownloaderStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** Records every call, in order, as "name:value". */
    private static final class Recorder implements DownloaderStatus {
        /**
         * Synchronized lists, so callbacks arriving from worker threads and the test's own reads
         * do not race.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final List<Float> progress = Collections.synchronizedList(new ArrayList<Float>());

        /**
         * True once any call other than init has arrived: a completion, an error or a failed check
         * all end the wait in idleUntil.
         */
        boolean answered() {
            // Iterating a synchronized list needs its lock held, or a concurrent add could throw
            // ConcurrentModificationException.
            synchronized (calls) {
                for (String call : calls) {
                    if (!call.equals("init")) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override public void init() { calls.add("init"); }
        /**
         * The answers are fixed, since these tests only record calls and never vary what a
         * callback returns.
         */
        @Override public boolean onComplete(boolean isComplete) { calls.add("onComplete:" + isComplete); return true; }
        @Override public int onError(int errorCode) { calls.add("onError:" + errorCode); return 0; }
        @Override public boolean internetConnection(boolean status) { calls.add("internetConnection:" + status); return true; }
        @Override public boolean urlReachable(boolean status) { calls.add("urlReachable:" + status); return true; }
        @Override public boolean destinationExists(boolean status) { calls.add("destinationExists:" + status); return true; }
        @Override public boolean sourcePath(boolean status) { calls.add("sourcePath:" + status); return true; }
        @Override public boolean destinationPath(boolean status) { calls.add("destinationPath:" + status); return true; }
        /**
         * Progress goes to its own list, so calls holds only the outcome events that the tests
         * compare exactly.
         */
        @Override public void downloadCompletion(Float done) { progress.add(done); }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private String baseUrl;
    private DownloadManager manager;
    private Recorder status;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/assets.zip", zip("engine/oil.txt", "5W-30", "lights/front.txt", "LED"));
        serve("/lang.zip", zip("en/strings.txt", "Hello"));
        // One entry climbs out of the target folder with .. and the other stays inside; the escape
        // test uses this archive.
        serve("/escaping.zip", zip("../outside.txt", "out", "inside.txt", "in"));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();

        // The same resumed activity fills both constructor arguments.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new DownloadManager(activity, activity);
        status = new Recorder();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void serve(String path, byte[] body) {
        // Every request to this path gets status 200, the exact body length and the bytes; closing
        // the body ends the exchange.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /**
     * Takes names and contents in pairs, so ("a", "x", "b", "y") gives entry a holding x and entry
     * b holding y.
     */
    private static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry(entries[i]));
                out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    // Idles the main looper while the worker threads and Ion run, for 20 seconds at most.
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds of a 20 ms sleep make up the 20 second limit; the loop stops as soon as done
        // holds.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs whatever was posted during the last sleep, and it runs the looper at
        // least once even when done holds at the first check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void carAssetsAndTheirLanguageAreDownloadedAndExtracted() throws Exception {
        File destination = folder.newFolder("car");
        File language = folder.newFolder("en");

        // false means no dialog, as the dialog test shows; the assets and the language go to
        // separate folders.
        manager.downloadCarAssets(false, "Car", baseUrl + "/assets.zip", destination.getPath(),
                baseUrl + "/lang.zip", language.getPath(), status);
        idleUntil(status::answered);

        // Only init and then one successful completion: no check failed and no error came.
        assertEquals(List.of("init", "onComplete:true"), status.calls);
        assertTrue(new File(destination, "engine/oil.txt").isFile());
        assertTrue(new File(destination, "lights/front.txt").isFile());
        assertTrue(new File(language, "en/strings.txt").isFile());
        // The downloaded archives must be removed after extraction, leaving only their contents.
        assertFalse(new File(destination, "assets.zip").exists());
        assertFalse(new File(language, "lang.zip").exists());

        // Without the dialog the assets fill 0..50 of one bar and the language 50..100.
        List<Float> progress = new ArrayList<>(status.progress);
        assertTrue(progress.contains(50f));
        assertEquals(100f, progress.get(progress.size() - 1), 0f);
        // Each report must be at least the one before it: values may repeat but never fall.
        for (int i = 0; i < progress.size(); i++) {
            assertTrue(progress.get(i) >= (i == 0 ? 0f : progress.get(i - 1)));
        }
    }

    @Test
    public void languageIsDownloadedAndExtractedUnderAClosingDialog() throws Exception {
        File language = folder.newFolder("de");

        manager.downloadLanguage(true, "Language", baseUrl + "/lang.zip", language.getPath(), status);
        // The dialog is fetched and checked right after the call, before any idling, so it must be
        // shown synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        assertTrue(dialog.isShowing());
        // Waits on both conditions, so the assertions below cannot run between the completion
        // callback and the dismissal.
        idleUntil(() -> status.answered() && !dialog.isShowing());

        assertEquals(List.of("init", "onComplete:true"), status.calls);
        assertTrue(new File(language, "en/strings.txt").isFile());
        assertFalse(dialog.isShowing());
        assertEquals(100f, status.progress.get(status.progress.size() - 1), 0f);
    }

    @Test
    public void failedChecksAreReportedAndNothingStarts() throws Exception {
        File destination = folder.newFolder("car");

        // /missing.zip has no context on the server, so HttpServer answers 404; after init only
        // the unreachable URL may be reported, and nothing is downloaded.
        manager.downloadCarAssets(false, "Car", baseUrl + "/missing.zip", destination.getPath(),
                baseUrl + "/lang.zip", destination.getPath(), status);
        idleUntil(status::answered);
        assertEquals(List.of("init", "urlReachable:false"), status.calls);

        Recorder missingFolder = new Recorder();
        // The destination folder does not exist, and the check must fail during the call itself,
        // before init, because nothing is idled before the assertion.
        manager.downloadLanguage(false, "", baseUrl + "/lang.zip", new File(destination, "none").getPath(), missingFolder);
        assertEquals(List.of("destinationExists:false"), missingFolder.calls);

        Recorder empty = new Recorder();
        // Empty arguments must fail first on the source check; each of the two calls reports it
        // once.
        manager.downloadCarAssets(false, "", "", "", "", "", empty);
        manager.downloadLanguage(false, "", "", "", empty);
        assertEquals(List.of("sourcePath:false", "sourcePath:false"), empty.calls);

        Context context = manager.context;
        // Clearing the active network makes the shadowed ConnectivityManager report no network,
        // and both calls must stop at the connection check before init.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Recorder offline = new Recorder();
        manager.downloadCarAssets(false, "", baseUrl + "/assets.zip", destination.getPath(),
                baseUrl + "/lang.zip", destination.getPath(), offline);
        manager.downloadLanguage(false, "", baseUrl + "/lang.zip", destination.getPath(), offline);
        assertEquals(List.of("internetConnection:false", "internetConnection:false"), offline.calls);
    }

    @Test
    public void archiveWithAnEscapingEntryFailsAndWritesNothingOutside() throws Exception {
        // A nested fr folder, so that an entry escaping by one .. would land in lang, where the
        // test can look for it.
        File language = new File(folder.newFolder("lang"), "fr");
        assertTrue(language.mkdir());

        manager.downloadLanguage(false, "", baseUrl + "/escaping.zip", language.getPath(), status);
        idleUntil(status::answered);

        // The whole extraction must fail: the harmless inside.txt may not be written either, so
        // nothing partial is left behind.
        assertEquals(List.of("init", "onComplete:false"), status.calls);
        assertFalse(new File(language.getParentFile(), "outside.txt").exists());
        assertFalse(new File(language, "inside.txt").exists());
    }
}
