/*
 * Stand-in for the Vuforia SDK's renderer. It draws nothing; begin() gives the active data set's
 * trackables that the camera is pointed at, while the camera and the object tracker run.
 */
package com.vuforia;

import java.util.ArrayList;
import java.util.List;

public final class Renderer {

    private static final Renderer INSTANCE = new Renderer();

    private volatile VideoBackgroundConfig videoBackgroundConfig = new VideoBackgroundConfig();

    private Renderer() {
    }

    public static Renderer getInstance() {
        return INSTANCE;
    }

    public State begin() {
        List<TrackableResult> results = new ArrayList<TrackableResult>();
        Tracker tracker = TrackerManager.getInstance().getTracker(ObjectTracker.getClassType());
        if (CameraDevice.getInstance().isStarted() && tracker != null && tracker.isStarted()) {
            DataSet dataSet = ((ObjectTracker) tracker).getActiveDataSet();
            for (int i = 0; dataSet != null && i < dataSet.getNumTrackables(); i++) {
                if (CameraDevice.sees(dataSet.getTrackable(i).getName())) {
                    results.add(new TrackableResult(dataSet.getTrackable(i)));
                }
            }
        }
        State state = new State(results);
        // The update callback runs here, inside begin() on the caller's thread; in the Vuforia SDK
        // it is called by the SDK once per camera frame.
        Vuforia.deliver(state);
        return state;
    }

    public void drawVideoBackground() {
    }

    public void end() {
    }

    public VideoBackgroundConfig getVideoBackgroundConfig() {
        return videoBackgroundConfig;
    }

    public void setVideoBackgroundConfig(VideoBackgroundConfig config) {
        videoBackgroundConfig = config;
    }
}
