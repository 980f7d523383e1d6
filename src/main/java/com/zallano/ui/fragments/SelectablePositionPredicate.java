package com.zallano.ui.fragments;

import io.melnolor.recyclerviewext.dividers.Dividers;

/**
 * Dividers of the conversation details list: one below every row but the last.
 */
public final class SelectablePositionPredicate implements Dividers {
    public final ConversationEditFragment fragment;

    public SelectablePositionPredicate(ConversationEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean hasDivider(int position) {
        return position < fragment.adapter.getItemCount() - 1;
    }
}
