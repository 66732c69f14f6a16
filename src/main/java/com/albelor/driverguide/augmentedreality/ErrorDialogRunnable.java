/*
 * Shows a non-cancelable error dialog with the given message on the activity, replacing any dialog
 * held in its exitDialog field; its only button finishes the activity through
 * ErrorDialogOkListener.
 */
package com.albelor.driverguide.augmentedreality;

import android.app.AlertDialog;

import com.albelor.driverguide.arconfig.ARValues;

    final class ErrorDialogRunnable implements Runnable
    {
        private final String message;
        AugmentedReality activity;

        ErrorDialogRunnable(AugmentedReality activity, String message)
        {
            this.activity = activity;
            this.message = message;
        }

        @Override
        public final void run()
        {
            // Dismissing first keeps a single dialog on screen, since exitDialog is overwritten
            // below and the old dialog would otherwise stay visible without a reference.
            if (activity.exitDialog != null)
            {
                activity.exitDialog.dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message)
                    .setTitle(ARValues.INIT_ERROR)
                    .setCancelable(false)
                    .setIcon(0)
                    .setPositiveButton(ARValues.BUTTON_OK, new ErrorDialogOkListener(this));

            activity.exitDialog = builder.create();
            activity.exitDialog.show();
        }
    }
