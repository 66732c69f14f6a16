/*
 * The callbacks a SampleApplicationSession makes into its activity: init completion, the per-frame
 * state, and the tracker steps it runs. stopAR turns false from doUnloadTrackersData or
 * doDeinitTrackers into exception codes 3 and 2.
 */
package com.albelor.driverguide.arconfig;

import com.vuforia.State;

/** What a session asks of the activity that drives it. */
public interface SampleApplicationControl
{
    // Init done: null on success, else the failure to report
    void onInitARDone(SampleApplicationException e);

    // Called with the state of each frame
    void onQCARUpdate(State state);

    boolean doInitTrackers();

    boolean doStartTrackers();

    boolean doLoadTrackersData();

    boolean doStopTrackers();

    boolean doUnloadTrackersData();

    boolean doDeinitTrackers();
}
