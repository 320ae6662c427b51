/*
 * Opens the settings screen and checks each row. This covers toggles that persist a flag and start
 * or stop a service, the overlay permission gate for the floating booster, and state restored on
 * reopening. It also covers the rows that launch a dialog, the store page, a share intent or the
 * white list screen.
 */
package com.sarabase.clearmaster.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.service.AutoBoostService;
import com.sarabase.clearmaster.speedbooster.service.BatteryService;
import com.sarabase.clearmaster.speedbooster.service.ChatHeadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import unnamed.PreferenceHelper;
import unnamed.WhiteListFragment2;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void openSettings() {
        activity = TestApps.start();
        shadow = shadowOf(activity);
        TestApps.tap(activity.findViewById(R.id.btnSettings));
    }

    /**
     * Returns the class name of the next queued service start, or null when none is queued, so
     * tests can assert that nothing was started.
     */
    private String nextStartedService() {
        Intent intent = shadow.getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void optionsAreStoredAndStartOrStopTheirServices() {
        CheckBox autoBoost = activity.findViewById(R.id.checkboxAutoBoost);
        assertFalse(autoBoost.isChecked());
        activity.findViewById(R.id.viewAutoBoost).performClick();
        assertTrue(autoBoost.isChecked());
        assertTrue(PreferenceHelper.getBoolean(app, "auto_boost", false));
        // A checked option is shown with black text.
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.tvAutoBoost)).getCurrentTextColor());
        assertEquals(AutoBoostService.class.getName(), nextStartedService());
        activity.findViewById(R.id.viewAutoBoost).performClick();
        // Reading with a default of true shows that false was actually written, not just missing.
        assertFalse(PreferenceHelper.getBoolean(app, "auto_boost", true));
        assertEquals(AutoBoostService.class.getName(), shadow.getNextStoppedService().getComponent().getClassName());

        activity.findViewById(R.id.viewBatteryPercent).performClick();
        assertEquals(BatteryService.class.getName(), nextStartedService());
        activity.findViewById(R.id.viewFully).performClick();
        assertTrue(PreferenceHelper.getBoolean(app, "fully_battery", false));
        // The fully charged option stores its flag without queueing a service start.
        assertNull(nextStartedService());

        activity.findViewById(R.id.viewFloatingBooster).performClick();
        // Without overlay permission the row opens the system overlay permission screen and leaves
        // the box unchecked.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadow.getNextStartedActivity().getAction());
        assertFalse(((CheckBox) activity.findViewById(R.id.checkboxFloating)).isChecked());
        // Granting the permission in the shadow lets the next tap check the box and start the
        // floating head service.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.viewFloatingBooster).performClick();
        assertEquals(ChatHeadService.class.getName(), nextStartedService());

        activity.returnToHome();
        TestApps.tap(activity.findViewById(R.id.btnSettings));
        // Reopening settings reads the boxes back from preferences without starting or stopping
        // any service again.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkboxBatteryPercent)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.checkboxFloating)).isChecked());
        assertNull(nextStartedService());
        assertNull(shadow.getNextStoppedService());
    }

    @Test
    public void rowsShowTheWidgetDialogOnceRateShareAndOpenTheWhiteList() {
        // Advances the main looper two seconds so delayed work posted while the screen opened has
        // run before the clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.viewBoostWidget).performClick();
        activity.findViewById(R.id.viewBoostWidget).performClick();
        // Two taps on the widget row must show the dialog only once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        activity.findViewById(R.id.viewRate).performClick();
        // Rate opens the store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.viewShare).performClick();
        // Share starts a chooser whose wrapped intent is ACTION_SEND with text naming the package.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        TestApps.tap(activity.findViewById(R.id.viewWhiteList));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WhiteListFragment2);
    }
}
