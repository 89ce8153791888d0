/*
 * Checks TimeButton's countdown on the paused main looper. After init and apply, a click calls the
 * listener once, disables the button and shows the after-text with the seconds left in
 * parentheses. Once 60 seconds pass, the button is enabled again with the before-text. An outside
 * setEnabled(true) during the countdown does not end it.
 */
package com.gardalix.barter.widget.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeButtonTest {

    @Test
    public void clickSendsOnceAndKeepsTheButtonDisabledUntilTheCountdownEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeButton button = new TimeButton(activity, null);
        activity.setContentView(button);
        // An array lets the anonymous listener change the count.
        final int[] clicks = new int[1];
        button.init();
        // The texts take effect only through apply().
        button.setTextBefore("get code").setTextAfter("again").apply();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicks[0]++;
            }
        });
        button.setEnabled(true);

        button.performClick();
        assertEquals(1, clicks[0]);
        assertFalse(button.isEnabled());
        // The countdown starts at 60, shown as the after-text followed by (60).
        assertEquals("again(60)", button.getText().toString());

        // A valid phone number typed meanwhile does not enable it early.
        button.setEnabled(true);
        // idleFor advances the looper clock by 59 seconds: 60 − 59 leaves 1 second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(button.isEnabled());
        assertEquals("again(1)", button.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last second ends the countdown, which enables the button and restores the
        // before-text.
        assertTrue(button.isEnabled());
        assertEquals("get code", button.getText().toString());
    }
}
