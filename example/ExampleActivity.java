/*
 * A minimal client of the AugmentedReality library. It subclasses AugmentedReality and builds
 * every screen in code, tagging views with the strings the library and the tests look up with
 * findViewWithTag. getMainView caches one tree holding the loading indicator and two overlay
 * layouts. Each detected-part getter builds a labelled vertical layout, and some of those layouts
 * carry buttons that lead further in. Buttons wired through opensScreen call the inherited
 * buttonEvent. buttonEvent then starts one of the three PlainScreen intents, each of which only
 * carries a title.
 */
package com.albelor.driverguide.example;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albelor.driverguide.augmentedreality.AugmentedReality;

import java.io.File;

/**
 * The smallest client of the library: an app screen that subclasses AugmentedReality, with its
 * views built in code and tagged as the library looks them up.
 */
public class ExampleActivity extends AugmentedReality {

    /**
     * Built on the first getMainView call and returned on every later call, so the library and the
     * tests see one view tree whose tagged children stay findable.
     */
    private RelativeLayout mainView;

    @Override
    protected String getSignatureFromClient() {
        // No licence key is made here.
        return "";
    }

    @Override
    protected View getMainView() {
        if (mainView == null) {
            mainView = new RelativeLayout(this);
            // The test expects this indicator to be VISIBLE right after start, and GONE once
            // onInitARDone(null) has run.
            mainView.addView(tagged(new ProgressBar(this), "loading_indicator"));

            // The three image buttons are found by their tags "refresh", "back" and "info". The
            // tests click them to clear detection, to go back one level and to open the Info
            // screen.
            LinearLayout overlay = tagged(new LinearLayout(this), "camera_overlay_layout");
            overlay.addView(imageButton("refresh", "Refresh", Color.rgb(40, 140, 60)));
            overlay.addView(imageButton("back", "Back", Color.rgb(120, 120, 120)));
            overlay.addView(imageButton("info", "Info", Color.rgb(30, 90, 200)));
            mainView.addView(overlay);

            mainView.addView(tagged(new RelativeLayout(this), "camera_overlay_layout_2"));
        }
        return mainView;
    }

    @Override
    protected View getAudioSystemView() {
        // The tags as_left, as_middle and as_right are among the six that TrackableFoundRunnable
        // hands to buttonEventInitial. In the test, clicking as_left replaces this layout with the
        // "Audio system, left" one.
        return layout("Audio system", tagged(button("Left"), "as_left"),
                tagged(button("Middle"), "as_middle"), tagged(button("Right"), "as_right"));
    }

    @Override
    protected View getAudioSystemLeftView() {
        return layout("Audio system, left");
    }

    @Override
    protected View getAudioSystemMiddleView() {
        return layout("Audio system, middle");
    }

    @Override
    protected View getAudioSystemRightView() {
        return layout("Audio system, right");
    }

    @Override
    protected View getCombimeterView() {
        // Per the tests, buttonEvent on a view tagged "1000000" starts the intent from
        // getDesireIntentCombimeter, or shows a toast when that returns null.
        return layout("Combimeter", opensScreen(button("Combimeter details"), "1000000"));
    }

    @Override
    protected View getControlView() {
        // Per the tests, buttonEvent on the tag "7" starts the getDesireIntentForButtonAR intent
        // with an int extra "index" of 7.
        return layout("Control", opensScreen(button("Button details"), "7"));
    }

    @Override
    protected View getAircoSystemView() {
        return layout("Air conditioning", tagged(button("Left"), "ac_left"),
                tagged(button("Middle"), "ac_middle"), tagged(button("Right"), "ac_right"));
    }

    @Override
    protected View getAircoSystemLeftView() {
        return layout("Air conditioning, left");
    }

    @Override
    protected View getAircoSystemMiddleView() {
        return layout("Air conditioning, middle");
    }

    @Override
    protected View getAircoSystemRightView() {
        return layout("Air conditioning, right");
    }

    @Override
    protected View getSteeringLeftView() {
        return layout("Steering wheel, left");
    }

    @Override
    protected View getSteeringRightView() {
        return layout("Steering wheel, right");
    }

    @Override
    protected View getRoofCommandsView() {
        return layout("Roof commands");
    }

    @Override
    protected View getParkingBreakView() {
        return layout("Parking brake");
    }

    @Override
    protected View getLightningControlView() {
        return layout("Lighting control");
    }

    @Override
    protected View getRoofSwitchView() {
        return layout("Roof switch");
    }

    @Override
    protected View getSOSButtonRoofView() {
        return layout("SOS button");
    }

    @Override
    protected String getARXMLPathForQ30() {
        // A relative File resolves against the process's working directory, so this path depends
        // on where the app or test is launched.
        return new File("example/q30.xml").getAbsolutePath();
    }

    @Override
    protected String getDrawablePath() {
        return new File("example/drawable").getAbsolutePath();
    }

    @Override
    protected Intent getDesireIntentForInfo() {
        // Every screen intent targets PlainScreen, and the tests tell the three apart only by the
        // "title" extra.
        return new Intent(this, PlainScreen.class).putExtra("title", "Info");
    }

    @Override
    protected Intent getDesireIntentCombimeter() {
        return new Intent(this, PlainScreen.class).putExtra("title", "Combimeter");
    }

    @Override
    protected Intent getDesireIntentForButtonAR() {
        return new Intent(this, PlainScreen.class).putExtra("title", "Button");
    }

    /**
     * Generic so the caller keeps the concrete type, as with the LinearLayout overlay, which needs
     * addView.
     */
    private static <T extends View> T tagged(T view, String tag) {
        view.setTag(tag);
        return view;
    }

    private Button button(String text) {
        Button button = new Button(this);
        button.setText(text);
        return button;
    }

    private Button opensScreen(Button button, String index) {
        button.setTag(index);
        // Routes the click to the library's buttonEvent, which chooses the screen by this button's
        // tag.
        button.setOnClickListener(this::buttonEvent);
        return button;
    }

    /**
     * No image is set; the background colour makes the button visible, and the content description
     * gives it an accessible label.
     */
    private ImageButton imageButton(String tag, String word, int color) {
        ImageButton button = tagged(new ImageButton(this), tag);
        button.setContentDescription(word);
        button.setBackgroundColor(color);
        return button;
    }

    /**
     * The label TextView is added first on purpose: the test's shownLabel reads the first TextView
     * in the shown layout to tell which screen is up.
     */
    private LinearLayout layout(String label, View... children) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        for (View child : children) {
            layout.addView(child);
        }
        return layout;
    }

    /** A plain screen that shows the title that its intent carries. */
    public static class PlainScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText(getIntent().getStringExtra("title"));
            setContentView(text);
        }
    }
}
