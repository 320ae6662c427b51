/*
 * Exercises the battery saver screen: the level read from a sticky battery broadcast, the
 * expandable plan rows, applying a plan to system settings, and editing and adding plans. Each
 * check on the screen is backed by a read of the persisted plan list, so the tests cover both the
 * view and storage.
 */
package com.sarabase.clearmaster.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.model.BatterySaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import unnamed.PreferenceHelper;

/**
 * The Config qualifier fixes a tall screen size so the rows the tests reach by position are laid
 * out as children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BatteryTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void openBattery() {
        // Level 45 on a scale of 50 is shown as 90 percent, as the first assertion checks.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        activity = TestApps.start();
        TestApps.tap(activity.findViewById(R.id.btnBatterySaver));
    }

    private View row(int position) {
        // Advances the main looper 100 ms first, so pending layout and row changes from the last
        // click have run before the row is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The view with this id is a container whose first child is the RecyclerView holding the
        // plan rows.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.recyclerViewBattery)).getChildAt(0);
        return list.getChildAt(position);
    }

    private boolean isOpen(int position) {
        return row(position).findViewById(R.id.viewDetail).getVisibility() == View.VISIBLE;
    }

    private List<BatterySaver> stored() {
        return new PreferenceHelper().getBatterySaverList(app);
    }

    @Test
    public void showsLevelTogglesAndAppliesAPlan() throws Exception {
        assertEquals("90", ((TextView) activity.findViewById(R.id.tvPercentage)).getText().toString());
        RadioButton superSaving = row(0).findViewById(R.id.rbSelected);
        assertEquals("Super saving", superSaving.getText().toString());
        assertTrue(superSaving.isChecked());
        assertEquals(3, stored().size());

        // Opening row 1 closes row 0, and tapping an open row again closes it, so at most one row
        // shows its details.
        row(0).performClick();
        row(1).performClick();
        assertTrue(isOpen(1));
        assertFalse(isOpen(0));
        row(1).performClick();
        assertFalse(isOpen(1));

        // Applying row 1 writes a 60 second screen timeout and automatic brightness, moves the
        // stored selection from plan 0 to plan 1 and returns to the home screen.
        TestApps.tap(row(1).findViewById(R.id.btnApply));
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertFalse(stored().get(0).isSelected());
        assertTrue(stored().get(1).isSelected());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewHome).getVisibility());

        // Reopening the screen shows the selection read back from storage.
        TestApps.tap(activity.findViewById(R.id.btnBatterySaver));
        assertTrue(((RadioButton) row(1).findViewById(R.id.rbSelected)).isChecked());
    }

    @Test
    public void editsAPlan() {
        TestApps.tap(row(2).findViewById(R.id.btnEdit));
        ((EditText) activity.findViewById(R.id.etName)).setText("Night");
        ((Spinner) activity.findViewById(R.id.spTimeout)).setSelection(1);
        // Saving after choosing spinner entry 1 stores a 30000 ms timeout. The count stays 3
        // because an edit replaces the plan in place.
        TestApps.tap(activity.findViewById(R.id.btnSave));

        assertEquals("Night", ((TextView) row(2).findViewById(R.id.rbSelected)).getText().toString());
        assertEquals("Night", stored().get(2).getName());
        assertEquals(30000, stored().get(2).getScreenTimeout());
        assertEquals(3, stored().size());
    }

    @Test
    public void addsAPlanButRefusesAnEmptyName() {
        TestApps.tap(activity.findViewById(R.id.btnAddmode));
        EditText name = activity.findViewById(R.id.etName);
        // Saving with an empty name sets an error on the field and stores nothing.
        TestApps.tap(activity.findViewById(R.id.btnSave));
        assertNotNull(name.getError());
        assertEquals(3, stored().size());

        name.setText("Trip");
        TestApps.tap(activity.findViewById(R.id.btnSave));
        assertEquals(4, stored().size());
        assertEquals("Trip", stored().get(3).getName());
        // The new plan is appended at index 3 and stored with mode 2, not the editor's new-plan
        // mode.
        assertEquals(2, stored().get(3).getMode());
        assertEquals("Trip", ((TextView) row(3).findViewById(R.id.rbSelected)).getText().toString());
    }
}
