/*
 * A runnable walkthrough of ExampleActivity under Robolectric that prints what the screen shows at
 * each step. It starts the activity and waits for the init dialog. It then calls the tracker and
 * init-done callbacks directly, pulls the renderer out of the added GL view and calls its surface
 * and frame methods on the test thread. After each step it idles the main looper so that work
 * posted by the library runs before the overlay is printed. find and labels are tree walks, and
 * find is also reused by AugmentedRealityTest.
 */
package com.albelor.driverguide.example;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albelor.driverguide.augmentedreality.AugmentedReality;
import com.albelor.driverguide.arconfig.SampleApplicationGLView;
import com.vuforia.CameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts ExampleActivity as Android does and prints what its screen shows at each step:
 * mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume before returning.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        View loading = activity.mUILayout.findViewWithTag("loading_indicator");
        print("Started", "loading indicator " + (loading.getVisibility() == View.VISIBLE ? "shown" : "hidden"));

        // Polls at most 100 times at 50 ms, about 5 s, idling the main looper each time so that
        // posted init results can show their dialog. It stops early as soon as any dialog exists.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        print("Init result", "dialog \"" + dialog.getTitle() + "\": " + dialog.getMessage());

        // What follows lies behind the licence check, which the Vuforia stand-in never passes.
        print("doInitTrackers", String.valueOf(activity.doInitTrackers()));
        print("doLoadTrackersData", String.valueOf(activity.doLoadTrackersData()));
        // Passing null reports a successful init, per SampleApplicationControl.
        activity.onInitARDone(null);
        SampleApplicationGLView glView = find(activity.getWindow().getDecorView(), SampleApplicationGLView.class);
        print("onInitARDone(null)", "GL view " + (glView != null ? "added" : "missing"));

        // The GL thread's part, played on the renderer that the GL view was given.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(glView, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        // Forwards a 1080 by 1920 surface size as the GL thread would after layout.
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);
        // Runs the work the frame posted to the main thread, such as a TrackableFoundRunnable,
        // before the overlay is read.
        shadowOf(Looper.getMainLooper()).idle();
        print("Frame, nothing in view", "loading indicator " + (loading.getVisibility() == View.VISIBLE ? "shown" : "hidden")
                + ", overlay: " + labels(AugmentedReality.layoutCameraView));

        // As the tests show, the next frame after pointAt reports this trackable in view.
        CameraDevice.pointAt("audio_system");
        renderer.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
        print("Frame, camera on audio_system", "overlay: " + labels(AugmentedReality.layoutCameraView));

        // Takes the activity through the rest of its life cycle so the session is paused and torn
        // down as on a real device.
        controller.pause().stop().destroy();
    }

    private static void print(String step, String shows) {
        System.out.println("[ExampleRun] " + step + " -> " + shows);
    }

    /** The first view of that type in the tree under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Buttons are TextViews, so the audio system layout prints "[Audio
     * system][Left][Middle][Right]". A tree with no text prints "empty".
     */
    private static String labels(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "]";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(labels(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.length() == 0 ? "empty" : text.toString();
    }
}
