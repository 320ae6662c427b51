/*
 * Starts each background service directly through Robolectric and checks both its effect and its
 * cleanup on destroy: the auto boost reaction to screen-off, the floating head window, and the
 * battery level notification.
 */
package com.sarabase.clearmaster.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;

import com.sarabase.clearmaster.speedbooster.service.AutoBoostService;
import com.sarabase.clearmaster.speedbooster.service.BatteryService;
import com.sarabase.clearmaster.speedbooster.service.ChatHeadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void autoBoostKillsRunningAppsWhenTheScreenTurnsOff() {
        TestApps.install(false, "com.example.a", "com.example.b");
        ActivityManager manager = TestApps.running("com.example.a");
        // Only create is run, so the screen-off handling must be registered during the service's
        // creation.
        ServiceController<AutoBoostService> service = Robolectric.buildService(AutoBoostService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper delivers the broadcast to registered receivers before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.a", shadowOf(manager).getBackgroundPackage());

        service.destroy();
        // After destroy a new running list with com.example.b is set. The last killed package
        // stays com.example.a, showing the receiver is gone.
        TestApps.running("com.example.b");
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.a", shadowOf(manager).getBackgroundPackage());
    }

    @Test
    public void floatingHeadBoostsOnTapAndGoesAway() {
        TestApps.install(false, "com.example.a");
        ActivityManager manager = TestApps.running("com.example.a");
        ServiceController<ChatHeadService> service = Robolectric.buildService(ChatHeadService.class).create();
        // The window manager shadow lists the views the service added as overlays, and exactly one
        // is expected after create.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE));
        assertEquals(1, windows.getViews().size());

        // Checked right after the click without idling, so the kill and the toast happen within
        // the click itself.
        windows.getViews().get(0).performClick();
        assertEquals("com.example.a", shadowOf(manager).getBackgroundPackage());
        // The toast count matches the single running app that was killed.
        assertEquals("Closed 1 apps", ShadowToast.getTextOfLatestToast());

        service.destroy();
        // Destroying the service must remove the overlay view.
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void batteryPercentNotificationFollowsTheLevelAndGoesAway() {
        ServiceController<BatteryService> service = Robolectric.buildService(BatteryService.class).create();
        // Level 45 of scale 50 must show as 90 percent in the notification title.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("Battery 90%", shadowOf(notifications).getAllNotifications().get(0).extras
                .getString(NotificationCompat.EXTRA_TITLE));

        service.destroy();
        // Destroy must cancel the notification, leaving none posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
