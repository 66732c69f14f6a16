/*
 * Robolectric tests of the AugmentedReality screen flow, run through ExampleActivity and two
 * subclasses. The init dialog is checked on a normal start. The other tests call the tracker and
 * init-done callbacks directly and then play the GL renderer on the test thread, with
 * CameraDevice.pointAt choosing what each frame reports. Static detection state lives on
 * AugmentedReality and ARDetectionQ30 and outlives each activity, so it is reset before every
 * test. The helpers idle the main looper after each action so that posted runnables and clicks
 * take effect before the assertions.
 */
package com.albelor.driverguide.augmentedreality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.albelor.driverguide.example.ExampleRun.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albelor.driverguide.arconfig.SampleApplicationGLView;
import com.albelor.driverguide.example.ExampleActivity;
import com.albelor.driverguide.utils.ConstantValues;
import com.vuforia.CameraDevice;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AugmentedRealityTest {

    /** A client that gives no intents. */
    public static class NoIntentsActivity extends ExampleActivity {
        @Override
        protected Intent getDesireIntentCombimeter() {
            return null;
        }

        @Override
        protected Intent getDesireIntentForButtonAR() {
            return null;
        }
    }

    /** A client that gives a licence key. */
    public static class KeyedActivity extends ExampleActivity {
        @Override
        protected String getSignatureFromClient() {
            return "client-key";
        }
    }

    private ActivityController<? extends ExampleActivity> controller;
    private ExampleActivity activity;
    private GLSurfaceView.Renderer renderer;

    /**
     * These statics persist across tests in the same process, so stale detection from one test
     * would make the next one's frames return early. pointAt() with no names leaves the camera
     * pointed at nothing.
     */
    @Before
    public void resetStaticState() {
        ConstantValues.KEY = "";
        AugmentedReality.isDetected = false;
        AugmentedReality.isFromShowInfo = false;
        AugmentedReality.mIsActive = false;
        AugmentedReality.layoutCameraView = null;
        AugmentedReality.layoutBackRefreshView = null;
        AugmentedReality.inflatedLayout_second = null;
        ARDetectionQ30.inflatedLayout = null;
        ARDetectionQ30.clickARName = null;
        CameraDevice.pointAt();
    }

    @After
    public void destroyActivity() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Waits at most 200 times 25 ms, about 5 s, for the init dialog, idling the main looper so the
     * posted result can show it.
     */
    private void start(Class<? extends ExampleActivity> type) throws InterruptedException {
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    // Past the licence check, which the stand-in never passes: what a granted init would run.
    private void startBehindLicenceCheck() throws InterruptedException {
        start(ExampleActivity.class);
        assertTrue(activity.doInitTrackers());
        assertTrue(activity.doLoadTrackersData());
        // Adds the GL view to the window. The renderer is then read from GLSurfaceView's private
        // mRenderer field to drive frames by hand.
        activity.onInitARDone(null);
        renderer = ReflectionHelpers.getField(find(activity.getWindow().getDecorView(), SampleApplicationGLView.class), "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws on the test thread and then idles, so a TrackableFoundRunnable posted by the frame has
     * run when the caller checks.
     */
    private void frame() {
        renderer.onDrawFrame(null);
        idle();
    }

    /**
     * Throws if no view carries the tag, so a missing tag fails the test at the click.
     */
    private void click(String tag) {
        activity.mUILayout.findViewWithTag(tag).performClick();
        idle();
    }

    /**
     * A down and an up at the same point 20 ms apart, which the gesture detector takes as a single
     * tap.
     */
    private void tap() {
        long now = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    // The label of the layout on the camera overlay, or null when it is empty.
    private static String shownLabel() {
        ViewGroup overlay = AugmentedReality.layoutCameraView;
        return overlay.getChildCount() == 0 ? null : find(overlay.getChildAt(0), TextView.class).getText().toString();
    }

    /**
     * Matches by substring over every message logged under the tag, so the text need not be the
     * whole message.
     */
    private static boolean loggedError(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void licenceCheckRefusesTheKeyAndTheErrorDialogFinishes() throws InterruptedException {
        start(ExampleActivity.class);
        assertEquals(View.VISIBLE, activity.mUILayout.findViewWithTag("loading_indicator").getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Vuforia cannot initialize because the license key is missing.", shadowOf(dialog).getMessage());
        assertEquals("Initialization Error", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        controller.destroy();

        // Without the reset, the old dialog would end start's wait at once and be read again.
        ShadowAlertDialog.reset();
        start(KeyedActivity.class);
        assertEquals("Vuforia cannot initialize because the license key was not accepted.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void startedArDetectsOnlyWhileTheActivityRuns() throws InterruptedException {
        startBehindLicenceCheck();
        assertNotNull(find(activity.getWindow().getDecorView(), SampleApplicationGLView.class));
        assertFalse(loggedError("AugmentedReality", "Unable to enable continuous autofocus"));
        assertEquals(View.GONE, activity.mUILayout.findViewWithTag("loading_indicator").getVisibility());

        controller.pause();
        CameraDevice.pointAt("audio_system");
        frame();
        assertFalse(AugmentedReality.isDetected);
        assertNull(shownLabel());

        controller.resume();
        frame();
        assertTrue(AugmentedReality.isDetected);
        assertEquals("Audio system", shownLabel());
    }

    @Test
    public void tapTriggersFocusOneSecondLater() throws InterruptedException {
        startBehindLicenceCheck();
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loggedError("SingleTapUp", "Unable to trigger focus"));

        controller.pause();
        tap();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(loggedError("SingleTapUp", "Unable to trigger focus"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(loggedError("SingleTapUp", "Unable to trigger focus"));
    }

    @Test
    public void detectedAudioSystemShowsItsLayoutsAndBackGoesOutOneLevelAtATime() throws InterruptedException {
        startBehindLicenceCheck();
        CameraDevice.pointAt("audio_system");
        frame();
        assertTrue(AugmentedReality.isDetected);
        assertEquals("audio_system", ARDetectionQ30.clickARName);
        assertEquals("Audio system", shownLabel());
        View detected = ARDetectionQ30.inflatedLayout;

        // AR is paused: later frames post nothing.
        renderer.onDrawFrame(null);
        // An idle looper here proves the paused frame posted no runnable.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        click("as_left");
        assertEquals("Audio system, left", shownLabel());
        assertNotNull(AugmentedReality.inflatedLayout_second.getBackground());

        click("back");
        assertEquals("Audio system", shownLabel());
        assertSame(detected, ARDetectionQ30.inflatedLayout);

        click("back");
        assertNull(shownLabel());
        assertFalse(AugmentedReality.isDetected);
        frame();
        assertEquals("Audio system", shownLabel());
    }

    @Test
    public void overlayButtonsRefreshAndOpenTheClientScreens() throws InterruptedException {
        startBehindLicenceCheck();
        CameraDevice.pointAt("combimeter");
        frame();
        click("info");
        assertEquals("Info", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));

        click("1000000");
        assertEquals("Combimeter", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));

        click("refresh");
        assertNull(shownLabel());
        assertFalse(AugmentedReality.isDetected);
        CameraDevice.pointAt("control");
        frame();
        click("7");
        Intent button = shadowOf(activity).getNextStartedActivity();
        assertEquals("Button", button.getStringExtra("title"));
        assertEquals(7, button.getIntExtra("index", -1));
    }

    @Test
    public void missingClientIntentsShowToasts() throws InterruptedException {
        start(NoIntentsActivity.class);
        View combimeter = new View(activity);
        combimeter.setTag("1000000");
        activity.buttonEvent(combimeter);
        assertEquals("Q30 Combimeter Activity Missing", ShadowToast.getTextOfLatestToast());

        View other = new View(activity);
        other.setTag("7");
        activity.buttonEvent(other);
        assertEquals("Button Details Activity Missing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTargetShowsNothingAndTrackingGoesOn() throws InterruptedException {
        startBehindLicenceCheck();
        CameraDevice.pointAt("glovebox");
        frame();
        assertFalse(AugmentedReality.isDetected);
        assertNull(shownLabel());
        assertTrue(loggedError("ARDetectionQ30", "glovebox"));

        CameraDevice.pointAt("glovebox", "audio_system");
        frame();
        assertEquals("Audio system", shownLabel());
    }

    @Test
    public void backWithNothingDetectedAsksToExitAndOkFinishes() throws InterruptedException {
        startBehindLicenceCheck();
        click("back");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to exit detection mode?", shadowOf(alert).getMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
