/*
 * Lists the apps installed on the device on a new thread for each call and hands the list to a
 * listener the caller supplies.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Reads the installed apps off the UI thread; the listener is called on that background thread.
 */
public class AppLoader {

    public interface OnAppsLoadedListener {
        void onAppsLoaded(List<ApplicationInfo> list);
    }

    public void load(Context context, final OnAppsLoadedListener listener) {
        final PackageManager packageManager = context.getPackageManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Flags of 0 request no optional fields. The listener gets the list on the worker
                // thread, so it must post any view work back to the main thread itself.
                listener.onAppsLoaded(packageManager.getInstalledApplications(0));
            }
        }).start();
    }
}
