/*
 * Closes the owning activity when the OK button of the error dialog built by ErrorDialogRunnable
 * is pressed, reaching the activity through that runnable's field.
 */
package com.albelor.driverguide.augmentedreality;

import android.content.DialogInterface;

    final class ErrorDialogOkListener implements DialogInterface.OnClickListener
    {
        private ErrorDialogRunnable parent;

        ErrorDialogOkListener(ErrorDialogRunnable parent)
        {
            this.parent = parent;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which)
        {
            parent.activity.finish();
        }
    }
