/*
 * Runs on the main thread for one trackable name. It maps the name to the client's layout for that
 * part and shows it alone on the camera overlay. It sets the shared detected flags and pauses the
 * AR session so later frames post nothing. It then passes each system-view button in the layout to
 * buttonEventInitial. Several runnables can be posted for one frame, and the first one with a
 * layout wins.
 */
package com.albelor.driverguide.augmentedreality;

import android.util.Log;
import android.view.View;

import com.albelor.driverguide.arconfig.SampleApplicationException;

    /**
     * Shows the layout of a detected trackable and pauses tracking; posted for each trackable in
     * view while nothing is detected.
     */
    final class TrackableFoundRunnable implements Runnable {
        /**
         * The six tags the client puts on the left, middle and right buttons of the audio and air
         * conditioning layouts. In the audio layout three are found, so buttonEventInitial is
         * called three times.
         */
        private static final String[] SYSTEM_VIEW_TAGS = {"as_left", "as_middle", "as_right", "ac_left", "ac_middle", "ac_right"};

        private ARDetectionQ30 detector;
        private final String name;

        TrackableFoundRunnable(ARDetectionQ30 detector, String name) {
            this.detector = detector;
            this.name = name;
        }

        @Override
        public final void run() {
            // Once one runnable has shown a layout, the others already posted for the same frame
            // return here.
            if (AugmentedReality.isDetected) {
                return;
            }

            View layout = layoutFor(name);
            // An unknown name such as "glovebox" leaves isDetected false. Another trackable later
            // in the same frame, such as audio_system, can still be shown.
            if (layout == null || AugmentedReality.layoutCameraView == null) {
                // Nothing changes, so tracking goes on.
                Log.e("ARDetectionQ30", "No layout to show for trackable " + name);
                return;
            }

            // The flags are set before pausing, so any further runnable from this frame returns at
            // the check above.
            AugmentedReality.isDetected = true;
            ARDetectionQ30.clickARName = name;
            try {
                detector.appSession.pauseAR();
            } catch (SampleApplicationException e) {
                // A failed pause is only printed; the layout is still shown.
                e.printStackTrace();
            }

            // Cleared first so the overlay holds exactly one layout, the one that inflatedLayout
            // points to.
            AugmentedReality.layoutCameraView.removeAllViews();
            ARDetectionQ30.inflatedLayout = layout;
            AugmentedReality.layoutCameraView.addView(layout);

            for (String tag : SYSTEM_VIEW_TAGS) {
                View systemView = layout.findViewWithTag(tag);
                if (systemView != null) {
                    detector.buttonEventInitial(systemView);
                }
            }
        }

        private View layoutFor(String trackableName) {
            // Names outside this list return null, which the caller treats as nothing to show.
            switch (trackableName) {
                case "audio_system":
                    return detector.activity.getAudioSystemView();
                case "combimeter":
                    return detector.activity.getCombimeterView();
                case "control":
                    return detector.activity.getControlView();
                case "airco_system":
                    return detector.activity.getAircoSystemView();
                case "steering_left":
                    return detector.activity.getSteeringLeftView();
                case "steering_right":
                    return detector.activity.getSteeringRightView();
                case "roof_commands":
                    return detector.activity.getRoofCommandsView();
                case "parking_break":
                    return detector.activity.getParkingBreakView();
                case "lightning_control":
                    return detector.activity.getLightningControlView();
                case "roof_switch":
                    return detector.activity.getRoofSwitchView();
                case "sos_button_roof":
                    return detector.activity.getSOSButtonRoofView();
                default:
                    return null;
            }
        }
    }
