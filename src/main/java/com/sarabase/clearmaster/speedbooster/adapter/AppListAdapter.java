/*
 * Shows AppItem rows from the shared row_app layout, with the action button set to Remove. A tap
 * reports the row's current position to ItemRemoveListener, which owns the list and must remove
 * the item and notify the adapter itself. The Holder defined here is also used by
 * WhiteListAdapter, which shows the check box instead.
 */
package com.sarabase.clearmaster.speedbooster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.model.AppItem;

import java.util.List;

/**
 * The white-listed apps, each row with a Remove button.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    /**
     * Called with the position at tap time, not at bind time, so the index stays correct after
     * earlier rows are removed.
     */
    public interface ItemRemoveListener {
        void onItemRemove(int position);
    }

    /**
     * One app row (row_app), shared with WhiteListAdapter.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final Button button;

        Holder(ViewGroup parent) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches the row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_app, parent, false));
            checkBox = itemView.findViewById(R.id.checkBox);
            button = itemView.findViewById(R.id.btnAction);
        }

        /**
         * Looks up the icon and label views on every bind instead of caching them. Only these two
         * are bound; each adapter sets the check box and button itself.
         */
        void bind(AppItem item) {
            ((ImageView) itemView.findViewById(R.id.imgIcon)).setImageDrawable(item.getIcon());
            ((TextView) itemView.findViewById(R.id.tvLabel)).setText(item.getLabel());
        }
    }

    /**
     * The list is held as given, not copied, so the listener's removals show up after it calls a
     * notify method.
     */
    private List<AppItem> items;
    private ItemRemoveListener listener;

    public AppListAdapter(List<AppItem> items, ItemRemoveListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(parent);
        // Set once at creation, because every row of this adapter has the same button text and
        // visibility.
        holder.button.setText(R.string.remove);
        holder.button.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.bind(items.get(position));
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or laid out, and it is passed on unchanged.
                listener.onItemRemove(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
