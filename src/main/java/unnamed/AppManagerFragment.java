/*
 * Lists installed apps in two expandable groups, user-installed apps other than this app and
 * system apps, and lets the user uninstall one or open its system details page. Loading runs
 * through AppLoader, and its callback posts the grouping work to the main thread. The group and
 * child indexes saved in onUninstall are read back in onActivityResult, so the uninstall result
 * removes the right row. The adapter holds the same groups list that is filled later, so each
 * change only needs a notifyDataSetChanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sarabase.clearmaster.speedbooster.MainActivity;
import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.adapter.AnimatedExpandableListView;
import com.sarabase.clearmaster.speedbooster.adapter.AppManagerAdapter;
import com.sarabase.clearmaster.speedbooster.model.AppGroup;

import java.util.ArrayList;
import java.util.List;

public class AppManagerFragment extends BaseFragment {

	private static final String TAG = AppManagerFragment.class.getName();

	private AnimatedExpandableListView expandableList;

	private AppManagerAdapter adapter;
	/**
	 * Position of the row whose uninstall was last requested, kept because the activity result
	 * does not say which app it was for.
	 */
	private int selectedGroup, selectedChild;

	/**
	 * Shared with the adapter, so it fills in place: index 0 holds third-party apps and index 1
	 * holds system apps once loading ends.
	 */
	private List<AppGroup> groups;
	/**
	 * Bound to the main looper, so posted runnables touch views on the UI thread even if the
	 * loader calls back from another thread.
	 */
	private Handler handler;

	public AppManagerFragment() {
		groups = new ArrayList<>();
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_app_manager, container, false);
		expandableList = rootView.findViewById(R.id.recyclerView);
		progressBar = rootView.findViewById(R.id.progressBarLoading);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter has to exist before loadGroups, because the load callback calls
		// notifyDataSetChanged on it.
		setupAdapter();
		loadGroups();
	}

	private void setupAdapter() {
		adapter = new AppManagerAdapter(getActivity(), groups, new AppManagerAdapter.OnAppActionListener() {
			@Override
			public void onUninstall(int parentPos, int childPos) {
				selectedGroup = parentPos;
				selectedChild = childPos;
				ApplicationInfo info = groups.get(parentPos).getApps().get(childPos);

				Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
				// The uninstaller is pointed at one package through a "package:" URI.
				intent.setData(Uri.parse("package:" + info.packageName));
				// Asks the uninstaller to send back a result code, which onActivityResult checks
				// for RESULT_OK.
				intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
				// Request code 1 must match the case in onActivityResult.
				startActivityForResult(intent, 1);
			}

			@Override
			public void onShowDetails(int parentPos, int childPos) {
				// Details open only for rows that have a package name, because the settings screen
				// is reached through a package URI.
				if (groups.get(parentPos).getApps().get(childPos).packageName != null) {
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					intent.setData(Uri.parse("package:" + groups.get(parentPos).getApps().get(childPos).packageName));
					getActivity().startActivity(intent);
				}
			}
		});

		expandableList.setAdapter(adapter);
	}

	private void loadGroups() {
		progressBar.setVisibility(View.VISIBLE);

		AppLoader appLoader = new AppLoader();
		// Only the load is started here, and the progress bar stays visible until the posted
		// runnable hides it.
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
						Log.i(TAG, "====---->>" + infoList.size());

						progressBar.setVisibility(View.GONE);
						if (infoList.size() != 0) {
							// 第三方程序，不含本应用
							AppGroup thirdApps = new AppGroup();
							thirdApps.setTitle(getString(R.string.third_party_apps));
							thirdApps.setType(0);
							List<ApplicationInfo> tempThird = new ArrayList<>();
							int thirdSize = 0;
							for (ApplicationInfo info : infoList) {
								// Leaves this app's own package out of the third-party group, so
								// the user cannot uninstall it from here.
								if (!info.packageName.equals(getActivity().getPackageName())) {
									if (AppActions.isUserApp(info)) {
										thirdSize++;
										tempThird.add(info);
									}
								}
							}
							thirdApps.setApps(tempThird);
							thirdApps.setCount(thirdSize);
							groups.add(thirdApps);

							// 系统程序
							AppGroup systemApps = new AppGroup();
							systemApps.setTitle(getString(R.string.system_apps));
							systemApps.setType(1);
							List<ApplicationInfo> tempSystem = new ArrayList<>();
							int sysSize = 0;
							for (ApplicationInfo info : infoList) {
								// Every app that isUserApp rejects goes to the system group, so
								// each loaded app ends up in at most one group.
								if (!AppActions.isUserApp(info)) {
									sysSize++;
									tempSystem.add(info);
								}
							}
							systemApps.setApps(tempSystem);
							systemApps.setCount(sysSize);
							groups.add(systemApps);

							adapter.notifyDataSetChanged();

							// Toggles group 0, the third-party group: a collapsed group expands
							// with animation, and an expanded one collapses.
							if (expandableList.isGroupExpanded(0)) {
								expandableList.collapseGroupWithAnimation(0);
							} else {
								expandableList.expandGroupWithAnimation(0);
							}
						}
					}
				};

				// Runs the grouping 100 ms later on the main thread.
				handler.postDelayed(runnable, 100);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Any other result, such as a cancelled dialog, leaves the list as it is.
			if (resultCode == Activity.RESULT_OK) {
				Log.d(TAG, "===--onActivityResult--->: user accepted the (un)install");
				// The row is removed by its remembered indexes and the group count follows it.
				AppGroup group = groups.get(selectedGroup);
				group.getApps().remove(selectedChild);
				// For example, removing one of 12 apps sets the count to 11, taken from the list
				// size.
				group.setCount(group.getApps().size());
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateToolbar(getString(R.string.app_manager), MainActivity.ActionType.TYPE_CLEAN);
	}

}
