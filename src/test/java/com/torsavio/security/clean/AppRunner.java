/*
 * Drives the app headlessly inside one Robolectric test. run builds the first intent from system
 * properties, then loops for ten steps while holding the current activity and a one-use click
 * text, and finally prints the screen of the activity left in front. start builds an activity
 * through its full start-up, tap searches a view tree depth-first for the text to click, and print
 * writes the visible texts.
 */
package com.torsavio.security.clean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavio.security.clean.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app with Robolectric as its host (README: "Run the app"): the launcher activity, or
 * -Dapp.activity=CLASS with -Dapp.extras=key=value,... , lets its timers run in ten 1-second looper
 * steps, each after a 100 ms pause of real time for background-thread timers (tapping the view or
 * dialog button whose text is -Dapp.click once it shows), follows the activities it starts, and
 * prints the activity in front with the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() throws Exception {
        String name = System.getProperty("app.activity", SplashActivity.class.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        String extras = System.getProperty("app.extras", "");
        // With no extras the split gives one empty piece without "=", which is skipped.
        for (String pair : extras.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                // Whole numbers become int extras, others strings: "count=5" gives int 5,
                // "mode=-3" gives int -3, and "name=a=b" gives the string "a=b", since the split
                // stops at two parts. A number too large for an int matches the pattern, so
                // parseInt throws and the run fails.
                if (kv[1].matches("-?\\d+")) {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } else {
                    intent.putExtra(kv[0], kv[1]);
                }
            }
        }
        Activity activity = start(intent);
        String click = System.getProperty("app.click", "");
        for (int i = 0; i < 10; i++) {
            // Real time passes so that background-thread timers can post their results before the
            // looper runs.
            Thread.sleep(100);
            // Advances the main looper's clock one second and runs whatever falls due, so the ten
            // steps cover ten seconds of app time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Dialog shown = ShadowDialog.getLatestDialog();
            if (!click.isEmpty() && (tap(activity.getWindow().getDecorView(), click)
                    || (shown != null && shown.isShowing() && tap(shown.getWindow().getDecorView(), click)))) {
                // Clearing the text makes the click happen once; continue leaves any activity the
                // click started to be picked up in the next step.
                click = "";
                continue;
            }
            // getNextStartedActivity removes the intent it returns, so at most one started
            // activity is followed per step.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent without a component names no activity class, so it is not followed.
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
        }
        System.out.println("== in front: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private boolean tap(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            // Buttons are TextViews too; performClick is true only when a click listener ran, so a
            // match without one lets the search go on.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void print(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so only visible wording prints.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
