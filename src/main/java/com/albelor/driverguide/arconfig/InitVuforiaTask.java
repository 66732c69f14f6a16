/*
 * Brings up the Vuforia engine on a background thread and then, back on the main thread, either
 * starts tracker-data loading or reports failure. All state comes from the shared session: its
 * lock, activity, init flags, control and loadTrackerTask slot. On success the control's
 * doInitTrackers runs first, and only then is LoadTrackerTask created and executed; that task
 * delivers the final onInitARDone. On every failure path this class calls onInitARDone itself with
 * an exception, so the control hears about each failure once.
 */
package com.albelor.driverguide.arconfig;

import android.os.AsyncTask;
import android.util.Log;

import com.albelor.driverguide.utils.ConstantValues;
import com.vuforia.Vuforia;

/** An async task to initialize Vuforia asynchronously. */
final class InitVuforiaTask extends AsyncTask<Void, Integer, Boolean>
{

    private SampleApplicationSession session;
    /**
     * Starts negative so a task that never reached Vuforia.init counts as failed; onPostExecute
     * reads the last value for the error message.
     */
    private int initResult = -1;

    InitVuforiaTask(SampleApplicationSession session)
    {
        this.session = session;
    }

    private Boolean initVuforia()
    {
        // Holding the session lock makes any other code synchronized on it, such as
        // LoadTrackerTask, wait until initialization has finished.
        synchronized (this.session.lock) {
            Vuforia.setInitParameters(this.session.activity,
                this.session.initFlags, ConstantValues.KEY);

            // Vuforia.init is called repeatedly while it returns 0..99, publishing each value;
            // e.g. 30, 60, 100 stops at 100 and yields true, while 30, -2 stops at -2 and yields
            // false.
            do
            {
                this.initResult = Vuforia.init();
                publishProgress(initResult);
            } while (!isCancelled() && initResult >= 0
                && initResult < 100);

            // If the task is cancelled mid-loop, the last value decides the result, so a positive
            // partial value still counts as success.
            return initResult > 0;
        }
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return initVuforia();
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        // Progress values are not shown.
    }

    @Override
    protected void onPostExecute(Boolean result)
    {

        SampleApplicationException vuforiaException = null;

        if (result)
        {
            Log.d("Vuforia_Sample_Applications", "InitVuforiaTask.onPostExecute: Vuforia "
                + "initialization successful");

            // Trackers must exist before their data can be loaded, so a false here reports failure
            // and never starts LoadTrackerTask.
            if (this.session.control.doInitTrackers())
            {
                try
                {
                    // Stored on the session so the running load task can be reached from there;
                    // its own onPostExecute sends the onInitARDone for this path.
                    this.session.loadTrackerTask = new LoadTrackerTask(this.session);
                    this.session.loadTrackerTask.execute();
                }
                catch (Exception e)
                {
                    String logMessage = "Loading tracking data set failed";
                    vuforiaException = new SampleApplicationException(
                        3, logMessage);
                    Log.e("Vuforia_Sample_Applications", logMessage);
                    this.session.control.onInitARDone(vuforiaException);
                }

            }
            else
            {
                vuforiaException = new SampleApplicationException(
                    2,
                    "Failed to initialize trackers");
                this.session.control.onInitARDone(vuforiaException);
            }
        }
        else
        {
            // Build the message describing why initialization failed.
            String logMessage = SampleApplicationSession.getInitErrorMessage(initResult);

            Log.e("Vuforia_Sample_Applications", "InitVuforiaTask.onPostExecute: " + logMessage
                + " Exiting.");

            // Sending a SampleApplicationException to the controller class.
            vuforiaException = new SampleApplicationException(
                0, logMessage);
            // Init failure never reaches doInitTrackers or LoadTrackerTask.
            this.session.control.onInitARDone(vuforiaException);
        }
    }
}
