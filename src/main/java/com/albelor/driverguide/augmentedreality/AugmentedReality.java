/*
 * Provides the AR screen as an abstract activity: subclasses supply the license key, the overlay
 * views, the data set XML path and the intents to open, and this class runs the Vuforia lifecycle
 * through a SampleApplicationSession. onCreate stores the key, builds the session, shows the
 * loading overlay and starts initAR. The session's tasks call back into doInitTrackers and
 * doLoadTrackersData, then onInitARDone, which creates the GL view with an ARDetectionQ30 renderer
 * and starts AR. Static fields hold detection state and overlay views shared with the renderer and
 * listeners. onBackPressed and onResume use that state to move between detection, detail views and
 * resumed scanning.
 */
package com.albelor.driverguide.augmentedreality;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.albelor.driverguide.arconfig.LoadingDialogHandler;
import com.albelor.driverguide.arconfig.SampleApplicationControl;
import com.albelor.driverguide.arconfig.SampleApplicationException;
import com.albelor.driverguide.arconfig.SampleApplicationGLView;
import com.albelor.driverguide.arconfig.SampleApplicationSession;
import com.albelor.driverguide.arconfig.Texture;
import com.albelor.driverguide.utils.ConstantValues;
import com.vuforia.CameraDevice;
import com.vuforia.DataSet;
import com.vuforia.ObjectTracker;
import com.vuforia.State;
import com.vuforia.Trackable;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;
import com.vuforia.Vuforia;

import java.util.ArrayList;
import java.util.Vector;

