/*
 * Stand-in for the Vuforia SDK's state: the trackable results of one frame.
 */
package com.vuforia;

import java.util.List;

public final class State {

    private final List<TrackableResult> results;

    State(List<TrackableResult> results) {
        this.results = results;
    }

    public int getNumTrackableResults() {
        return results.size();
    }

    public TrackableResult getTrackableResult(int index) {
        return results.get(index);
    }
}
