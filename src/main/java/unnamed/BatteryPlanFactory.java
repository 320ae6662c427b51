/*
 * Shows a form for one battery-saving plan and fills it from the existing plan when editing. On
 * save it builds a new plan object from the widgets, replaces the edited plan's slot or appends to
 * the list given to newInstance, persists the whole list and shows the plan list screen again. The
 * list is changed in place, so the caller's copy sees the edit too.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.sarabase.clearmaster.speedbooster.MainActivity;
import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.model.BatterySaver;

import java.util.ArrayList;

/**
 * The plan editor. Mode 3 makes a new plan, saved with mode 2 and appended to the list; any other
 * mode edits the plan at position.
 */
public class BatteryPlanFactory extends BaseFragment {
	static final int MODE_NEW = 3;

	private int position, mode;
	private ArrayList<BatterySaver> savers;

	/**
	 * position is only read when mode is not MODE_NEW, so a new plan can pass any position.
	 */
	public static BatteryPlanFactory newInstance(int position, int mode, ArrayList<BatterySaver> savers) {
		BatteryPlanFactory fragment = new BatteryPlanFactory();
		fragment.position = position;
		fragment.mode = mode;
		fragment.savers = savers;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_battery_plan, container, false);
		final EditText name = rootView.findViewById(R.id.etName);
		final CheckBox autoBrightness = rootView.findViewById(R.id.cbAutoBrightness);
		final SeekBar brightness = rootView.findViewById(R.id.sbBrightness);
		final Spinner timeout = rootView.findViewById(R.id.spTimeout);
		final CheckBox wifi = rootView.findViewById(R.id.cbWifi);
		final CheckBox bluetooth = rootView.findViewById(R.id.cbBluetooth);
		final CheckBox sync = rootView.findViewById(R.id.cbSync);
		final CheckBox vibrate = rootView.findViewById(R.id.cbVibrate);
		final CheckBox haptic = rootView.findViewById(R.id.cbHaptic);
		final int[] timeouts = getResources().getIntArray(R.array.timeout_values);

		if (mode != MODE_NEW) {
			BatterySaver saver = savers.get(position);
			name.setText(saver.getName());
			autoBrightness.setChecked(saver.isAutoBrightness());
			brightness.setProgress(saver.getBrightness());
			// Selects the spinner entry whose value equals the stored timeout. With no match the
			// spinner keeps its default entry, and with duplicate values the last match wins.
			for (int i = 0; i < timeouts.length; i++) {
				if (timeouts[i] == saver.getScreenTimeout()) {
					timeout.setSelection(i);
				}
			}
			wifi.setChecked(saver.isWifi());
			bluetooth.setChecked(saver.isBluetooth());
			sync.setChecked(saver.isSync());
			vibrate.setChecked(saver.isVibrate());
			haptic.setChecked(saver.isHapticFeedback());
		}

		rootView.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String planName = name.getText().toString().trim();
				if (planName.isEmpty()) {
					name.setError(getString(R.string.empty_name));
					return;
				}
				// A new plan starts unselected. An edited plan keeps the selection flag of the
				// plan it replaces, so editing the active plan does not deselect it.
				boolean selected = mode != MODE_NEW && savers.get(position).isSelected();
				// The timeout is mapped back from the spinner index through the same value array.
				// A new plan is stored with mode 2 rather than MODE_NEW, so reopening it later
				// goes through the edit path.
				BatterySaver saver = new BatterySaver(selected, planName, true, autoBrightness.isChecked(),
						brightness.getProgress(), timeouts[timeout.getSelectedItemPosition()], wifi.isChecked(),
						bluetooth.isChecked(), sync.isChecked(), vibrate.isChecked(), haptic.isChecked(),
						mode == MODE_NEW ? 2 : mode);
				if (mode == MODE_NEW) {
					savers.add(saver);
				} else {
					savers.set(position, saver);
				}
				store.saveBatterySaverList(getActivity(), savers);
				showFragment(new BatteryFragment(), false);
			}
		});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateToolbar(getString(mode == MODE_NEW ? R.string.add_mode : R.string.edit),
				MainActivity.ActionType.TYPE_BATTERY_PLAN);
	}
}
