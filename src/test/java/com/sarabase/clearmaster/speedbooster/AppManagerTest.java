/*
 * Drives the app manager screen through Robolectric with two user apps and one system app
 * installed. Setup taps the home button and waits for the background load to fill the expandable
 * list. The tests then check grouping, the uninstall round trip through an activity result, the
 * details link, and leaving the screen early.
 */
package com.sarabase.clearmaster.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;

import com.sarabase.clearmaster.speedbooster.adapter.AnimatedExpandableListView;
import com.sarabase.clearmaster.speedbooster.model.AppGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private MainActivity activity;
    private AnimatedExpandableListView list;

    @Before
    public void openAppManager() throws InterruptedException {
        TestApps.install(false, "com.example.a", "com.example.b");
        TestApps.install(true, "com.example.system");
        activity = TestApps.start();
        TestApps.tap(activity.findViewById(R.id.btnAppManager));
        list = activity.findViewById(R.id.recyclerView);
        // Waiting for more than two visible rows means the rows of the expanded first group are
        // laid out. Row 0 is its header and row 1 its first app, which the tests reach through
        // getChildAt(1).
        TestApps.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2 && list.getChildCount() > 2);
    }

    private AppGroup group(int position) {
        return (AppGroup) list.getExpandableListAdapter().getGroup(position);
    }

    @Test
    public void groupsAppsAndUninstallsAndShowsDetails() {
        assertEquals("App manager", activity.getSupportActionBar().getTitle());
        assertEquals(2, group(0).getCount());
        assertEquals("com.example.a", group(0).getApps().get(0).packageName);
        assertEquals(1, group(1).getCount());
        assertEquals("com.example.system", group(1).getApps().get(0).packageName);
        assertTrue(list.isGroupExpanded(0));

        ShadowActivity shadow = shadowOf(activity);
        // The uninstall goes out through startActivityForResult. Returning RESULT_OK makes the
        // screen drop the row, leaving com.example.b as the only user app.
        list.getChildAt(1).findViewById(R.id.btnAction).performClick();
        Intent uninstall = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.a", uninstall.getDataString());
        shadow.receiveResult(uninstall, Activity.RESULT_OK, null);
        assertEquals(1, group(0).getCount());
        assertEquals("com.example.b", group(0).getApps().get(0).packageName);

        // After the removal row 1 is com.example.b, and tapping the row itself, not its button,
        // opens the system app details page.
        list.getChildAt(1).performClick();
        Intent details = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.b", details.getDataString());
    }

    @Test
    public void cancelledUninstallKeepsTheRow() {
        list.getChildAt(1).findViewById(R.id.btnAction).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result must leave both the count and the list of apps unchanged.
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertEquals(2, group(0).getCount());
        assertEquals(2, group(0).getApps().size());
    }

    @Test
    public void leavingBeforeTheListLoadsDoesNotCrash() throws InterruptedException {
        // Setup already opened and loaded the screen, so the test goes home and opens it again to
        // catch a load still in flight.
        activity.returnToHome();
        TestApps.tap(activity.findViewById(R.id.btnAppManager));
        TestApps.leaveBeforeLoad(activity);
    }
}
