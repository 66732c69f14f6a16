/*
 * Stand-in for the Vuforia SDK's trackable result: a trackable seen in one frame.
 */
package com.vuforia;

public final class TrackableResult {

    private final Trackable trackable;

    TrackableResult(Trackable trackable) {
        this.trackable = trackable;
    }

    public Trackable getTrackable() {
        return trackable;
    }
}
