/*
 * Lists drained apps in a RecyclerView with each app's icon, name, an estimated usage in mAh and a
 * check box. Binding goes through BatteryViewHolder.bind, which turns the app's usage ratio into a
 * figure against a fixed battery capacity and copies the app's checked flag to the box. Check box
 * changes are passed to an optional OnItemCheckListener as a position and the new state.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.common.util.NumberUtils;
import com.sdk.clean.model.DrainedApp;

import comyhj.rr.R;

import java.util.List;

public class BatteryScanAdapter extends RecyclerView.Adapter<BatteryScanAdapter.BatteryViewHolder> {

    private Context context;

    private List<DrainedApp> items;
    private LayoutInflater inflater;

    private OnItemCheckListener checkListener;
    /**
     * Capacity in mAh that every usage ratio is multiplied by; nothing in the adapter changes it.
     */
    private double batteryCapacity = 300.0;


    public BatteryScanAdapter(Context context, List<DrainedApp> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }
    
    @NonNull
    @Override
    public BatteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.battery_saver_scanning_recycle_item, parent, false);

        return new BatteryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull BatteryViewHolder holder, int position) {

        DrainedApp item = items.get(position);

        holder.bind(position, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    class BatteryViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView name;
        private ImageView icon;
        private TextView usage;

        BatteryViewHolder(@NonNull View v) {
            super(v);

            icon = v.findViewById(R.id.imgIcon);
            name = v.findViewById(R.id.tvAppName);
            usage = v.findViewById(R.id.tvUsage);
            checkBox = v.findViewById(R.id.chbBattery);
        }

        void bind(final int position, DrainedApp drainedApp) {
            // Clears the listener left by an earlier bind of this recycled row, so the setChecked
            // call below does not report a change for the old position.
            checkBox.setOnCheckedChangeListener(null);

            icon.setImageDrawable(drainedApp.getIcon());
            name.setText(drainedApp.getAppName());

            // Example: a usage ratio of 0.25 gives 0.25 × 300 = 75 before rounding.
            double max = drainedApp.getUsageRatio() * batteryCapacity;
            float result = NumberUtils.round(max, 2);
            // A tiny usage that rounds to 0, such as 0.00001 × 300 = 0.003, is shown as 0.01, so
            // no listed app reads as zero.
            if (result == 0) {
                result = 0.01f;
            }
            usage.setText(itemView.getContext().getResources().getString(R.string.battery_saver_mah_unit, String.valueOf(result)));


            checkBox.setChecked(drainedApp.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (checkListener != null) {
                        // Reports the position captured at bind time; the DrainedApp's own checked
                        // flag is not changed here.
                        checkListener.onItemCheckChanged(position, isChecked);
                    }
                }
            });

        }
    }

    public interface OnItemCheckListener {
        void onItemCheckChanged(int position, boolean isChecked);
    }
}
