/*
 * Opens a second-level panel chosen by the clicked view's tag, from six tags: three prefixed as_
 * and three prefixed ac_, each with a middle, right and left variant. Each case takes the panel
 * view from the activity and empties the camera layout. It stores the panel in the static
 * AugmentedReality.inflatedLayout_second and sets a matching PNG from the detector's drawable
 * folder as its background when that file exists. Then it adds the panel to the layout. Storing
 * the panel there is what lets BackButtonClickListener later swap back to the first-level overlay.
 */
package com.albelor.driverguide.augmentedreality;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

    final class SystemViewClickListener implements OnClickListener {

        /**
         * Supplies the activity, the drawable_folder path and the setBackground helper used by
         * every case.
         */
        private ARDetectionQ30 detector;

        SystemViewClickListener(ARDetectionQ30 detector){
            this.detector = detector;
        }

        public void onClick(View v) {
            // The clicked view must carry a tag, since toString() is called on it directly; a tag
            // matching none of the six cases leaves the screen unchanged.
            switch(v.getTag().toString()) {
                // Example: tag as_middle loads the activity's audio-system middle view with
                // background drawable_folder + "/audio_central.png". The as_ image names do not
                // follow the tags, so each case spells its own file.
                case "as_middle":
                    // Both checks come before removeAllViews, so when either is null the current
                    // overlay stays on screen and only an error is logged.
                    if (AugmentedReality.layoutCameraView != null && detector.activity.getAudioSystemMiddleView() != null) {
                        // Clearing detaches the first-level overlay, leaving the panel as the
                        // layout's only child once it is added.
                        AugmentedReality.layoutCameraView.removeAllViews();
                        AugmentedReality.inflatedLayout_second = detector.activity.getAudioSystemMiddleView();

                        // A missing image is only logged; the panel is still shown, keeping
                        // whatever background it already had.
                        if (new File(detector.drawable_folder + "/audio_central.png").exists()) {
                            detector.setBackground(detector.drawable_folder + "/audio_central.png", AugmentedReality.inflatedLayout_second);
                        } else {
                            Log.e("ARDetectionQ30", "audio_central.png not found on drawable folder.");
                        }
                        // Added last so the panel is attached only after its background has been
                        // applied.
                        AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);

                    }else {
                        Log.e("ARDetectionQ30"," Error on Audio System Middle Layout");
                    }
                    break;
                // Same steps as as_middle, with the right-hand audio view and audio_right.png.
                case "as_right":
                    if (AugmentedReality.layoutCameraView != null && detector.activity.getAudioSystemRightView() != null) {
                        AugmentedReality.layoutCameraView.removeAllViews();
                        AugmentedReality.inflatedLayout_second = detector.activity.getAudioSystemRightView();

                        if (new File(detector.drawable_folder + "/audio_right.png").exists()) {
                            detector.setBackground(detector.drawable_folder + "/audio_right.png", AugmentedReality.inflatedLayout_second);
                        } else {
                            Log.e("ARDetectionQ30", "audio_right.png not found on drawable folder.");
                        }
                        AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);

                    }else {
                        Log.e("ARDetectionQ30"," Error on Audio System Right Layout");
                    }
                    break;
                // Same steps as as_middle, with the left-hand audio view and audio_left.png.
                case "as_left":
                    if (AugmentedReality.layoutCameraView != null && detector.activity.getAudioSystemLeftView() != null) {
                        AugmentedReality.layoutCameraView.removeAllViews();
                        AugmentedReality.inflatedLayout_second = detector.activity.getAudioSystemLeftView();

                        if (new File(detector.drawable_folder + "/audio_left.png").exists()) {
                            detector.setBackground(detector.drawable_folder + "/audio_left.png", AugmentedReality.inflatedLayout_second);
                        } else {
                            Log.e("ARDetectionQ30", "audio_left.png not found on drawable folder.");
                        }

                        AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);
                    }else {
                        Log.e("ARDetectionQ30"," Error on Audio System Left Layout");
                    }
                    break;
                // The ac_ cases use q30_-prefixed images named after their tag, so ac_middle loads
                // q30_ac_middle.png.
                case "ac_middle":
                    if (AugmentedReality.layoutCameraView != null && detector.activity.getAircoSystemMiddleView() != null) {
                        AugmentedReality.layoutCameraView.removeAllViews();
                        AugmentedReality.inflatedLayout_second = detector.activity.getAircoSystemMiddleView();

                        if (new File(detector.drawable_folder + "/q30_ac_middle.png").exists()) {
                            detector.setBackground(detector.drawable_folder + "/q30_ac_middle.png", AugmentedReality.inflatedLayout_second);
                        } else {
                            Log.e("ARDetectionQ30", "q30_ac_middle.png not found on drawable folder.");
                        }

                        AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);

                    }else {
                        Log.e("ARDetectionQ30"," Error on Aircro System Middle Layout");
                    }
                    break;
                // Same steps as ac_middle, with the right-hand view and q30_ac_right.png.
                case "ac_right":
                    if (AugmentedReality.layoutCameraView != null && detector.activity.getAircoSystemRightView() != null) {
                        AugmentedReality.layoutCameraView.removeAllViews();
                        AugmentedReality.inflatedLayout_second = detector.activity.getAircoSystemRightView();

                        if (new File(detector.drawable_folder + "/q30_ac_right.png").exists()) {
                            detector.setBackground(detector.drawable_folder + "/q30_ac_right.png", AugmentedReality.inflatedLayout_second);
                        } else {
                            Log.e("ARDetectionQ30", "q30_ac_right.png not found on drawable folder.");
                        }
                        AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);

                    }else {
                        Log.e("ARDetectionQ30"," Error on Aircro System Right Layout");
                    }
                    break;
                // Same steps as ac_middle, with the left-hand view and q30_ac_left.png.
                case "ac_left":
                    if (AugmentedReality.layoutCameraView != null && detector.activity.getAircoSystemLeftView() != null) {
                        AugmentedReality.layoutCameraView.removeAllViews();
                        AugmentedReality.inflatedLayout_second = detector.activity.getAircoSystemLeftView();

                        if (new File(detector.drawable_folder + "/q30_ac_left.png").exists()) {
                            detector.setBackground(detector.drawable_folder + "/q30_ac_left.png", AugmentedReality.inflatedLayout_second);
                        } else {
                            Log.e("ARDetectionQ30", "q30_ac_left.png not found on drawable folder.");
                        }

                        AugmentedReality.layoutCameraView.addView(AugmentedReality.inflatedLayout_second);
                    }else {
                        Log.e("ARDetectionQ30"," Error on Aircro System Left Layout");
                    }
                    break;
            }
        }
    }
