/*
 * Stand-in for the Vuforia SDK, written from this project's calls. It refuses every licence key:
 * init() never reports progress or success.
 */
package com.vuforia;

import android.app.Activity;

public final class Vuforia {

    public static final int GL_20 = 1;

    // Licence errors that init() gives: no key at all, or a key this stand-in cannot accept.
    public static final int INIT_LICENSE_KEY_MISSING = -1;
    public static final int INIT_LICENSE_KEY_REFUSED = -2;

    private static String licenseKey = "";
    private static volatile UpdateCallback updateCallback;

    /** Receives the State of each frame that Renderer.begin() makes. */
    public interface UpdateCallback {
        void onUpdate(State state);
    }

    private Vuforia() {
    }

    public static void setInitParameters(Activity activity, int flags, String key) {
        licenseKey = key == null ? "" : key;
    }

    public static int init() {
        return licenseKey.trim().isEmpty() ? INIT_LICENSE_KEY_MISSING : INIT_LICENSE_KEY_REFUSED;
    }

    public static void deinit() {
        updateCallback = null;
    }

    public static boolean requiresAlpha() {
        return false;
    }

    public static void registerCallback(UpdateCallback callback) {
        updateCallback = callback;
    }

    static void deliver(State state) {
        UpdateCallback callback = updateCallback;
        if (callback != null) {
            callback.onUpdate(state);
        }
    }

    // The stand-in has no camera session or surface of its own to pause, resume or size.
    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onSurfaceCreated() {
    }

    public static void onSurfaceChanged(int width, int height) {
    }
}
