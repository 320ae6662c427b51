/*
 * Hosts a home view with four buttons and a container that shows one fragment screen at a time.
 * showFragment hides home and replaces whatever fragment the container holds. returnToHome empties
 * the back stack, removes the remaining fragment and shows home again. The activity is also the
 * fragments' BaseFragment listener, so a screen changes the action bar's title and color through
 * setTitle and setType. onCreate must assign home before calling returnToHome, because both
 * returnToHome and showFragment use it.
 */
package com.sarabase.clearmaster.speedbooster;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import unnamed.AppActions;
import unnamed.AppManagerFragment;
import unnamed.BaseFragment;
import unnamed.BatteryFragment;
import unnamed.BoostResultFragment;
import unnamed.SettingFragment;

/**
 * The start: a home with four entries, and a container that shows one screen at a time over it.
 */
public class MainActivity extends AppCompatActivity implements BaseFragment.OnBaseFragmentListener, View.OnClickListener {

    /**
     * Each constant's ordinal indexes TYPE_COLORS, so the order here must match the order there.
     */
    public enum ActionType { TYPE_CLEAN, TYPE_BATTERY_PLAN, TYPE_CLEAN_UP }

    /**
     * Parallel to ActionType by ordinal: TYPE_BATTERY_PLAN, ordinal 1, takes the second color. A
     * constant added without a color here makes setType throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] TYPE_COLORS = { R.color.type_clean, R.color.type_battery_plan, R.color.type_clean_up };

    private View home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        home = findViewById(R.id.viewHome);
        findViewById(R.id.btnCleanUp).setOnClickListener(this);
        findViewById(R.id.btnBatterySaver).setOnClickListener(this);
        findViewById(R.id.btnAppManager).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
        // Every creation starts on home with the default title and color, and any fragment
        // restored into the container is removed.
        returnToHome();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCleanUp:
                // Running apps are gathered here, on the main thread, at the moment of the tap,
                // and handed to the result screen.
                showFragment(BoostResultFragment.newInstance(AppActions.getRunningApps(this)), false);
                break;
            case R.id.btnBatterySaver:
                showFragment(new BatteryFragment(), false);
                break;
            case R.id.btnAppManager:
                showFragment(new AppManagerFragment(), false);
                break;
            case R.id.btnSettings:
                showFragment(new SettingFragment(), false);
                break;
        }
    }

    /**
     * With addToStack false the replaced screen is not kept on the back stack; every home button
     * passes false.
     */
    public void showFragment(Fragment fragment, boolean addToStack) {
        home.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);
        if (addToStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void returnToHome() {
        FragmentManager manager = getSupportFragmentManager();
        // A null name with the inclusive flag pops every entry on the back stack.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // A fragment shown without the back stack stays in the container after the pop, so it is
        // removed explicitly.
        Fragment current = manager.findFragmentById(R.id.container);
        if (current != null) {
            manager.beginTransaction().remove(current).commit();
        }
        home.setVisibility(View.VISIBLE);
        setTitle(getString(R.string.app_name));
        setType(ActionType.TYPE_CLEAN);
    }

    @Override
    public void setTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void setType(ActionType action) {
        // The enum's ordinal picks the color resource, which is resolved to an int and set as a
        // solid action bar background.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                ContextCompat.getColor(this, TYPE_COLORS[action.ordinal()])));
    }
}
