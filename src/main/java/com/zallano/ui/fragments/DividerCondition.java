package com.zallano.ui.fragments;

import io.melnolor.recyclerviewext.dividers.Dividers;

/** WorkspaceInviteChannelFragment's divider rule: a divider below every row of the channel list. */
public final class DividerCondition implements Dividers {
    public static final DividerCondition INSTANCE = new DividerCondition();

    @Override
    public boolean hasDivider(int position) {
        return true;
    }
}
