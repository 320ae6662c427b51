/*
 * Settings screen with four toggles (auto boost, floating booster, battery percentage, fully
 * charged battery) and rows for the white list, a widget help dialog, rating and sharing. Each
 * toggle's state is saved as a boolean through PreferenceHelper under its own key. When the
 * activity is created, the saved states are written into the checkboxes first, and only then are
 * change listeners attached. Tapping a row calls performClick on its checkbox, which flips it and
 * runs its listener. The listener recolors the label, saves the new state and, for three of the
 * toggles, starts or stops the matching service.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.MainActivity;
import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.service.AutoBoostService;
import com.sarabase.clearmaster.speedbooster.service.BatteryService;
import com.sarabase.clearmaster.speedbooster.service.ChatHeadService;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SettingFragment.class.getName();

    /**
     * Labels next to each checkbox; their text turns black when the option is on and grey when it
     * is off.
     */
    private TextView autoBoostTextView, floatingBoosterTextView, batteryPercentTextView,
            fullyBatteryTextView;
    private CheckBox autoBoostCheckBox, floatingBoosterCheckBox, batteryPercentCheckBox,
            fullyBatteryCheckBox;

    /**
     * Time of the last accepted widget-row tap, in elapsedRealtime milliseconds; it starts at 0,
     * so the first tap passes the check once the device has been up at least 1.5 seconds.
     */
    private long lastWidgetClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, container, false);

        LinearLayout viewAutoBoost = v.findViewById(R.id.viewAutoBoost);
        LinearLayout viewWhiteList = v.findViewById(R.id.viewWhiteList);
        LinearLayout viewBoostWidget = v.findViewById(R.id.viewBoostWidget);
        LinearLayout viewFloatingBooster = v.findViewById(R.id.viewFloatingBooster);
        LinearLayout viewBatteryPercent = v.findViewById(R.id.viewBatteryPercent);
        LinearLayout viewFully = v.findViewById(R.id.viewFully);
        LinearLayout viewRate = v.findViewById(R.id.viewRate);
        LinearLayout viewShare = v.findViewById(R.id.viewShare);

        autoBoostCheckBox = v.findViewById(R.id.checkboxAutoBoost);
        floatingBoosterCheckBox = v.findViewById(R.id.checkboxFloating);
        batteryPercentCheckBox = v.findViewById(R.id.checkboxBatteryPercent);
        fullyBatteryCheckBox = v.findViewById(R.id.checkboxFullyBattery);

        autoBoostTextView = v.findViewById(R.id.tvAutoBoost);
        floatingBoosterTextView = v.findViewById(R.id.tvFloatingBooster);
        batteryPercentTextView = v.findViewById(R.id.tvBatteryPercent);
        fullyBatteryTextView = v.findViewById(R.id.tvFully);

        // The rows, not the checkboxes, receive these taps; onClick maps each row's id to its
        // action.
        viewAutoBoost.setOnClickListener(this);
        viewWhiteList.setOnClickListener(this);
        viewBoostWidget.setOnClickListener(this);
        viewFloatingBooster.setOnClickListener(this);
        viewBatteryPercent.setOnClickListener(this);
        viewFully.setOnClickListener(this);
        viewRate.setOnClickListener(this);
        viewShare.setOnClickListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the checkboxes are set before any listener exists, so restoring a saved
        // state neither saves it again nor starts or stops a service.
        restoreSwitchStates();
        setupListeners();
    }

    /**
     * Reads each saved flag, defaulting to false when it was never set, and applies it to both the
     * checkbox and its label color.
     */
    private void restoreSwitchStates() {

        // Auto boost
        boolean autoBoostState = PreferenceHelper.getBoolean(getActivity(),
                "auto_boost", false);
        autoBoostCheckBox.setChecked(autoBoostState);
        setAutoBoostTextColor(autoBoostState);

        // Floating booster
        boolean floatingState = PreferenceHelper.getBoolean(getActivity(),
                "floating_booster", false);
        floatingBoosterCheckBox.setChecked(floatingState);
        setFloatingBoosterTextColor(floatingState);

        // Battery percentage
        boolean batteryPercentState = PreferenceHelper.getBoolean(getActivity(),
                "battery_percent", false);
        batteryPercentCheckBox.setChecked(batteryPercentState);
        setBatteryPercentTextColor(batteryPercentState);

        // Fully battery
        boolean fullyBatteryState = PreferenceHelper.getBoolean(getActivity(),
                "fully_battery", false);
        fullyBatteryCheckBox.setChecked(fullyBatteryState);
        setFullyBatteryTextColor(fullyBatteryState);
    }

    /**
     * Each listener updates the label color first, then persists the new state; it fires both for
     * direct checkbox taps and for row taps forwarded through performClick.
     */
    private void setupListeners() {

        // Auto boost
        autoBoostCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAutoBoostTextColor(isChecked);
                PreferenceHelper.setBoolean(getActivity(),
                        "auto_boost", isChecked);

                // The service follows the flag just saved; calling stopService for a service that
                // is not running does nothing.
                if (isChecked) {
                    startAutoBoostService();
                } else {
                    stopAutoBoostService();
                }
            }
        });

        // Floating booster
        floatingBoosterCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setFloatingBoosterTextColor(isChecked);
                PreferenceHelper.setBoolean(getActivity(),
                        "floating_booster", isChecked);

                if (isChecked) {
                    // The overlay permission is checked in onClick for row taps, not here.
                    getActivity().startService(new Intent(getActivity(), ChatHeadService.class));
                } else {
                    getActivity().stopService(new Intent(getActivity(), ChatHeadService.class));
                }
            }
        });

        // Battery percentage
        batteryPercentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBatteryPercentTextColor(isChecked);
                PreferenceHelper.setBoolean(getActivity(),
                        "battery_percent", isChecked);

                if (isChecked) {
                    getActivity().startService(new Intent(getActivity(), BatteryService.class));
                } else {
                    getActivity().stopService(new Intent(getActivity(), BatteryService.class));
                }
            }
        });

        // Fully battery
        fullyBatteryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag and the label change here; no service is started or stopped for
                // this option.
                setFullyBatteryTextColor(isChecked);
                PreferenceHelper.setBoolean(getActivity(),
                        "fully_battery", isChecked);
            }
        });
    }

    /**
     * Black marks an enabled option and grey_500 a disabled one; the three helpers below repeat
     * the same rule for their own labels.
     */
    private void setAutoBoostTextColor(boolean autoBoostState) {
        if (autoBoostState) {
            autoBoostTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            autoBoostTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_500));
        }
    }

    private void setFloatingBoosterTextColor(boolean floatingState) {
        if (floatingState) {
            floatingBoosterTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            floatingBoosterTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_500));
        }
    }

    private void setBatteryPercentTextColor(boolean batteryPercentState) {
        if (batteryPercentState) {
            batteryPercentTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            batteryPercentTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_500));
        }
    }

    private void setFullyBatteryTextColor(boolean fullyBatteryState) {
        if (fullyBatteryState) {
            fullyBatteryTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        } else {
            fullyBatteryTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_500));
        }
    }

    /**
     * Uses an explicit Intent for AutoBoostService; calling startService on a service that is
     * already running delivers the intent again rather than creating a second instance.
     */
    private void startAutoBoostService() {
        getActivity().startService(new Intent(getActivity(), AutoBoostService.class));
    }

    private void stopAutoBoostService() {
        getActivity().stopService(new Intent(getActivity(), AutoBoostService.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewAutoBoost:
                autoBoostCheckBox.performClick();
                break;

            case R.id.viewWhiteList:
                showFragment(new WhiteListFragment2(), false);
                break;

            case R.id.viewBoostWidget:
                // Taps closer than 1500 ms to the last accepted one are ignored, so the dialog is
                // not opened twice. For example, with lastWidgetClickTime at 10000, a tap at 11000
                // (gap 1000) does nothing, while one at 11600 (gap 1600) shows the dialog and
                // moves the mark to 11600.
                if (SystemClock.elapsedRealtime() - lastWidgetClickTime >= 1500) {
                    lastWidgetClickTime = SystemClock.elapsedRealtime();

                    showWidgetDialog(getActivity());
                }
                break;

            case R.id.viewFloatingBooster:
                // From Android 6.0 (API 23), drawing over other apps needs a runtime grant.
                // Without it, the row opens the system overlay settings page for this package and
                // leaves the checkbox unchanged, so the user must tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(getActivity())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                    } else {
                        floatingBoosterCheckBox.performClick();
                    }
                } else {
                    // Below API 23 there is no runtime overlay check, so the toggle flips
                    // directly.
                    floatingBoosterCheckBox.performClick();
                }
                break;

            case R.id.viewBatteryPercent:
                batteryPercentCheckBox.performClick();
                break;

            case R.id.viewFully:
                fullyBatteryCheckBox.performClick();
                break;

            case R.id.viewRate:
                // Rating and sharing are handed to AppActions, with the hosting activity as the
                // context.
                AppActions.rateApp(getActivity());
                break;

            case R.id.viewShare:
                AppActions.shareApp(getActivity());
                break;
        }
    }

    /**
     * Builds a one-button information dialog; its button only dismisses it, and no setting
     * changes.
     */
    private void showWidgetDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_mainactivity);
        builder.setTitle(getString(R.string.title_home_wiget));
        builder.setMessage(getString(R.string.description_home_wiget));
        builder.setPositiveButton(getString(R.string.got_it), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the toolbar title on every resume, so the title is applied again whenever this
        // fragment becomes visible.
        updateToolbar(getString(R.string.action_settings), MainActivity.ActionType.TYPE_CLEAN);
    }
}
