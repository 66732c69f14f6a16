/*
 * Returns from an overlay to live AR: clears the detection flag, empties the camera layout and
 * resumes tracking through the session.
 */
package com.albelor.driverguide.augmentedreality;

import android.view.View;
import android.view.View.OnClickListener;

import com.albelor.driverguide.arconfig.SampleApplicationException;

    final class ResumeArClickListener implements OnClickListener {
        private ARDetectionQ30 detector;

        ResumeArClickListener(ARDetectionQ30 detector){
            this.detector = detector;
        }

        @Override
        public final void onClick(View v)
        {
            // Cleared before the try block, so the flag is reset even when resumeAR throws.
            AugmentedReality.isDetected = false;

            try {
                AugmentedReality.layoutCameraView.removeAllViews();
                detector.appSession.resumeAR();
            } catch (SampleApplicationException e) {
                e.printStackTrace();
            }
        }
    }
