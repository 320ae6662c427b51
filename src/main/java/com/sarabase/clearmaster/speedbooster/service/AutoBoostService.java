/*
 * Registers a screen-off receiver in onCreate and removes it in onDestroy, so boosts happen only
 * while the service exists. Each screen-off calls AppActions.boost, which kills the running apps
 * outside the white list; the count it returns is ignored. The service is only started and returns
 * no binder.
 */
package com.sarabase.clearmaster.speedbooster.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import unnamed.AppActions;

/**
 * While running, boosts (kills the running apps outside the white list) each time the screen
 * turns off.
 */
public class AutoBoostService extends Service {

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppActions.boost(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // ACTION_SCREEN_OFF reaches only receivers registered at runtime like this one, not
        // receivers declared in the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
