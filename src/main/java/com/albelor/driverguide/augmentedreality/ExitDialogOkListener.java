/*
 * Confirms leaving the screen: clears the shared detection flag, closes the dialog and finishes
 * the activity.
 */
package com.albelor.driverguide.augmentedreality;

import android.content.DialogInterface;

    final class ExitDialogOkListener implements DialogInterface.OnClickListener {
        private AugmentedReality activity;

        ExitDialogOkListener(AugmentedReality activity) {
            this.activity = activity;
        }

        public final void onClick(DialogInterface dialog, int id) {
            // Reset because isDetected is static and keeps its value beyond this activity
            // instance.
            AugmentedReality.isDetected = false;
            dialog.dismiss();
            activity.finish();
        }
    }
