/*
 * Lists AppItems with the shared AppListAdapter.Holder and shows its check box. A row tap passes
 * the item's checked state at that moment, together with the position, to OnItemCheckedListener.
 * The adapter never flips the state, so the listener must call setChecked and notify the adapter
 * before the box changes.
 */
package com.sarabase.clearmaster.speedbooster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sarabase.clearmaster.speedbooster.model.AppItem;

import java.util.List;

/**
 * Apps that can be added to the white list, each row with a check box showing the item's state.
 * A tap on the row reports the item's current state; the listener decides the new one.
 */
public class WhiteListAdapter extends RecyclerView.Adapter<AppListAdapter.Holder> {

    public interface OnItemCheckedListener {
        void onItemChecked(boolean selected, int position);
    }

    private List<AppItem> items;
    private OnItemCheckedListener listener;

    public WhiteListAdapter(List<AppItem> items, OnItemCheckedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public AppListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppListAdapter.Holder holder = new AppListAdapter.Holder(parent);
        holder.checkBox.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AppListAdapter.Holder holder, int position) {
        final AppItem item = items.get(position);
        holder.bind(item);
        // The box shows the item's state as of this bind.
        holder.checkBox.setChecked(item.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is the one bound to this row and is read at tap time; true means it was
                // checked before this tap.
                listener.onItemChecked(item.isChecked(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
