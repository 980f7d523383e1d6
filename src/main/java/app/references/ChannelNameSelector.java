/*
 * Singleton one-argument function that returns a Channel's name, used as the second sort key after
 * match rank in ChannelSearch.
 */
package app.references;

import app.model.Channel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class ChannelNameSelector extends Lambda implements Function1 {
    public static final ChannelNameSelector INSTANCE = new ChannelNameSelector();

    public ChannelNameSelector() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return ((Channel) value).name;
    }
}