public abstract class AugmentedReality extends Activity implements
        SampleApplicationControl {

    private SampleApplicationSession appSession;
    // Our OpenGL view:
    private SampleApplicationGLView glView;
    /**
     * Index into xmlPaths of the data set that doLoadTrackersData loads; it stays 0, so the first
     * path added in onCreate is used.
     */
    private int currentIndex = 0;
    private ArrayList<String> xmlPaths = new ArrayList<String>();


    /**
     * Created lazily on first load and reused on later loads; set to null after a successful
     * unload of an active set.
     */
    private DataSet dataSet;
    private GestureDetector gestureDetector;
    private Vector<Texture> textures;
    private boolean needsOrientationFix = false;
    private boolean isSetup = false;
    private boolean isResumed = false;
    /**
     * The loading overlay is shown with message 1 in startLoadingAnimation and hidden with message
     * 0 when the renderer's surface is created.
     */
    public LoadingDialogHandler loadingDialogHandler = new LoadingDialogHandler(this);
    AlertDialog exitDialog;

    /**
     * Set true on every pause and by showInfo, and consumed in onResume to decide whether scanning
     * restarts.
     */
    public static boolean isFromShowInfo = false;
    /**
     * Gates ARDetectionQ30.onDrawFrame; frames are skipped until initialization succeeds.
     */
    public static boolean mIsActive = false;
    /**
     * While true, returning to this activity leaves AR paused, and the back button unwinds detail
     * views instead of offering to exit.
     */
    public static boolean isDetected = false;
    public static RelativeLayout layoutCameraView;
    public static ViewGroup layoutBackRefreshView;
    public static View inflatedLayout_second;
    // Camera overlaying:
    public RelativeLayout mUILayout;


    public static final int CMD_BACK = -1;
    public static final int CMD_EXTENDED_TRACKING = 1;
    public static final int CMD_AUTOFOCUS = 2;
    public static final int CMD_FLASH = 3;
    public static final int CMD_CAMERA_FRONT = 4;
    public static final int CMD_CAMERA_REAR = 5;
    public static final int CMD_DATASET_START_INDEX = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("AugmentedReality", "onCreate");
        super.onCreate(savedInstanceState);

        // commit writes the flag synchronously before AR setup starts.
        SharedPreferences m2_pref = getSharedPreferences("m2_pref", MODE_PRIVATE);
        SharedPreferences.Editor m2_pref_editor = m2_pref.edit();
        m2_pref_editor.putBoolean("first_run", false);
        m2_pref_editor.commit();


        // The key must be in ConstantValues.KEY before initAR, because InitVuforiaTask passes it
        // to Vuforia.setInitParameters; a blank key only logs and leaves the previous value.
        if (getSignatureFromClient().trim().equalsIgnoreCase("")) {
            Log.e("AugmentedReality", "Vuforia Signature Key is Empty.");
        } else {
            ConstantValues.KEY = getSignatureFromClient();
        }

        appSession = new SampleApplicationSession(this);

        // Runs before initAR so mUILayout exists by the time onInitARDone and the renderer look
        // for it.
        startLoadingAnimation();

        // Must be added before initAR because doLoadTrackersData reads xmlPaths.get(currentIndex)
        // on the loading thread.
        xmlPaths.add(getARXMLPathForQ30());

        appSession.initAR(this, Configuration.ORIENTATION_PORTRAIT);

        gestureDetector = new GestureDetector(this, new TapFocusGestureListener(AugmentedReality.this));

        textures = new Vector<Texture>();
        loadTextures();

        // Lower-casing the device model makes the check case-insensitive, so both DROID and Droid
        // models match.
        needsOrientationFix = (android.os.Build.MODEL.toLowerCase().startsWith("droid"));

    }

    // Load the image textures
    private void loadTextures() {  //set textures here
        // Textures are loaded from the APK assets at creation; ARDetectionQ30.setTextures does
        // nothing with them.
        textures.add(Texture.loadTextureFromApk("TextureTeapotBrass.png",
                getAssets()));
        textures.add(Texture.loadTextureFromApk("TextureTeapotBlue.png",
                getAssets()));
        textures.add(Texture.loadTextureFromApk("TextureTeapotRed.png",
                getAssets()));
    }

    // Called when the activity will start interacting with the user.
    @Override
    protected void onResume() {
        super.onResume();
        // Requesting landscape and then portrait forces the orientation to be reapplied on the
        // matching devices.
        if (needsOrientationFix) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (glView != null) {
            glView.setVisibility(View.VISIBLE);
            glView.onResume();

        }

        // After any pause, AR is resumed here only when no trackable is being shown; with
        // isDetected true the flag stays set and scanning stays paused.
        if (isFromShowInfo) {
            if (!isDetected) {
                isFromShowInfo = false;

                try {
                    appSession.resumeAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    // Callback for configuration changes the activity handles itself
    @Override
    public void onConfigurationChanged(Configuration config) {
        Log.d("AugmentedReality", "onConfigurationChanged");
        super.onConfigurationChanged(config);

        // The session adjusts to the new configuration.
        appSession.onConfigurationChanged();
    }

    // Called when the system is about to start resuming a previous activity.
    @Override
    protected void onPause() {
        Log.d("AugmentedReality", "onPause");
        super.onPause();

        if (glView != null) {
            // The GL view is hidden and paused before the session pauses AR.
            glView.setVisibility(View.INVISIBLE);
            glView.onPause();
        }

        try {
            appSession.pauseAR();
        } catch (SampleApplicationException e) {
            Log.e("AugmentedReality", e.getString());
        } finally {
            // In finally, so the flag is set even when pauseAR throws, and onResume then tries
            // resumeAR.
            isFromShowInfo = true;
        }
    }

    // The final call you receive before your activity is destroyed.
    @Override
    protected void onDestroy() {
        Log.d("AugmentedReality", "onDestroy");

        super.onDestroy();

        try {
            // A failing stopAR only logs, so texture and static-state cleanup below always runs.
            appSession.stopAR();
        } catch (SampleApplicationException e) {
            Log.e("AugmentedReality", e.getString());
        }

        // Unload texture:
        textures.clear();
        // The list is released after clearing; any later loadTextures call on this instance would
        // hit a null textures.
        textures = null;

        // The static views and detection state outlive this activity; a new one starts clear.
        layoutCameraView = null;
        layoutBackRefreshView = null;
        inflatedLayout_second = null;
        ARDetectionQ30.inflatedLayout = null;
        isDetected = false;

        System.gc();
    }

    // Vuforia license key supplied by the client
    protected abstract String getSignatureFromClient();

    // The Main View of AR
    protected abstract View getMainView();


    /**
     * Subclasses return the overlay views for each control area; this class only declares them.
     */
    protected abstract View getAudioSystemView();

    protected abstract View getAudioSystemLeftView();

    protected abstract View getAudioSystemMiddleView();

    protected abstract View getAudioSystemRightView();


    protected abstract View getCombimeterView();

    protected abstract View getControlView();

    protected abstract View getAircoSystemView();

    protected abstract View getAircoSystemLeftView();

    protected abstract View getAircoSystemMiddleView();

    protected abstract View getAircoSystemRightView();


    protected abstract View getSteeringLeftView();

    protected abstract View getSteeringRightView();


    protected abstract View getRoofCommandsView();

    protected abstract View getParkingBreakView();

    protected abstract View getLightningControlView();

    protected abstract View getRoofSwitchView();

    protected abstract View getSOSButtonRoofView();


    // path to Augmented Reality XML
    protected abstract String getARXMLPathForQ30();


    /**
     * Read by ARDetectionQ30's constructor; a blank or nonexistent path leaves the renderer's
     * drawable_folder empty.
     */
    protected abstract String getDrawablePath();

    /**
     * A null intent from any of these makes the caller show a toast instead of starting an
     * activity.
     */
    protected abstract Intent getDesireIntentForInfo();

    protected abstract Intent getDesireIntentCombimeter();

    protected abstract Intent getDesireIntentForButtonAR();

    private void startLoadingAnimation() {
        Log.d("AugmentedReality", "startLoadingAnimation()");

        if (getMainView() != null) {
            // The main view must be a RelativeLayout; another type throws ClassCastException here.
            mUILayout = (RelativeLayout) getMainView();
        } else
            Log.e("AugmentedReality", "Error on Main View Layout");

        // With no main view nothing is added, the loading indicator is never shown and
        // onInitARDone skips the overlay steps.
        if (mUILayout != null) {
            mUILayout.setVisibility(View.VISIBLE);
            mUILayout.setBackgroundColor(Color.BLACK);

            try {
                if (mUILayout.findViewWithTag("loading_indicator") != null) {
                    View loadingIndicator = mUILayout.findViewWithTag("loading_indicator");

                    loadingDialogHandler.mLoadingDialogContainer = loadingIndicator;

                    // Show the loading indicator
                    loadingDialogHandler.sendEmptyMessage(1);
                } else {
                    Log.e("AugmentedReality", "Error on Main Layout, loading_indicator not Found.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The overlay is added first, so it must be brought to the front after the GL view is
            // added later.
            addContentView(mUILayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }


    // Vuforia initialization is done.
    // Create the GLView:
    @Override
    public void onInitARDone(SampleApplicationException exception) {
        Log.d("AugmentedReality",
                "SampleApplicationControl override method:    onInitARDone(SampleApplicationException exception)");

        if (exception == null) {
            Log.d("AugmentedReality", "initApplicationAR()");

            // Depth 16 and stencil 0 are passed with the translucent flag to glView.init before
            // the renderer is set.
            int depthSize = 16;
            int stencilSize = 0;
            boolean translucent = Vuforia.requiresAlpha();

            // Initialize the GLView with proper flags

            glView = new SampleApplicationGLView(this);
            glView.init(translucent, depthSize, stencilSize);

            // Setups the Renderer of the GLView
            glView.setRenderer(new ARDetectionQ30(this, appSession));

            // Set before the view is attached, so the renderer draws from its first frame.
            mIsActive = true;

            // Adds the inflated layout to the view
            addContentView(glView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Make our overlay view an element visible in front of the glView/
            if (mUILayout != null) {
                // The GL view was just added on top of the overlay, so the overlay is raised again
                // and made transparent to show the camera through it.
                mUILayout.bringToFront();
                mUILayout.setBackgroundColor(Color.TRANSPARENT);
            }


            //Starts the AR
            try {
                // startAR failures are only logged; the autofocus request below runs either way.
                appSession.startAR(0);
            } catch (SampleApplicationException e) {
                Log.e("AugmentedReality", e.getString());
            }

            //Makes the camera use continuous autofocus
            boolean result = CameraDevice.getInstance().setFocusMode(2);
            if (!result)
                Log.e("AugmentedReality",
                        "Unable to enable continuous autofocus");

        } else {
            Log.e("AugmentedReality", exception.getString());
            showInitializationErrorMessage(exception.getString());
        }
    }


    // Shows error message in a system dialog box
    public void showInitializationErrorMessage(String message) {
        Log.d("AugmentedReality", "showInitializationErrorMessage(String message)");

        // Posted to the UI thread so the dialog can be shown whichever thread delivers the error.
        runOnUiThread(new ErrorDialogRunnable(AugmentedReality.this, message));
    }

    // Called every frame
    @Override
    public void onQCARUpdate(State state) {
        // Only logs, so each call adds a log entry.
        Log.d("AugmentedReality",
                "SampleApplicationControl override method:    onQCARUpdate(State state)");
    }

    // To initialize the trackers
    @Override
    public boolean doInitTrackers() {
        Log.d("AugmentedReality",
                "SampleApplicationControl override method:    doInitTrackers()");

        // Indicate if the trackers were initialized correctly
        boolean result = true;

        TrackerManager tManager = TrackerManager.getInstance();
        // Trying to initialize the image tracker
        Tracker tracker = tManager.initTracker(ObjectTracker.getClassType());
        if (tracker == null) {
            Log.e("AugmentedReality",
                    "Tracker not initialized. Tracker already initialized or the camera is already started");
            result = false;
        } else {
            Log.i("AugmentedReality", "Tracker successfully initialized");
        }
        return result;
    }

    // Starts the Image Tracker
    @Override
    public boolean doStartTrackers() {
        Log.d("AugmentedReality",
                "SampleApplicationControl override method:    doStartTrackers()");

        // Indicate if the trackers were started correctly
        boolean result = true;

        // Start the tracker:
        TrackerManager trackerManager = TrackerManager.getInstance();
        Tracker tracker = trackerManager.getTracker(ObjectTracker.getClassType());

        // A missing tracker is skipped and the method still returns true.
        if(tracker != null)
            tracker.start();

        return result;
    }

    // Load the trackers data set
    @Override
    public boolean doLoadTrackersData() {
        // Runs on LoadTrackerTask's background thread under the session lock, and any false result
        // becomes a "Failed to load tracker data" error.
        Log.d("AugmentedReality",
                "SampleApplicationControl override method:    doLoadTrackersData()");
        TrackerManager tManager = TrackerManager.getInstance();
        ObjectTracker oTracker = (ObjectTracker) tManager
                .getTracker(ObjectTracker.getClassType());
        if (oTracker == null) {
            return false;
        }
        // An existing data set is reused, so a reload after a failed load does not create a second
        // one.
        if (dataSet == null) {
            dataSet = oTracker.createDataSet();
        }
        if (dataSet == null) {
            return false;
        }
        // Storage type 2: the XML path is absolute
        if (!dataSet.load(xmlPaths.get(this.currentIndex),
                2)) {
            return false;
        }

        // A set that loads but cannot be activated also counts as failure, and dataSet keeps the
        // loaded set.
        if (!oTracker.activateDataSet(dataSet)) {
            return false;
        }


        int numTrackables = dataSet.getNumTrackables();
        for (int count = 0; count < numTrackables; count++) {
            Trackable trackable = dataSet.getTrackable(count);
            // Concatenating with an empty string turns a null name into the text "null", so the
            // renderer's String cast always gets a String.
            trackable.setUserData(trackable.getName() + "");
            Log.d("AugmentedReality", "UserData:Set the following user data "
                    + trackable.getUserData());
        }


        return true;
    }

    // Stops any started tracker
    @Override
    public boolean doStopTrackers() {
        Log.d("AugmentedReality",
                "SampleApplicationControl override method:    doStopTrackers()");
        // Indicate if the trackers were stopped correctly
        boolean result = true;

        TrackerManager trackerManager = TrackerManager.getInstance();
        Tracker tracker = trackerManager.getTracker(ObjectTracker
                .getClassType());
        if (tracker != null) {
            tracker.stop();
        }

        return result;
    }

    // Unloads the tracker data set
    @Override
    public boolean doUnloadTrackersData() {
        Log.d("AugmentedReality",
                "SampleApplicationControl override method:    doUnloadTrackersData()");
        // Indicate if the trackers were unloaded correctly
        boolean result = true;

        // Get the image tracker:
        TrackerManager tManager = TrackerManager.getInstance();
        ObjectTracker oTracker = (ObjectTracker) tManager.getTracker(ObjectTracker.getClassType());
        if (oTracker == null) {
            return false;
        }

        // Only an active data set is torn down; an inactive one is neither destroyed nor cleared,
        // and the result stays true.
        if (dataSet != null && dataSet.isActive()) {
            // If this is the active set and deactivation fails, destroy is skipped; otherwise,
            // when deactivation succeeds or another set is active, it is destroyed.
            if (oTracker.getActiveDataSet().equals(dataSet)
                    && !oTracker.deactivateDataSet(dataSet)) {
                result = false;
            } else if (!oTracker.destroyDataSet(dataSet)) {
                result = false;
            }

            // Cleared whether or not deactivate or destroy succeeded, so the next load creates a
            // fresh data set.
            dataSet = null;
        }
        return result;
    }

    // Deinitialize the trackers
    @Override
    public boolean doDeinitTrackers() {
        Log.d("AugmentedReality",
                "SampleApplicationControl override method:    doDeinitTrackers()");
        boolean result = true;

        // Get the image tracker:
        TrackerManager tManager = TrackerManager.getInstance();

        // Deinit the image tracker:
        tManager.deinitTracker(ObjectTracker.getClassType());

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("AugmentedReality", "onTouchEvent(MotionEvent event)");
        // Touches go to the gesture detector, whose TapFocusGestureListener handles taps.
        return gestureDetector.onTouchEvent(event);
    }


    public void onBackPressed() {
        Log.d("AugmentedReality", "onBackPressed()");

        // Back unwinds one level at a time: a second detail view returns to the first, the first
        // returns to scanning, and otherwise an exit confirmation is shown.
        if (isDetected) {
            if (inflatedLayout_second != null && inflatedLayout_second.isAttachedToWindow()) {

                if (layoutCameraView != null)
                    layoutCameraView.removeView(inflatedLayout_second);
                inflatedLayout_second = null;
                // The renderer's inflated view is put back where the second view was.
                layoutCameraView.addView(ARDetectionQ30.inflatedLayout);

            } else {

                if (ARDetectionQ30.inflatedLayout != null && ARDetectionQ30.inflatedLayout.isAttachedToWindow()) {

                    try {
                        if (layoutCameraView != null)
                            layoutCameraView.removeAllViews();
                        appSession.resumeAR();
                        isDetected = false;
                    } catch (SampleApplicationException e) {
                        e.printStackTrace();
                    }
                } else {
                    backButtonAlert();
                }
            }

        } else {
            backButtonAlert();
        }


    }

    public void buttonEvent(View v) {
        // Each button's tag must be decimal integer text, otherwise parseInt throws
        // NumberFormatException; e.g. a tag of 1000000 opens the combimeter, while a tag of 7
        // starts the button-details intent with index 7.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 1000000:
                if (getDesireIntentCombimeter() != null) {
                    startActivity(getDesireIntentCombimeter());
                } else
                    Toast.makeText(getApplicationContext(), "Q30 Combimeter Activity Missing", Toast.LENGTH_SHORT).show();
                break;


            default:
                if (getDesireIntentForButtonAR() != null) {
                    startActivity(getDesireIntentForButtonAR().putExtra("index", Integer.parseInt(v.getTag().toString())));
                } else
                    Toast.makeText(getApplicationContext(), "Button Details Activity Missing", Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * Ok is handled by ExitDialogOkListener and Cancel by NoOpDialogClickListener, both bound to
     * this activity.
     */
    public void backButtonAlert() {
        new AlertDialog.Builder(this)
                .setTitle("Attention!")
                .setMessage("Do you really want to exit detection mode?")
                .setPositiveButton("Ok",
                        new ExitDialogOkListener(AugmentedReality.this)
                )
                .setNegativeButton("Cancel", new NoOpDialogClickListener(
                        AugmentedReality.this)
                )
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public void showInfo() {
        // Setting the flag first means that when the user returns, onResume resumes AR unless a
        // trackable is still shown.
        isFromShowInfo = true;
        if (getDesireIntentForInfo() != null) {
            startActivity(getDesireIntentForInfo());

        } else
            Toast.makeText(getApplicationContext(), "Info Activity Missing", Toast.LENGTH_SHORT).show();
    }

}
