/*
 * Pauses AR tracking unless a target is currently marked as detected, and then always calls the
 * activity's showInfo.
 */
package com.albelor.driverguide.augmentedreality;

import android.view.View;
import android.view.View.OnClickListener;

import com.albelor.driverguide.arconfig.SampleApplicationException;

    final class PauseArClickListener implements OnClickListener {
        private ARDetectionQ30 detector;

        PauseArClickListener(ARDetectionQ30 detector){
            this.detector = detector;
        }

        @Override
        public final void onClick(View v)
        {
            if(!AugmentedReality.isDetected) {
                try {
                    detector.appSession.pauseAR();
                } catch (SampleApplicationException e) {
                    e.printStackTrace();
                }
            }
            detector.activity.showInfo();
        }
    }
