package app.sort;

import java.util.Comparator;

import app.model.Channel;
import kotlin.text.StringsKt;

/** The order of channels in lists: by name, ignoring case. */
public final class ChannelComparators {
    public static final Comparator<Channel> DEFAULT = (c1, c2) -> StringsKt.compareTo(c1.name, c2.name, true);

    private ChannelComparators() {
    }
}
