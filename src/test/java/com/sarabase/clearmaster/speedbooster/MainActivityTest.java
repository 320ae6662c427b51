/*
 * Checks that the home view gives way to a fragment screen with its own toolbar title, and that
 * returning home restores the view, the empty container and the title.
 */
package com.sarabase.clearmaster.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SettingFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeOpensAScreenAndComesBack() {
        // Built directly through Robolectric rather than TestApps.start, with the same
        // create-to-resume setup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = activity.findViewById(R.id.viewHome);
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals("Phone Booster", activity.getSupportActionBar().getTitle());

        TestApps.tap(activity.findViewById(R.id.btnSettings));
        assertEquals(View.GONE, home.getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SettingFragment);
        assertEquals("Settings", activity.getSupportActionBar().getTitle());

        // Called twice so that a return while already home is covered too. Idling then runs the
        // pending fragment transaction before the checks.
        activity.returnToHome();
        activity.returnToHome();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals("Phone Booster", activity.getSupportActionBar().getTitle());
    }
}
