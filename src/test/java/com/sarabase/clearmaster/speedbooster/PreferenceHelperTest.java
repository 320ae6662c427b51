/*
 * Checks that the white list and the battery plan list are absent until first saved and survive a
 * JSON round trip through preferences.
 */
package com.sarabase.clearmaster.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sarabase.clearmaster.speedbooster.model.BatterySaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper store = new PreferenceHelper();

    @Test
    public void listsRoundTripAsJsonAndAreNullUntilSaved() {
        // Both reads return null, not an empty list, before anything is stored.
        assertNull(store.getWhiteList(app));
        assertNull(store.getBatterySaverList(app));
        // After two adds and one remove, the stored list must be exactly one a.
        store.addToWhiteList(app, "a");
        store.addToWhiteList(app, "a");
        store.removeFromWhiteList(app, "a");
        assertEquals(Arrays.asList("a"), store.getWhiteList(app));

        // The plan is saved as a list and read back field by field. Clearing it brings back the
        // null result.
        store.saveBatterySaverList(app, Collections.singletonList(
                new BatterySaver(true, "Night", false, true, 40, 30000, true, false, true, false, true, 2)));
        BatterySaver saver = store.getBatterySaverList(app).get(0);
        assertEquals("Night", saver.getName());
        assertEquals(30000, saver.getScreenTimeout());
        assertEquals(2, saver.getMode());
        store.clearBatterySaverList(app);
        assertNull(store.getBatterySaverList(app));
    }
}
