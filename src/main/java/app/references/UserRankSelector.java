/*
 * Function that scores a User2 by ReferenceViewModel.matchRank of its name against the captured
 * query, and is the primary sort key for user suggestions. Both the user and its name must be
 * non-null, or the intrinsic checks throw.
 */
package app.references;

import app.model.User2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserRankSelector extends Lambda implements Function1 {
    public final ReferenceViewModel viewModel;
    public final String query;

    public UserRankSelector(ReferenceViewModel viewModel, String query) {
        super(1);
        this.viewModel = viewModel;
        this.query = query;
    }

    @Override
    public Object invoke(Object value) {
        User2 user = (User2) value;
        Intrinsics.checkNotNullParameter(user, "it");
        ReferenceViewModel viewModel = this.viewModel;
        String name = user.name;
        Intrinsics.checkNotNullExpressionValue(name, "it.name");
        return ReferenceViewModel.matchRank(viewModel, name, this.query);
    }
}
