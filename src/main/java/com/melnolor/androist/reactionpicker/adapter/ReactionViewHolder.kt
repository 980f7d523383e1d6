/*
 * Inflates one reaction row and keeps its TextView for ReactionsAdapter to fill. The click wrapper
 * is attached once per holder, so a recycled row bound to another reaction needs no new listener.
 */
package com.melnolor.androist.reactionpicker.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zallano.R
import listeners.OnItemClickListenerWrapper

class ReactionViewHolder(parent: ViewGroup, onItemClickListener: OnItemClickListener) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.reaction_picker_list_item_reaction,
            parent,
            false
        )
    ) {

    companion object {
        /**
         * Matches the 2 that ReactionsAdapter.onCreateViewHolder maps to this holder.
         */
        const val REACTION_VIEW_TYPE = 2
    }

    internal val reactionView: TextView = itemView.findViewById(R.id.reaction)

    init {
        itemView.setOnClickListener(OnItemClickListenerWrapper(this, onItemClickListener))
    }
}
