/*
 * Drives one activity's AR session and reports back through SampleApplicationControl. initAR fixes
 * the screen orientation and starts the init task. startAR opens the chosen camera, applies the
 * video background, starts the camera and then the trackers. pauseAR and resumeAR stop and reopen
 * the camera while keeping started, so a resume reopens the same camera index. stopAR cancels
 * pending tasks, stops the camera, and unloads and deinitializes the trackers under lock. Each
 * frame's State reaches control.onQCARUpdate through onUpdate.
 */
package com.albelor.driverguide.arconfig;

import android.app.Activity;

import com.vuforia.CameraDevice;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.VideoBackgroundConfig;
import com.vuforia.Vuforia;

/** Runs the AR life cycle of an activity: init, camera, trackers, pause, resume and stop. */
public class SampleApplicationSession implements Vuforia.UpdateCallback
{
    // Code of a camera failure, beside the tasks' 0 (init), 2 (trackers) and 3 (data)
    private static final int CAMERA_ERROR = 1;

    /**
     * Held across tracker unload, tracker deinit and Vuforia.deinit in stopAR. Any other code that
     * synchronizes on it cannot interleave with that teardown.
     */
    final Object lock = new Object();
    Activity activity;
    int initFlags = Vuforia.GL_20;
    SampleApplicationControl control;
    InitVuforiaTask initVuforiaTask;
    LoadTrackerTask loadTrackerTask;

    /**
     * started is true only after a startAR that opened and started the camera. cameraRunning goes
     * false on pause, and the pair decides whether resume restarts the camera.
     */
    private boolean started = false;
    private boolean cameraRunning = false;
    private boolean trackersLoaded = false;
    /**
     * The index last given to startAR; resumeAR reopens this same camera.
     */
    private int camera = 0;

    public SampleApplicationSession(SampleApplicationControl control)
    {
        this.control = control;
    }

    public void initAR(Activity activity, int screenOrientation)
    {
        this.activity = activity;
        activity.setRequestedOrientation(screenOrientation);

        initVuforiaTask = new InitVuforiaTask(this);
        initVuforiaTask.execute();
    }

    // Message for an init error code of Vuforia.init()
    static String getInitErrorMessage(int code)
    {
        // For example, INIT_LICENSE_KEY_MISSING gives the "license key is missing" text the test
        // asserts. Any code other than the two license cases gets the generic message.
        switch (code)
        {
            case Vuforia.INIT_LICENSE_KEY_MISSING:
                return "Vuforia cannot initialize because the license key is missing.";
            case Vuforia.INIT_LICENSE_KEY_REFUSED:
                return "Vuforia cannot initialize because the license key was not accepted.";
            default:
                return "Failed to initialize Vuforia.";
        }
    }

    /**
     * stopAR calls doUnloadTrackersData only while this is true, and clears it afterwards.
     */
    void setTrackersLoaded(boolean loaded)
    {
        trackersLoaded = loaded;
    }

    @Override
    public void onUpdate(State state)
    {
        control.onQCARUpdate(state);
    }

    public void startAR(int camera) throws SampleApplicationException
    {
        this.camera = camera;
        // On failure nothing is recorded except the camera index, so started stays false.
        if (!CameraDevice.getInstance().init(camera))
        {
            throw new SampleApplicationException(CAMERA_ERROR,
                "Unable to open camera device: " + camera);
        }

        configureVideoBackground();

        if (!CameraDevice.getInstance().start())
        {
            // Deinitializes the opened device before throwing, so a failed start does not leave
            // the camera initialized.
            CameraDevice.getInstance().deinit();
            throw new SampleApplicationException(CAMERA_ERROR,
                "Unable to start camera device: " + camera);
        }

        control.doStartTrackers();
        // The flags are set last, so any exception above leaves started false and resumeAR will
        // not retry.
        started = true;
        cameraRunning = true;
    }

    public void pauseAR() throws SampleApplicationException
    {
        // Before startAR, or on a second pause, only Vuforia.onPause runs.
        if (started && cameraRunning)
        {
            stopCamera();
        }
        Vuforia.onPause();
    }

    public void resumeAR() throws SampleApplicationException
    {
        Vuforia.onResume();
        // Restarts only after a pause that stopped the camera. For example, startAR(0), pauseAR,
        // then resumeAR calls startAR(0) again.
        if (started && !cameraRunning)
        {
            startAR(camera);
        }
    }

    public void stopAR() throws SampleApplicationException
    {
        // Cancelling and nulling the tasks makes a repeated stopAR skip them.
        if (initVuforiaTask != null)
        {
            initVuforiaTask.cancel(true);
            initVuforiaTask = null;
        }
        if (loadTrackerTask != null)
        {
            loadTrackerTask.cancel(true);
            loadTrackerTask = null;
        }
        if (cameraRunning)
        {
            stopCamera();
        }
        // Cleared before teardown, so onConfigurationChanged and resumeAR stop touching the
        // camera.
        started = false;

        synchronized (lock)
        {
            boolean unloaded = true;
            if (trackersLoaded)
            {
                unloaded = control.doUnloadTrackersData();
                trackersLoaded = false;
            }
            boolean deinitialized = control.doDeinitTrackers();
            // Vuforia.deinit runs even when a tracker step failed; the failures are thrown only
            // afterwards. If both steps fail, the code-3 unload error is the one reported.
            Vuforia.deinit();

            if (!unloaded)
            {
                throw new SampleApplicationException(3, "Failed to unload trackers' data");
            }
            if (!deinitialized)
            {
                throw new SampleApplicationException(2, "Failed to deinitialize trackers");
            }
        }
    }

    public void onSurfaceCreated()
    {
        Vuforia.onSurfaceCreated();
    }

    public void onSurfaceChanged(int width, int height)
    {
        Vuforia.onSurfaceChanged(width, height);
    }

    public void onConfigurationChanged()
    {
        // Reapplies the video background after a configuration change, but only while a session is
        // started.
        if (started)
        {
            configureVideoBackground();
        }
    }

    private void stopCamera()
    {
        // Trackers are stopped before the camera they read from, and cameraRunning drops so a
        // resume will restart it.
        control.doStopTrackers();
        CameraDevice.getInstance().stop();
        CameraDevice.getInstance().deinit();
        cameraRunning = false;
    }

    // The front camera's image is mirrored
    private void configureVideoBackground()
    {
        VideoBackgroundConfig config = new VideoBackgroundConfig();
        config.setReflection(camera == CameraDevice.CAMERA_FRONT
            ? VideoBackgroundConfig.REFLECTION_ON : VideoBackgroundConfig.REFLECTION_OFF);
        Renderer.getInstance().setVideoBackgroundConfig(config);
    }
}
