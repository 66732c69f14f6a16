/*
 * On each single tap, schedules a FocusTriggerRunnable to run one second later through this
 * listener's Handler.
 */
package com.albelor.driverguide.augmentedreality;

import android.os.Handler;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

    final class TapFocusGestureListener extends SimpleOnGestureListener {
        private final Handler handler;

        TapFocusGestureListener(AugmentedReality activity) {
            // The no-argument Handler binds to the Looper of the thread that constructs this
            // listener, so the delayed focus call runs on that thread.
            handler = new Handler();
        }

        public final boolean onDown(MotionEvent e) {
            return true;
        }

        public final boolean onSingleTapUp(MotionEvent e) {
            handler.postDelayed(new FocusTriggerRunnable(this), 1000L);
            return true;
        }
    }
