/*
 * Lets the user pick user-installed apps that are not yet in the white list and add the checked
 * ones to it. Apps come from AppLoader; the result is filtered and shown on the main thread after
 * a short delay. Each row's checked state lives in the shared apps list, which the select-all box
 * and the per-row listener both change. The add button saves every checked package through the
 * store and returns home.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.MainActivity;
import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.adapter.WhiteListAdapter;
import com.sarabase.clearmaster.speedbooster.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class WhiteListFragment extends BaseFragment {

	private List<AppItem> apps;
	private WhiteListAdapter adapter;
	/**
	 * Fetched in onCreate and used later to load each app's label and icon.
	 */
	private PackageManager packageManager;

	private FrameLayout container;
	private RecyclerView recyclerView;
	private TextView emptyText;
	private LinearLayout addPanel;
	/**
	 * Bound to the main looper so the posted load result changes views on the UI thread.
	 */
	private Handler handler;

	public WhiteListFragment() {
		apps = new ArrayList<>();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageManager = getActivity().getPackageManager();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_whitelist_add, container, false);

		this.container = rootView.findViewById(R.id.recyclerViewWhiteList);
		recyclerView = new RecyclerView(getActivity());
		this.container.addView(recyclerView);

		emptyText = rootView.findViewById(R.id.tvNoItem);
		addPanel = rootView.findViewById(R.id.viewAdd);

		CheckBox checkBox = rootView.findViewById(R.id.checkBoxAddWhiteList);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Sets every row to the box's state, so checking it selects all apps and
				// unchecking it clears them all.
				for (int i = 0; i < apps.size(); i++) {
					apps.get(i).setChecked(isChecked);
				}
				adapter.notifyDataSetChanged();
			}
		});

		rootView.findViewById(R.id.btnAddWhiteListAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				for (AppItem app : apps) {
					if (app.isChecked()) {
						// Each checked app is added one at a time, and unchecked apps are left
						// out.
						store.addToWhiteList(getActivity(), app.getPackageName());
					}
				}
				returnToHome();
			}
		});

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new WhiteListAdapter(apps, new WhiteListAdapter.OnItemCheckedListener() {
			@Override
			public void onItemChecked(boolean selected, int position) {
				// Stores the inverse of the flag passed in as the row's new checked state.
				apps.get(position).setChecked(!selected);
				adapter.notifyDataSetChanged();
			}
		});

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);

		// Runs after the adapter is set, because the load callback notifies it.
		loadApps();
	}

	private void loadApps() {
		AppLoader appLoader = new AppLoader();
		appLoader.load(getActivity(), new AppLoader.OnAppsLoadedListener() {
			@Override
			public void onAppsLoaded(final List<ApplicationInfo> infoList) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// The user may have left the screen before the apps were loaded.
						if (!isAdded()) {
							return;
						}
						if (infoList.size() != 0) {
							for (ApplicationInfo info : infoList) {
								// Only user apps that are not already in the white list are
								// offered.
								if (AppActions.isUserApp(info) && !AppActions.isInWhiteList(getActivity(), info.packageName)) {
									apps.add(new AppItem(info.packageName, info.loadLabel(packageManager).toString(),
											info.loadIcon(packageManager), false));
								}
							}

							adapter.notifyDataSetChanged();
						}

						// With no apps to offer, the list and add panel hide and the empty message
						// shows; this also covers a loader that returned nothing.
						if (apps.size() == 0) {
							container.setVisibility(View.GONE);
							addPanel.setVisibility(View.GONE);
							emptyText.setVisibility(View.VISIBLE);
						} else {
							container.setVisibility(View.VISIBLE);
							addPanel.setVisibility(View.VISIBLE);
							emptyText.setVisibility(View.GONE);
						}
					}
				};

				// The filtering and view changes run 100 ms later on the main thread.
				handler.postDelayed(runnable, 100);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		updateToolbar(getString(R.string.add_to_white_list), MainActivity.ActionType.TYPE_CLEAN);
	}

}
