/*
 * The static helpers keep no state of their own. Every fake lives in Robolectric's package manager
 * and activity manager shadows, so each test sets up its own apps before starting the activity.
 */
package com.sarabase.clearmaster.speedbooster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: installs and runs apps in Robolectric's system services, starts the app and waits
 * for its background work.
 */
class TestApps {

    static void install(boolean system, String... packageNames) {
        for (String packageName : packageNames) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            // System apps get FLAG_SYSTEM and user apps no flags, which is what the app manager
            // groups by.
            info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Each call replaces the whole process list, and each process carries only its name, taken
     * from the package name.
     */
    static ActivityManager running(String... packageNames) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String packageName : packageNames) {
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
            process.processName = packageName;
            processes.add(process);
        }
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(processes);
        return manager;
    }

    static MainActivity start() {
        // setup runs the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void tap(View view) {
        view.performClick();
        // Idling after the click runs the fragment transactions and posts that the click queued on
        // the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaves the screen while its app list is still loading, then lets the load finish. */
    static void leaveBeforeLoad(MainActivity activity) throws InterruptedException {
        activity.returnToHome();
        shadowOf(Looper.getMainLooper()).idle();
        // The real sleep lets the background load finish. Idling then delivers its result to a
        // screen that is already gone.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 100 rounds, each advancing the looper 100 ms and sleeping 20 ms of real time
        // for background threads, so about two seconds of wall time pass before the test fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
