/*
 * Shows time zones from zones, each entry a pair of id and description, and checks the radio
 * button of the entry whose id equals selectedZone. getSelectedPosition finds that entry's index
 * by the same comparison. Callers set both fields directly and must notify the adapter afterwards.
 */
package com.zallano.ui.adapters;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class TimeZonesAdapter extends RecyclerView.Adapter
{
    public OnItemClickListener callback;

    public String selectedZone;

    /**
     * Each inner array needs at least two elements, with the id at 0 and the description at 1. A
     * null array means no rows.
     */
    public String[][] zones;

    @Override
    public int getItemCount() {
        String[][] zones = this.zones;
        // A null zones gives an empty list, so onBindViewHolder is not reached while it stays
        // null.
        return zones == null ? 0 : zones.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent, this.callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder item = (Holder) holder;
        String[][] zones = this.zones;
        if (zones != null) {
            String[] zone = zones[position];
            String id = zone[0];
            String description = zone[1];
            item.mTitleView.setText(id);
            item.mDescriptionView.setText(description);
            // The check is set on every bind, because a recycled holder keeps the check from its
            // previous row. A null selectedZone leaves every row unchecked.
            item.mRadioButton.setChecked(id.equals(this.selectedZone));
        }
    }

    /**
     * Linear scan that returns the first matching index. For example, zones {{"A","x"},{"B","y"}}
     * with selectedZone "B" gives 1, and an unknown or null zone gives -1.
     */
    public int getSelectedPosition() {
        if (this.zones == null || this.selectedZone == null) {
            return -1;
        }
        int i = 0;
        while (true) {
            String[][] zones = this.zones;
            if (i >= zones.length) {
                return -1;
            }
            if (zones[i][0].equals(this.selectedZone)) {
                return i;
            }
            i++;
        }
    }

    public static class Holder extends BaseViewHolder {
        @BindView(R.id.tv_description)
        public TextView mDescriptionView;
        @BindView(R.id.rb_radio)
        public RadioButton mRadioButton;
        @BindView(R.id.tv_title)
        public TextView mTitleView;

        public Holder(ViewGroup parent, OnItemClickListener callback) {
            super(R.layout.list_item_time_zone, parent, callback);
        }
    }
}
