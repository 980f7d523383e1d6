/*
 * Lists the strings in values, one per row. Each row is a Holder built from list_item_snooze
 * through BaseViewHolder with the adapter's click callback.
 */
package com.zallano.ui.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zallano.R;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

public class SnoozeAdapter extends RecyclerView.Adapter
{
    public OnItemClickListener callback;

    /**
     * The array is used as given: its length is the item count and each position indexes it
     * directly.
     */
    public final String[] values;

    public SnoozeAdapter(String[] values) {
        this.values = values;
    }

    @Override
    public int getItemCount() {
        return this.values.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // callback is passed as it stands when each holder is created, so a later change does not
        // reach holders that already exist.
        return new Holder(parent, this.callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder item = (Holder) holder;
        item.mTitle.setText(this.values[position]);
    }

    public static class Holder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        public TextView mTitle;

        public Holder(ViewGroup parent, OnItemClickListener callback) {
            super(R.layout.list_item_snooze, parent, callback);
        }
    }
}
