/*
 * Keeps one ongoing notification titled with the battery percent while the service runs. onCreate
 * gets the NotificationManager, creates the low-importance channel on Android O and later, and
 * then registers for ACTION_BATTERY_CHANGED. onDestroy unregisters and cancels the notification.
 * Every update reuses NOTIFICATION_ID, so it replaces the single notification instead of adding
 * new ones.
 */
package com.sarabase.clearmaster.speedbooster.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.sarabase.clearmaster.speedbooster.R;

/**
 * While running, keeps a notification with the battery percent, updated on each battery change.
 */
public class BatteryService extends Service {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "battery_percent";

    private NotificationManager notificationManager;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Integer math multiplies before dividing so the ratio is not truncated to 0: level 45
            // of scale 50 gives 4500 / 50 = 90. Missing extras default to level 0 and scale 100.
            int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            notificationManager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_mainactivity)
                    .setContentTitle(getString(R.string.battery_level, percent))
                    .setOngoing(true)
                    .build());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.battery_percent), NotificationManager.IMPORTANCE_LOW));
        }
        // Registered last because the sticky battery broadcast is delivered right after
        // registering, and the receiver needs notificationManager and, on O and later, the
        // channel.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        // Cancelled after unregistering, so no later update can post the notification again.
        notificationManager.cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
