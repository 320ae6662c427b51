/*
 * Static helpers that act on the system for the screens and services. getRunningApps lists running
 * packages other than this app and white-listed ones. boost kills each of them through
 * killBackgroundProcesses and returns the count. applyBatterySaver writes a plan to system
 * settings, the radios, sync and the ringer. rateApp and shareApp open this app's store page or a
 * share chooser. The white list is read through PreferenceHelper on every check.
 */
package unnamed;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.model.BatterySaver;
import com.sarabase.clearmaster.speedbooster.model.TaskInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's actions on the system: app checks, the boost, battery plans, rate and share.
 */
public class AppActions {
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static boolean isUserApp(ApplicationInfo info) {
        // A clear system flag means a user-installed app; updated system apps keep the flag and
        // count as system.
        return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static boolean isInWhiteList(Context context, String packageName) {
        // Each call creates a new PreferenceHelper and reads the list afresh; a null list means
        // nothing is white-listed.
        List<String> whiteList = new PreferenceHelper().getWhiteList(context);
        return whiteList != null && whiteList.contains(packageName);
    }

    /**
     * The running apps that are neither this app nor on the white list, one entry per package.
     */
    public static ArrayList<TaskInfo> getRunningApps(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        ArrayList<TaskInfo> tasks = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null result is treated like no processes and gives an empty list.
        if (processes == null) {
            return tasks;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process name such as pkg.name:service is cut at the colon, so it and pkg.name
            // count as the same package.
            String packageName = process.processName.split(":")[0];
            // seen.add returns false for a package already listed, which keeps one entry per
            // package. Because of the check order, the white list is read only once for each new
            // package.
            if (packageName.equals(context.getPackageName()) || !seen.add(packageName)
                    || isInWhiteList(context, packageName)) {
                continue;
            }
            try {
                // A name with no installed app throws NameNotFoundException and is skipped.
                ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                tasks.add(new TaskInfo(packageName, info.loadLabel(packageManager).toString()));
            } catch (PackageManager.NameNotFoundException e) {
                // A process that belongs to no installed app.
            }
        }
        return tasks;
    }

    public static void killApp(Context context, String packageName) {
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
    }

    /**
     * Kills the running apps outside the white list and returns how many there were.
     */
    public static int boost(Context context) {
        // The count is of packages that were asked to be killed; killBackgroundProcesses reports
        // nothing back.
        ArrayList<TaskInfo> tasks = getRunningApps(context);
        for (TaskInfo task : tasks) {
            killApp(context, task.getPackageName());
        }
        return tasks.size();
    }

    public static void applyBatterySaver(Context context, BatterySaver saver) {
        ContentResolver resolver = context.getContentResolver();
        // The mode is written before the level. Brightness maps the plan's 0-100 to the settings
        // range 0-255 with integer math: 40 gives 40 * 255 / 100 = 102. Writing these system
        // settings requires the write-settings permission to be granted first.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, saver.isAutoBrightness()
                ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, saver.getBrightness() * 255 / 100);
        // The timeout is written in ms, the same unit the plan stores.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, saver.getScreenTimeout());
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, saver.isHapticFeedback() ? 1 : 0);

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(saver.isWifi());
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth gives a null adapter, and the Bluetooth step is skipped.
        if (bluetooth != null) {
            if (saver.isBluetooth()) {
                bluetooth.enable();
            } else {
                bluetooth.disable();
            }
        }
        ContentResolver.setMasterSyncAutomatically(saver.isSync());
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // vibrate true sets the vibrate ringer and false the normal ringer; a plan cannot choose
        // silent.
        audioManager.setRingerMode(saver.isVibrate() ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL);
    }

    public static void rateApp(Context context) {
        // Opens the store page built from the store prefix and this app's package name.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + context.getPackageName())));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_text gets the app name and the store link as its two format arguments.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text,
                context.getString(R.string.app_name), STORE_URL + context.getPackageName()));
        // The chooser asks the user to pick the target app on every share.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
