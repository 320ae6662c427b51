/*
 * Shows the live battery level and a list of battery saver presets that can be expanded, edited,
 * added or applied. A broadcast receiver registered in onActivityCreated updates the percentage
 * text and bar, and onDestroyView unregisters it. The presets come from the store on first
 * display, or three defaults are built and saved when none are stored. Applying a preset marks it
 * as the only selected one, saves the whole list again and returns home.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.MainActivity;
import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.adapter.BatterySaverAdapter;
import com.sarabase.clearmaster.speedbooster.model.BatterySaver;

import java.util.ArrayList;
import java.util.List;

public class BatteryFragment extends BaseFragment {

	private static final String TAG = BatteryFragment.class.getName();

	private ProgressBar batteryProgressBar;
	private TextView percentageText;
	private FrameLayout batteryContainer;

	private RecyclerView recyclerView;
	private BatterySaverAdapter adapter;
	/**
	 * Made as an ArrayList in the constructor, so the casts passed to BatteryPlanFactory succeed.
	 */
	private List<BatterySaver> savers;
	/**
	 * Index of the row last toggled, or -1 when none has been.
	 */
	private int selectedIndex;

	public BatteryFragment() {
		selectedIndex = -1;
		savers = new ArrayList<>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_battery, container, false);

		batteryProgressBar = rootView.findViewById(R.id.progressBarBattery);
		percentageText = rootView.findViewById(R.id.tvPercentage);
		batteryContainer = rootView.findViewById(R.id.recyclerViewBattery);

		// The RecyclerView is created in code and added to the FrameLayout from the layout.
		recyclerView = new RecyclerView(getActivity());
		batteryContainer.addView(recyclerView);

		Button button = rootView.findViewById(R.id.btnAddmode);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Collapses the open row before leaving, so it shows closed when this screen comes
				// back.
				if (selectedIndex != -1) {
					savers.get(selectedIndex).setCollapsed(true);
				}
				showFragment(BatteryPlanFactory.newInstance(0, BatteryPlanFactory.MODE_NEW, (ArrayList<BatterySaver>) savers), false);
			}
		});

		return rootView;
	}

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stays 100 when the computed level is above 100.
			int percentage = 100;

			int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// Level divided by scale, as a percentage: level 45 with scale 100 gives 45.
			int currentLevel = (int) (((float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) / maxLevel) * 100f);

			if (currentLevel <= 100) {
				percentage = currentLevel;
			}

			percentageText.setText(String.valueOf(percentage));
			batteryProgressBar.setProgress(percentage);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registration here is paired with unregisterReceiver in onDestroyView.
		getActivity().registerReceiver(batteryReceiver, filter);

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new BatterySaverAdapter(getActivity(), savers,
				new BatterySaverAdapter.OnBatterySaverActionListener() {
					@Override
					public void onToggle(int position) {
						selectedIndex = position;
						// Works as an accordion: every other row collapses and the tapped row
						// flips between open and closed.
						for (int i = 0; i < savers.size(); i++) {
							if (i != position) {
								savers.get(i).setCollapsed(true);
							} else {
								if (savers.get(i).isCollapsed()) {
									savers.get(i).setCollapsed(false);
								} else {
									savers.get(i).setCollapsed(true);
								}
							}
						}
						adapter.notifyDataSetChanged();
					}
					@Override
					public void onEdit(int position) {
						if (selectedIndex != -1) {
							savers.get(selectedIndex).setCollapsed(true);
						}
						showFragment(BatteryPlanFactory.newInstance(position, savers.get(position).getMode(),
								(ArrayList<BatterySaver>) savers), false);
					}
					@Override
					public void onApply(int position) {
						AppActions.applyBatterySaver(getActivity(), savers.get(position));
						// The stored list is cleared and then written again after the selection
						// changes below.
						store.clearBatterySaverList(getActivity());

						// Exactly one preset, the applied one, stays selected, and every row
						// collapses.
						for (int i = 0; i < savers.size(); i++) {
							if (i != position) {
								savers.get(i).setSelected(false);
							} else {
								savers.get(i).setSelected(true);
							}
							savers.get(i).setCollapsed(true);
						}

						store.saveBatterySaverList(getActivity(), savers);
						adapter.notifyDataSetChanged();
						returnToHome();
					}
				});
		recyclerView.setAdapter(adapter);

		// A non-empty list means this fragment instance already holds the presets, as when its
		// view is rebuilt, so only the adapter is refreshed.
		if (savers.size() == 0) {
			if (store.getBatterySaverList(getActivity()) != null) {
				savers.addAll(store.getBatterySaverList(getActivity()));
				Log.i(TAG, "" + savers);
				adapter.notifyDataSetChanged();
			} else {
				// First run with nothing stored: three presets are built and saved at once, so the
				// next visit loads them from the store.
				savers.add(new BatterySaver(true, getString(R.string.super_saving), true, false, 0,
						15000, false, false, false, false, false, 0));
				savers.add(new BatterySaver(false, getString(R.string.normal), true, true, 30,
						60000, true, false, true, false, false, 1));
				savers.add(new BatterySaver(false, getString(R.string.custom), true, false, 0,
						15000, false, false, false, false, false, 2));
				store.saveBatterySaverList(getActivity(), savers);
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateToolbar(getString(R.string.battery_saver), MainActivity.ActionType.TYPE_BATTERY_PLAN);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(batteryReceiver);
	}

}
