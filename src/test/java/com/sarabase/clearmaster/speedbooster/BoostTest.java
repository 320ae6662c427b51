/*
 * Checks the clean-up flow end to end: which running apps are chosen, that each is killed in the
 * background, and that the progress view reaches 100 before the done state appears. A second case
 * covers an empty process list.
 */
package com.sarabase.clearmaster.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.os.Looper;
import android.view.View;

import com.sarabase.clearmaster.speedbooster.model.TaskInfo;
import com.sarabase.clearmaster.speedbooster.view.DonutProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    @Test
    public void cleanUpKillsTheAppsOutsideTheWhiteListAndShowsDone() throws Exception {
        TestApps.install(false, "com.example.a", "com.example.listed", "com.example.z");
        // The app's own package is listed as running too, so the task list shows it is left out
        // along with the white-listed package.
        ActivityManager manager = TestApps.running("com.example.a", "com.example.listed", "com.example.z",
                RuntimeEnvironment.getApplication().getPackageName());
        new PreferenceHelper().addToWhiteList(RuntimeEnvironment.getApplication(), "com.example.listed");
        final MainActivity activity = TestApps.start();

        TestApps.tap(activity.findViewById(R.id.btnCleanUp));
        // The chosen tasks travel to the boost screen as a parcelable list under the key boost in
        // the fragment's arguments.
        ArrayList<TaskInfo> tasks = activity.getSupportFragmentManager().findFragmentById(R.id.container)
                .getArguments().getParcelableArrayList("boost");
        assertEquals(2, tasks.size());
        assertEquals("com.example.a", tasks.get(0).getPackageName());
        assertEquals("com.example.z", tasks.get(1).getPackageName());
        assertEquals("Clean up", activity.getSupportActionBar().getTitle());

        TestApps.waitUntil(() -> activity.findViewById(R.id.btnDone).getVisibility() == View.VISIBLE);
        // The Robolectric shadow records the last package passed for killing, so com.example.z
        // shows the list was worked through to its end.
        assertEquals("com.example.z", shadowOf(manager).getBackgroundPackage());
        assertEquals(100, ((DonutProgress) activity.findViewById(R.id.progressBarBoost)).getProgress());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgBoostDone).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvBoostDone).getVisibility());

        TestApps.tap(activity.findViewById(R.id.btnDone));
        // Done removes the boost fragment from the container and shows the home view again.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.container));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewHome).getVisibility());
    }

    @Test
    public void cleanUpWithNothingRunningStillFinishes() throws Exception {
        final MainActivity activity = TestApps.start();
        TestApps.tap(activity.findViewById(R.id.btnCleanUp));
        // With nothing running the task list is empty, yet the done state still appears and the
        // progress still reads 100.
        TestApps.waitUntil(() -> activity.findViewById(R.id.btnDone).getVisibility() == View.VISIBLE);
        assertEquals(100, ((DonutProgress) activity.findViewById(R.id.progressBarBoost)).getProgress());
    }
}
