/*
 * Stand-in for the Vuforia SDK's camera. There is no camera: pointAt is the stand-in's input,
 * naming the targets that the camera sees.
 */
package com.vuforia;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CameraDevice {

    public static final int CAMERA_FRONT = 2;

    private static final CameraDevice INSTANCE = new CameraDevice();
    private static volatile Set<String> targetsInView = Collections.emptySet();

    private volatile boolean initialized = false;
    private volatile boolean started = false;

    private CameraDevice() {
    }

    public static CameraDevice getInstance() {
        return INSTANCE;
    }

    /** The stand-in's input: from now on the camera sees the targets of these names, and no others. */
    public static void pointAt(String... targetNames) {
        targetsInView = new HashSet<String>(Arrays.asList(targetNames));
    }

    static boolean sees(String targetName) {
        return targetsInView.contains(targetName);
    }

    boolean isStarted() {
        return started;
    }

    public boolean init(int camera) {
        if (initialized) {
            return false;
        }
        initialized = true;
        return true;
    }

    public boolean start() {
        if (!initialized || started) {
            return false;
        }
        started = true;
        return true;
    }

    public boolean stop() {
        if (!started) {
            return false;
        }
        started = false;
        return true;
    }

    public boolean deinit() {
        if (!initialized || started) {
            return false;
        }
        initialized = false;
        return true;
    }

    // Focus can be set only on a running camera.
    public boolean setFocusMode(int focusMode) {
        return started;
    }
}
