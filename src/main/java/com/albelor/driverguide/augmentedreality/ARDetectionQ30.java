/*
 * Drives the GL surface for the AR screen: each frame it draws the camera background and posts
 * every detected trackable's name to the activity's main thread. When the surface is created it
 * looks up tagged overlay views in the activity's layout, stores them in the activity's static
 * fields and wires the refresh, back and info buttons. Surface events are forwarded to the session
 * after this setup. Drawing is gated by AugmentedReality.mIsActive, which the activity sets once
 * initialization succeeds, and the renderer instance is obtained in onSurfaceCreated, so frames
 * depend on that call having run.
 */
package com.albelor.driverguide.augmentedreality;

import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albelor.driverguide.arconfig.SampleApplicationSession;
import com.albelor.driverguide.arconfig.Texture;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.Trackable;
import com.vuforia.TrackableResult;
import com.vuforia.VideoBackgroundConfig;
import com.vuforia.Vuforia;

import java.io.File;
import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Renders the camera feed and reports detected trackables to the activity
public class ARDetectionQ30 implements GLSurfaceView.Renderer {
    SampleApplicationSession appSession;
    AugmentedReality activity;
    /**
     * Static view references are shared with the click listeners and the activity and outlive any
     * one renderer instance.
     */
    public static ImageView iv;
    public static View inflatedLayout = null;
    public String drawable_folder;
    public static String clickARName;

    private Renderer renderer;

    public ARDetectionQ30(AugmentedReality _activity, SampleApplicationSession _appSession) {
        activity = _activity;
        appSession = _appSession;


        // A blank path or a path that does not exist on disk leaves drawable_folder empty instead
        // of failing construction.
        if (activity.getDrawablePath().trim().equalsIgnoreCase("")|| !(new File(activity.getDrawablePath().trim()).exists()))
        {
            drawable_folder = "";
            Log.e("ARDetectionQ30", "Error on Drawable Folder Path is Empty or Folder not Exists");
        }
        else
        {
            drawable_folder = activity.getDrawablePath();
        }
    }

    // Called when the surface is created or recreated.
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        Log.d("ARDetectionQ30", "GLRenderer.onSurfaceCreated");

        // Vuforia renderer used to draw each frame
        renderer = Renderer.getInstance();

        // Alpha follows Vuforia.requiresAlpha, matching the translucent flag the activity uses to
        // create the GL view.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, Vuforia.requiresAlpha() ? 0.0f
                : 1.0f);

        // Every view lookup runs on the GL thread and is guarded, so a missing tag only logs and
        // the session still gets onSurfaceCreated below.
        try {
            // Hide the loading indicator
            activity.loadingDialogHandler.sendEmptyMessage(0);


            // The main layout must carry views tagged camera_overlay_layout_2 (a RelativeLayout)
            // and camera_overlay_layout; a wrong view type throws ClassCastException, which the
            // catch swallows.
            if (activity.mUILayout.findViewWithTag("camera_overlay_layout_2") != null) {
                activity.layoutCameraView = (RelativeLayout) activity.mUILayout.findViewWithTag("camera_overlay_layout_2");
            } else
                Log.e("ARDetectionQ30", "camera_overlay_layout_2 tag not found on Main Layout");

            if (activity.mUILayout.findViewWithTag("camera_overlay_layout") != null) {
                activity.layoutBackRefreshView = (ViewGroup) activity.mUILayout.findViewWithTag("camera_overlay_layout");
            } else
                Log.e("ARDetectionQ30", "camera_overlay_layout tag not found on Main Layout");


            // Buttons are searched only inside the camera_overlay_layout view, so refresh, back
            // and info must be its descendants.
            if (activity.layoutBackRefreshView != null) {

                if (activity.layoutBackRefreshView.findViewWithTag("refresh") != null) {
                    ImageButton refresh = (ImageButton) activity.layoutBackRefreshView.findViewWithTag("refresh");
                    refresh.setOnClickListener(new ResumeArClickListener(ARDetectionQ30.this));
                } else
                    Log.e("ARDetectionQ30", "refresh tag not found on Main Layout");


                if (activity.layoutBackRefreshView.findViewWithTag("back") != null) {
                    ImageButton back = (ImageButton) activity.layoutBackRefreshView.findViewWithTag("back");
                    back.setOnClickListener(new BackButtonClickListener(ARDetectionQ30.this));
                } else
                    Log.e("ARDetectionQ30", "back tag not found on Main Layout");


                if (activity.layoutBackRefreshView.findViewWithTag("info") != null) {
                    ImageButton info = (ImageButton) activity.layoutBackRefreshView.findViewWithTag("info");
                    info.setOnClickListener(new PauseArClickListener(ARDetectionQ30.this));
                } else
                    Log.e("ARDetectionQ30", "info tag not found on Main Layout");

            } else {
                Log.e("Main View", "camera_overlay_layout tag not found");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Called after the overlay setup so session work follows the listener wiring even when
        // some lookups failed.
        appSession.onSurfaceCreated();
    }

    // Called when the surface changed size.
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        Log.d("ARDetectionQ30", "GLRenderer.onSurfaceChanged");
        appSession.onSurfaceChanged(width, height);
    }

    // Called to draw the current frame.
    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Until onInitARDone sets mIsActive, frames return here without calling renderer.begin, so
        // begin and end stay paired.
        if (!AugmentedReality.mIsActive)
            return;

        // Call our function to render content from AR module
        State state = renderer.begin();

        // The camera image is drawn first, then depth testing and back-face culling are enabled.
        renderer.drawVideoBackground();

        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        GLES20.glCullFace(GLES20.GL_BACK);

        // A reflected video background needs the opposite winding order
        if(Renderer.getInstance().getVideoBackgroundConfig().getReflection() == VideoBackgroundConfig.REFLECTION_ON)
            GLES20.glFrontFace(GLES20.GL_CW);
        else
            GLES20.glFrontFace(GLES20.GL_CCW);

        // The trackable's user data is the name string that doLoadTrackersData stored, so the cast
        // holds for data sets loaded there.
        for (int tIdx = 0; tIdx < state.getNumTrackableResults(); tIdx++) {
            TrackableResult result = state.getTrackableResult(tIdx);
            Trackable trackable = result.getTrackable();
            String name = (String) trackable.getUserData();

            // A new Handler is made per result, so a frame with three detected trackables posts
            // three TrackableFoundRunnable tasks to the main looper, and this repeats every frame
            // the targets stay visible.
            Handler threadHandler = new Handler(activity.getMainLooper());
            threadHandler.post(new TrackableFoundRunnable(this,name));
        }


        // Closes the frame begun by renderer.begin; the state obtained from begin is used only
        // before this call.
        renderer.end();
    }

    public void setTextures(Vector<Texture> textures) {
    }

    /**
     * Routes clicks on the given view to a SystemViewClickListener bound to this renderer.
     */
    public void buttonEventInitial(View vv) {
        vv.setOnClickListener(new SystemViewClickListener(ARDetectionQ30.this));
    }

    /**
     * The drawable is decoded from a file path; decoding errors that throw are logged, not
     * propagated.
     */
    public void setBackground(String path, View view) {
        try {
            view.setBackgroundDrawable(Drawable.createFromPath(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
