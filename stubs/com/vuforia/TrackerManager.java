/*
 * Stand-in for the Vuforia SDK's tracker manager: it holds the one object tracker.
 */
package com.vuforia;

public final class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    private volatile ObjectTracker objectTracker;

    private TrackerManager() {
    }

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    // Null when the type is unknown or its tracker is already initialized.
    public Tracker initTracker(int type) {
        if (type != ObjectTracker.getClassType() || objectTracker != null) {
            return null;
        }
        objectTracker = new ObjectTracker();
        return objectTracker;
    }

    public Tracker getTracker(int type) {
        return type == ObjectTracker.getClassType() ? objectTracker : null;
    }

    public boolean deinitTracker(int type) {
        if (getTracker(type) == null) {
            return false;
        }
        objectTracker = null;
        return true;
    }
}
