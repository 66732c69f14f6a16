/*
 * Loads the tracker data set in the background while holding the session lock, then reports the
 * outcome on the main thread. Loading is delegated to the control's doLoadTrackersData. On success
 * it registers the session for Vuforia callbacks and marks trackers loaded. onInitARDone is always
 * called last, with null meaning success.
 */
package com.albelor.driverguide.arconfig;

import android.os.AsyncTask;
import android.util.Log;

import com.vuforia.Vuforia;

/** An async task to load the tracker data asynchronously. */
final class LoadTrackerTask extends AsyncTask<Void, Integer, Boolean>
{
    private SampleApplicationSession session;

    LoadTrackerTask(SampleApplicationSession session)
    {
        this.session = session;
    }

    private Boolean loadTrackersData()
    {
        // Background thread started for loading the data
        synchronized (this.session.lock) {
            // Runs on the AsyncTask worker thread, so doLoadTrackersData must not touch views; the
            // lock keeps it from overlapping Vuforia initialization.
            return this.session.control.doLoadTrackersData();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return loadTrackersData();
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        SampleApplicationException vuforiaException = null;

        Log.d("Vuforia_Sample_Applications", "LoadTrackerTask.onPostExecute: execution "
            + (result ? "successful" : "failed"));

        if (!result)
        {
            String logMessage = "Failed to load tracker data.";
            // Error loading dataset
            Log.e("Vuforia_Sample_Applications", logMessage);
            vuforiaException = new SampleApplicationException(
                3, logMessage);
        }
        else
        {
            // Hint to the virtual machine that it would be a good time to
            // run the garbage collector:
            //
            // NOTE: This is only a hint. There is no guarantee that the
            // garbage collector will actually be run.
            System.gc();

            // Callbacks are registered only after data is loaded, so the session receives none
            // while loading is still pending or has failed.
            Vuforia.registerCallback(this.session);

            this.session.setTrackersLoaded(true);
        }

        // Reached on both branches, so the control is always notified exactly once;
        // vuforiaException stays null on success.
        this.session.control.onInitARDone(vuforiaException);
    }
}
