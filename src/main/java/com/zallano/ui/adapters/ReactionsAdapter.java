/*
 * Shows reaction labels in a RecyclerView, one row per label, with a row dimmed when its key is in
 * the selected list. keys and labels are parallel arrays indexed by adapter position, and listener
 * is handed to each new Holder.
 */
package com.zallano.ui.adapters;

import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;

import java.util.List;

public class ReactionsAdapter extends RecyclerView.Adapter<ReactionsAdapter.Holder> {

    public final String[] keys;
    public final CharSequence[] labels;
    public final List<String> selected;

    public OnItemClickListener listener;

    public ReactionsAdapter(@NonNull String[] keys, @NonNull CharSequence[] labels, @NonNull List<String> selected) {
        super();
        this.keys = keys;
        this.labels = labels;
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        // The count comes from labels, so keys must be at least as long, or onBindViewHolder
        // throws ArrayIndexOutOfBoundsException.
        return labels.length;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final String key = keys[position];
        final CharSequence label = labels[position];

        holder.mReaction.setText(label);
        // Selected reactions are drawn at 30% opacity and the others fully opaque; for example, if
        // selected contains the key at position 2, that row's text gets alpha 0.3.
        holder.mReaction.setAlpha(selected.contains(key) ? 0.3f : 1f);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // listener is read only when a holder is created, so it must be set before rows are
        // created.
        return new Holder(parent, listener);
    }

    public static class Holder extends BaseViewHolder {

        public TextView mReaction;

        public Holder(ViewGroup parent, OnItemClickListener listener) {
            super(R.layout.list_item_reaction, parent, listener);
        }

    }

}
