/*
 * Sets the Vuforia camera's focus mode to 1 and logs an error when setFocusMode returns false; the
 * constructor argument is not stored.
 */
package com.albelor.driverguide.augmentedreality;

import android.util.Log;

import com.vuforia.CameraDevice;

    final class FocusTriggerRunnable implements Runnable {
        FocusTriggerRunnable(TapFocusGestureListener parent) {
        }

        public final void run() {
            if (!CameraDevice.getInstance().setFocusMode(1)) {
                Log.e("SingleTapUp", "Unable to trigger focus");
            }

        }
    }
