package com.zallano.ui.fragments;

import com.zallano.ui.adapters.TimeZonesAdapter;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.widgets.preference.TimeZonesPreference;

import io.melnolor.recyclerviewext.choice_modes.MultiSelector;

/**
 * Row clicks of two lists, chosen by the construction id: 0 toggles a channel in the invite
 * screen's selection (WorkspaceInviteChannelFragment); 1 picks a time zone in the time zones
 * preference's dialog, hands it to the preference's change listener and closes the dialog.
 */
public final class ChannelOrTimeZoneSelectListener implements OnItemClickListener {
    public final Object target;
    public final int caseId;

    public ChannelOrTimeZoneSelectListener(Object target, int caseId) {
        this.target = target;
        this.caseId = caseId;
    }

    @Override
    public void onItemClick(int position, int type, long id) {
        if (caseId == 0) {
            MultiSelector selector = ((WorkspaceInviteChannelFragment) target).selector;
            selector.setSelected(id, !selector.isSelected(id));
            return;
        }
        TimeZonesPreference preference = (TimeZonesPreference) target;
        TimeZonesAdapter adapter = preference.adapter;
        // The first column of a row is the zone id.
        String timeZone = adapter.zones == null ? null : adapter.zones[position][0];
        preference.timeZoneQuery = timeZone;
        adapter.selectedZone = timeZone;
        adapter.notifyItemChanged(position);
        preference.callChangeListener(timeZone);
        if (preference.dialog != null) {
            preference.dialog.dismiss();
        }
    }
}
