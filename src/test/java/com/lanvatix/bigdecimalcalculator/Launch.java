/*
 * Replays a key sequence against MainActivity and prints what its displays show. It then prints
 * every activity start that was recorded and the latest toast. run does the tapping and printing,
 * and button finds each key by its label in the buttons table.
 */
package com.lanvatix.bigdecimalcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part. Robolectric builds MainActivity, then the keys of -Dkeys are
 * tapped one after another, each named by its label ("7 × ( 2 + 3 ) ="). "AC" or "CE" taps
 * backspace, "clear" long-presses it, "Share" and "Rate" pick the menu items. Prints the screen.
 * Run only when named: mvn -q test -Dtest=Launch -Dkeys="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Splits on runs of whitespace after trimming. An unset or blank property gives a single
        // empty string, which the next line skips, so the untouched start screen is printed.
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            if (key.isEmpty()) continue;
            if (key.equals("Share")) shadowOf(activity).clickMenuItem(R.id.share);
            else if (key.equals("Rate")) shadowOf(activity).clickMenuItem(R.id.rate);
            else if (key.equals("clear")) activity.findViewById(R.id.backspace).performLongClick();
            else if (key.equals("AC") || key.equals("CE")) activity.findViewById(R.id.backspace).performClick();
            else button(activity, key).performClick();
            // Idling the main looper after each tap runs whatever the click posted before the next
            // key, so each key sees the state left by the one before it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("expression: " + text(activity, R.id.expression));
        System.out.println("monitor:    " + text(activity, R.id.monitor));
        System.out.println(text(activity, R.id.memory_monitor));
        System.out.println(text(activity, R.id.ans_monitor));
        System.out.println("backspace:  " + text(activity, R.id.backspace));
        Intent started;
        // Drains the recorded starts in order. A chooser carries its wrapped intent in
        // EXTRA_INTENT, so for Share the inner action and extras are printed, and for an intent
        // without one, such as Rate's, its data URI.
        while ((started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started:    " + started.getAction() + " " + (shared == null ? started.getDataString()
                    : shared.getAction() + " " + shared.getExtras()));
        }
        // Only the most recent toast is printed, once per run.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast:      " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Walks rows, then cells, and returns the first cell whose text equals the label exactly. Each
     * row must be a TableRow and each cell a TextView, or the casts throw. An unknown label throws
     * and ends the run.
     */
    private static View button(MainActivity activity, String label) {
        TableLayout table = activity.findViewById(R.id.buttons);
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (label.equals(((TextView) row.getChildAt(j)).getText().toString())) {
                    return row.getChildAt(j);
                }
            }
        }
        throw new IllegalArgumentException("No key labelled " + label);
    }
}
