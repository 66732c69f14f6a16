/*
 * Stand-in for the Vuforia SDK's tracker: started or stopped.
 */
package com.vuforia;

public abstract class Tracker {

    private volatile boolean started = false;

    public boolean start() {
        started = true;
        return true;
    }

    public void stop() {
        started = false;
    }

    boolean isStarted() {
        return started;
    }
}
