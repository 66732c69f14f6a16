/*
 * Handles the back button over the camera view as a three-level unwind. A second-level panel goes
 * back to the first overlay. The first overlay is cleared and AR tracking resumes. With neither
 * shown, the activity's back alert is raised. It reads and resets the static layout state on
 * AugmentedReality that SystemViewClickListener sets.
 */
package com.albelor.driverguide.augmentedreality;

import android.view.View;
import android.view.View.OnClickListener;

import com.albelor.driverguide.arconfig.SampleApplicationException;

    final class BackButtonClickListener implements OnClickListener {
        private ARDetectionQ30 detector;
        BackButtonClickListener(ARDetectionQ30 detector){
            this.detector = detector;
        }

        @Override
        public final void onClick(View v)
        {
            if(AugmentedReality.inflatedLayout_second != null && AugmentedReality.inflatedLayout_second.isAttachedToWindow()){
                if(AugmentedReality.layoutCameraView != null) {
                    // The panel is removed before its reference is cleared, and the cleared
                    // reference makes the next press skip this branch and reach the overlay check.
                    AugmentedReality.layoutCameraView.removeView(AugmentedReality.inflatedLayout_second);
                    AugmentedReality.inflatedLayout_second = null;
                    AugmentedReality.layoutCameraView.addView(ARDetectionQ30.inflatedLayout);
                }
            }else if(ARDetectionQ30.inflatedLayout != null && ARDetectionQ30.inflatedLayout.isAttachedToWindow()) {
                try {
                    if(AugmentedReality.layoutCameraView != null)
                            AugmentedReality.layoutCameraView.removeAllViews();

                    AugmentedReality.isDetected = false;
                    detector.appSession.resumeAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
            }else {
                detector.activity.backButtonAlert();
            }
        }
    }
