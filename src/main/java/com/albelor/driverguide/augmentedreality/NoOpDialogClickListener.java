/*
 * Ignores both its constructor argument and every click, giving a dialog button with no action of
 * its own.
 */
package com.albelor.driverguide.augmentedreality;

import android.content.DialogInterface;

    final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
        NoOpDialogClickListener(AugmentedReality activity) {
        }

        public final void onClick(DialogInterface dialog, int id) {
        }
    }
