/*
 * Adapts a list of AppGroup to an ExpandableListView. Group rows use the platform two-line item
 * with the title and count. Child rows reuse row_app, filled from each ApplicationInfo through the
 * PackageManager. The Uninstall button and the row itself each call back with the group and child
 * positions, and OnAppActionListener performs the action. IDs are plain positions and not stable,
 * so rows are rebound by position after the data changes.
 */
package com.sarabase.clearmaster.speedbooster.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.model.AppGroup;

import java.util.List;

/**
 * Groups of installed apps: a group row shows its title and count, a child row the app's icon and
 * label, with Uninstall on third-party rows (type 0). Tapping a child row shows its details.
 */
public class AppManagerAdapter extends BaseExpandableListAdapter {

    /**
     * Both callbacks receive the positions captured at bind time; the listener looks up the app in
     * its own groups list.
     */
    public interface OnAppActionListener {
        void onUninstall(int parentPos, int childPos);
        void onShowDetails(int parentPos, int childPos);
    }

    private Context context;
    private List<AppGroup> groups;
    private OnAppActionListener listener;
    /**
     * Fetched once in the constructor and used for every icon and label load.
     */
    private PackageManager packageManager;

    public AppManagerAdapter(Context context, List<AppGroup> groups, OnAppActionListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
        packageManager = context.getPackageManager();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of child rows comes from the size of the apps list; the count field is only
        // displayed in the group row.
        return groups.get(groupPosition).getApps().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getApps().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as IDs; since hasStableIds returns false, the list does not use them to
        // keep state across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is offered; a recycled row is fully rebound
            // below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_2, parent, false);
        }
        // The second line shows the stored count, which is set separately from the apps list.
        AppGroup group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(group.getTitle());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(group.getCount()));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_app, parent, false);
        }
        // loadIcon and loadLabel run on every bind, on the main thread, for each visible child.
        ApplicationInfo info = groups.get(groupPosition).getApps().get(childPosition);
        ((ImageView) convertView.findViewById(R.id.imgIcon)).setImageDrawable(info.loadIcon(packageManager));
        ((TextView) convertView.findViewById(R.id.tvLabel)).setText(info.loadLabel(packageManager));
        Button uninstall = convertView.findViewById(R.id.btnAction);
        uninstall.setText(R.string.uninstall);
        // Only type 0 groups show Uninstall; any other type, such as the type 1 system group,
        // hides the button.
        uninstall.setVisibility(groups.get(groupPosition).getType() == 0 ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind, so a recycled row reports the positions it now
        // shows, captured through the final parameters.
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUninstall(groupPosition, childPosition);
            }
        });
        // The row's own click listener handles the tap and routes it to onShowDetails.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShowDetails(groupPosition, childPosition);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
