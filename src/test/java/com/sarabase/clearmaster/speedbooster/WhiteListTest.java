/*
 * Walks the white list screens with three user apps and one system app installed. It covers the
 * empty state, adding checked apps from the add screen, removing them one by one, and how the add
 * screen leaves out apps already listed and applies check-all.
 */
package com.sarabase.clearmaster.speedbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper store = new PreferenceHelper();
    private MainActivity activity;

    @Before
    public void installApps() {
        TestApps.install(false, "com.example.a", "com.example.b", "com.example.c");
        TestApps.install(true, "com.example.system");
        activity = TestApps.start();
    }

    private void openWhiteList() {
        TestApps.tap(activity.findViewById(R.id.btnSettings));
        TestApps.tap(activity.findViewById(R.id.viewWhiteList));
    }

    private RecyclerView list() {
        // The id names a container whose first child is the RecyclerView, used for both the list
        // and the add screen.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.recyclerViewWhiteList)).getChildAt(0);
    }

    private void openAddScreen() throws InterruptedException {
        TestApps.tap(activity.findViewById(R.id.btnAddWhiteList));
        // Waits until the background load has filled the adapter and every item has a laid-out
        // row, since the tests reach rows by position.
        TestApps.waitUntil(() -> list().getAdapter().getItemCount() > 0
                && list().getChildCount() == list().getAdapter().getItemCount());
    }

    private String label(int position) {
        return ((TextView) list().getChildAt(position).findViewById(R.id.tvLabel)).getText().toString();
    }

    @Test
    public void addsCheckedAppsThenRemovesThem() throws Exception {
        openWhiteList();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoItem).getVisibility());
        openAddScreen();
        assertEquals(4, list().getChildCount());
        // Rows 1 and 3 are com.example.a and com.example.c, as the stored list below confirms.
        TestApps.tap(list().getChildAt(1));
        TestApps.tap(list().getChildAt(3));
        assertTrue(((CheckBox) list().getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        // Adding saves the checked packages in list order and returns to the home screen.
        TestApps.tap(activity.findViewById(R.id.btnAddWhiteListAdd));
        assertEquals(Arrays.asList("com.example.a", "com.example.c"), store.getWhiteList(app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewHome).getVisibility());

        openWhiteList();
        // Removing the first row deletes com.example.a from storage and from the list at once.
        TestApps.tap(list().getChildAt(0).findViewById(R.id.btnAction));
        assertEquals(Arrays.asList("com.example.c"), store.getWhiteList(app));
        assertEquals(1, list().getChildCount());
        assertEquals("com.example.c", label(0));
        TestApps.tap(list().getChildAt(0).findViewById(R.id.btnAction));
        // Removing the last entry brings back the empty message.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoItem).getVisibility());
    }

    @Test
    public void leavingTheAddScreenBeforeItLoadsDoesNotCrash() throws InterruptedException {
        openWhiteList();
        TestApps.tap(activity.findViewById(R.id.btnAddWhiteList));
        // Leaves right after opening the add screen, while its app list is still loading on a
        // background thread.
        TestApps.leaveBeforeLoad(activity);
    }

    @Test
    public void addScreenLeavesListedAppsOutAndChecksAll() throws Exception {
        store.addToWhiteList(app, "com.example.b");
        // com.example.gone is stored but not installed, so the list shows only com.example.b.
        store.addToWhiteList(app, "com.example.gone");
        openWhiteList();
        assertEquals(1, list().getAdapter().getItemCount());
        openAddScreen();
        // com.example.b is already listed, so the add screen has one row fewer than before, and a
        // and c move to rows 1 and 2.
        assertEquals(3, list().getChildCount());
        assertEquals("com.example.a", label(1));
        assertEquals("com.example.c", label(2));

        // The header box checks every row, and a second tap clears them.
        TestApps.tap(activity.findViewById(R.id.checkBoxAddWhiteList));
        assertTrue(((CheckBox) list().getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        TestApps.tap(activity.findViewById(R.id.checkBoxAddWhiteList));
        assertFalse(((CheckBox) list().getChildAt(1).findViewById(R.id.checkBox)).isChecked());
    }
}
