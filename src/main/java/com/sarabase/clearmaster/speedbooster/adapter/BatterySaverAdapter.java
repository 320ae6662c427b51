/*
 * Binds each BatterySaver to a row_battery_saver row. A radio button with the plan name is checked
 * for the selected plan, and a detail panel, hidden while the plan is collapsed, lists brightness,
 * timeout and the switches. The adapter never changes a plan itself. A row tap, Edit and Apply
 * each report the position to OnBatterySaverActionListener, which must update the list, for
 * example flip collapsed or move selected, and notify the adapter to show the change.
 */
package com.sarabase.clearmaster.speedbooster.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sarabase.clearmaster.speedbooster.R;
import com.sarabase.clearmaster.speedbooster.model.BatterySaver;

import java.util.List;

/**
 * The battery saver plans: a row shows the plan's name with a mark when it is the selected plan;
 * an opened (not collapsed) row shows the plan's settings with Edit and Apply.
 */
public class BatterySaverAdapter extends RecyclerView.Adapter<BatterySaverAdapter.Holder> {

    /**
     * onToggle comes from a tap anywhere on the row; onEdit and onApply come from the buttons in
     * the detail panel.
     */
    public interface OnBatterySaverActionListener {
        void onToggle(int position);
        void onEdit(int position);
        void onApply(int position);
    }

    /**
     * Holds only the row view; child views are looked up on each bind.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    private Context context;
    private List<BatterySaver> savers;
    private OnBatterySaverActionListener listener;

    public BatterySaverAdapter(Context context, List<BatterySaver> savers, OnBatterySaverActionListener listener) {
        this.context = context;
        this.savers = savers;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.row_battery_saver, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BatterySaver saver = savers.get(position);
        View row = holder.itemView;
        RadioButton name = row.findViewById(R.id.rbSelected);
        name.setText(saver.getName());
        name.setChecked(saver.isSelected());
        // GONE takes the panel out of the layout, so a collapsed row is only as tall as the name.
        // The detail text fills plan_detail in this order: brightness as the auto string or a
        // percent (40 gives 40%), the timeout in whole seconds by integer division (30000 ms gives
        // 30, 1500 gives 1), then on or off for Wi-Fi, Bluetooth, sync, vibrate and haptic
        // feedback.
        row.findViewById(R.id.viewDetail).setVisibility(saver.isCollapsed() ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.tvDetail)).setText(context.getString(R.string.plan_detail,
                saver.isAutoBrightness() ? context.getString(R.string.auto) : saver.getBrightness() + "%",
                saver.getScreenTimeout() / 1000, onOff(saver.isWifi()), onOff(saver.isBluetooth()),
                onOff(saver.isSync()), onOff(saver.isVibrate()), onOff(saver.isHapticFeedback())));
        // Each listener reads getAdapterPosition at click time, so the reported index follows the
        // row after earlier rows move.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToggle(holder.getAdapterPosition());
            }
        });
        row.findViewById(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEdit(holder.getAdapterPosition());
            }
        });
        row.findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onApply(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Picks the on or off string resource for one switch in the detail text.
     */
    private String onOff(boolean on) {
        return context.getString(on ? R.string.on : R.string.off);
    }

    @Override
    public int getItemCount() {
        return savers.size();
    }
}
