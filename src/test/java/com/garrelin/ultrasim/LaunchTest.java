/*
 * Checks the landing hand-over delay in looper time. At 2.9 s the landing is still open; after 0.1
 * s more it has started HomeActivity and is finishing.
 */
package com.garrelin.ultrasim;

import com.garrelin.ultrasim.activity.HomeActivity;
import com.garrelin.ultrasim.activity.LandingActivity;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void landingOpensHomeAfterThreeSecondsAndCloses() {
        LandingActivity landing = launch(LandingActivity.class, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(landing.isFinishing());
        // Together the two steps pin the delay at 3 s: a shorter delay fails the first check, a
        // longer one the second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpened(landing, HomeActivity.class);
        assertTrue(landing.isFinishing());
    }
}
