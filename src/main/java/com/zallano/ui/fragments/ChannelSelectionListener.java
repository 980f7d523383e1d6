package com.zallano.ui.fragments;

import android.app.Activity;
import android.content.Intent;

import app.invite.WorkspaceInviteListener;
import io.melnolor.recyclerviewext.choice_modes.Selector;

/**
 * Keeps WorkspaceInviteChannelFragment's picked channels: each change is stored as its selection and
 * handed on: embedded, to the invite flow (its parent's onChannelsChanged); on its own screen, as the
 * activity result under "extras.channels", as a restore does.
 */
public final class ChannelSelectionListener implements Selector.OnSelectionChangedListener {
    public final WorkspaceInviteChannelFragment fragment;

    public ChannelSelectionListener(WorkspaceInviteChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(long[] previousIds, long[] currentIds) {
        fragment.selectedChannelIds = currentIds;
        if (!fragment.isEmbedded) {
            Intent data = new Intent();
            data.putExtra("extras.channels", currentIds);
            fragment.requireActivity().setResult(Activity.RESULT_OK, data);
        } else {
            ((WorkspaceInviteListener) fragment.getParentFragment()).onChannelsChanged(currentIds);
        }
    }
}
