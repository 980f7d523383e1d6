/*
 * Inflates one reaction cell, keeps its TextView for the adapter to fill, and sends clicks
 * anywhere on the row to a kind-0 ClickDispatcher carrying this holder and the picker callback.
 */
package app.reactionpicker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.ConfigFetchCallback;

import com.zallano.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link RecyclerView.ViewHolder} for displaying a reaction.
 */
public final class ReactionViewHolder extends RecyclerView.ViewHolder {

    public final TextView reactionView;

    public ReactionViewHolder(ViewGroup parent, ConfigFetchCallback onItemClickListener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reaction_picker_list_item_reaction, parent, false));

        // The layout must contain a TextView with id reaction; otherwise the null check or the
        // cast throws.
        View reaction = itemView.findViewById(R.id.reaction);
        Intrinsics.checkNotNullExpressionValue(reaction, "itemView.findViewById(R.id.reaction)");
        reactionView = (TextView) reaction;
        itemView.setOnClickListener(new ClickDispatcher(this, onItemClickListener, 0));
    }

}
