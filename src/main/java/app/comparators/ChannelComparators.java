package app.comparators;

import java.util.Comparator;

import app.ui.adapters.JoinChannelAdapter.JoinChannelItem;

import kotlin.text.StringsKt;

/** The order of the join-channel list. */
public final class ChannelComparators {
    /** Channel rows by channel name, ignoring case. */
    public static final Comparator<JoinChannelItem> BY_NAME =
            (first, second) -> StringsKt.compareTo(String.valueOf(first.title), String.valueOf(second.title), true);

    private ChannelComparators() {
    }
}
