/*
 * Shows the whitelisted apps stored by PreferenceHelper as a list of icons and labels that can be
 * removed, or an empty-state text when none remain. Stored package names are resolved through
 * PackageManager into AppItem entries held in whiteListApps, the list the adapter displays.
 * Removing a row deletes the name from storage and from that list, and the add button opens
 * WhiteListFragment.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.MainActivity;
import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.adapter.AppListAdapter;
import com.sarabase.clearmaster.speedbooster.model.AppItem;

import java.util.ArrayList;
import java.util.List;

public class WhiteListFragment2 extends BaseFragment {

    private FrameLayout whiteListContainer;
    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * This list is shared with the adapter, which renders it directly, so every change must be
     * followed by a notify call.
     */
    private List<AppItem> whiteListApps = new ArrayList<>();
    private AppListAdapter whiteListAdapter;
    private PackageManager packageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageManager = getActivity().getPackageManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whitelist, container, false);

        whiteListContainer = v.findViewById(R.id.recyclerViewWhiteList);
        // The RecyclerView is created in code and added to the FrameLayout found under
        // recyclerViewWhiteList.
        recyclerView = new RecyclerView(getActivity());
        whiteListContainer.addView(recyclerView);

        emptyView = v.findViewById(R.id.tvNoItem);

        View btnAdd = v.findViewById(R.id.btnAddWhiteList);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new WhiteListFragment(), false);
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        whiteListAdapter = new AppListAdapter(whiteListApps, new AppListAdapter.ItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                // The package name is read from whiteListApps before the entry is removed, since
                // position would point at another item afterwards.
                store.removeFromWhiteList(getActivity(), whiteListApps.get(position).getPackageName());
                whiteListApps.remove(position);
                whiteListAdapter.notifyDataSetChanged();

                if (whiteListApps.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(whiteListAdapter);

        loadWhiteList();
    }

    private void loadWhiteList() {
        List<String> whiteList = new PreferenceHelper().getWhiteList(getActivity());

        // Emptiness is judged on the stored names, so if none of them resolves, the container is
        // still shown but has no rows.
        if (whiteList == null || whiteList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            whiteListContainer.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            whiteListContainer.setVisibility(View.VISIBLE);

            for (String packageName : whiteList) {
                ApplicationInfo info;
                // Packages that cannot be resolved (NameNotFoundException, for example after an
                // uninstall) are skipped but stay in storage.
                try {
                    info = packageManager.getApplicationInfo(packageName, 0);
                    whiteListApps.add(new AppItem(packageName,
                            info.loadLabel(packageManager).toString(),
                            info.loadIcon(packageManager), false));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            whiteListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment object, and so this list, can outlive its view; clearing it here keeps
        // loadWhiteList from appending duplicates when the view is recreated.
        whiteListApps.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the toolbar title to the white list string each time the fragment resumes.
        updateToolbar(getString(R.string.white_list), MainActivity.ActionType.TYPE_CLEAN);
    }
}
