/*
 * Function that scores a Channel by ReferenceViewModel.matchRank of its name against the query
 * captured at construction, and serves as the primary sort key for channel suggestions.
 */
package app.references;

import app.model.Channel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChannelRankSelector extends Lambda implements Function1 {
    public final ReferenceViewModel viewModel;
    public final String query;

    public ChannelRankSelector(ReferenceViewModel viewModel, String query) {
        super(1);
        this.viewModel = viewModel;
        this.query = query;
    }

    @Override
    public Object invoke(Object value) {
        Channel channel = (Channel) value;
        ReferenceViewModel viewModel = this.viewModel;
        String name = channel.name;
        // matchRank takes the name as non-null, so a channel without a name throws here.
        Intrinsics.checkNotNullExpressionValue(name, "it.name");
        return ReferenceViewModel.matchRank(viewModel, name, this.query);
    }
}
