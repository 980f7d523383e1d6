/*
 * Coroutine body that turns an in-memory user list into popup suggestions, without any database
 * query. Users are kept when their normalized name starts with the query, ignoring case. The
 * matches are sorted by match rank and then by name. Each becomes a popup item with a mention
 * reference, a profession line and an avatar. A null query gives a null result, and an empty query
 * keeps every user.
 */
package app.references;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.avatars.AvatarPresets;
import app.files.AppUtils;
import app.model.LinkType;
import app.model.Reference;
import app.model.User2;
import app.ui.adapters.ReferencePopupAdapter;
import app.util2.LinkUtils;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

@DebugMetadata(c = "com.zallano.viewmodel.references.ReferenceViewModel$findUsers$2", f = "ReferenceViewModel.kt", l = {}, m = "invokeSuspend")
public final class UserSearch extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $query;
    public final List<User2> $users;
    public final ReferenceViewModel viewModel;

    public UserSearch(String query, List<? extends User2> list, ReferenceViewModel viewModel, Continuation<? super UserSearch> continuation) {
        super(2, (Continuation) continuation);
        this.$query = query;
        this.$users = (List<User2>) list;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new UserSearch(this.$query, this.$users, this.viewModel, (Continuation) completion);
    }

    @Override
    public Object invoke(Object coroutineScope, Object continuation) {
        return new UserSearch(this.$query, this.$users, this.viewModel, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        List<User2> matches;
        // A failure passed in as the resume value is rethrown before filtering.
        AppUtils.throwIfFailure(value);
        String query = this.$query;
        List<User2> users = this.$users;
        ArrayList<ReferencePopupAdapter.AdapterItem> items = null;
        // A null query yields null, an empty one passes the whole list through unfiltered, and
        // anything else is filtered by prefix.
        if (query == null) {
            matches = null;
        } else if (query.length() == 0) {
            matches = users;
        } else {
            ArrayList<User2> filtered = new ArrayList<>();
            for (User2 user : users) {
                String name = user.name;
                Intrinsics.checkNotNullExpressionValue(name, "it.name");
                // Only the name is normalized, and the query is used as given. For example, "an"
                // keeps a user whose normalized name is "Anna" but drops "Joanna".
                if (StringsKt.startsWith(LinkUtils.normalizeForSearch(name), query, true)) {
                    filtered.add(user);
                }
            }
            matches = filtered;
        }
        if (matches != null) {
            ReferenceViewModel viewModel = this.viewModel;
            // Matches is non-null only when the query is, so the sort flag is true whenever this
            // line runs.
            Iterable sorted = ReferenceViewModel.sortIfNeeded(viewModel, matches, query != null, ComparisonsKt.compareBy(new UserRankSelector(viewModel, query), UserNameSelector.INSTANCE));
            if (sorted != null) {
                Objects.requireNonNull(this.viewModel.resources);
                items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
                for (User2 user : (Iterable<User2>) sorted) {
                    LinkType linkType = LinkType.USER;
                    String shortName = user.shortName;
                    Intrinsics.checkNotNullExpressionValue(shortName, "it.shortName");
                    // The reference text is the short name up to its first dot, or the whole short
                    // name when it has none, so "ab.cd" becomes "ab".
                    Reference reference = new Reference(linkType, StringsKt.substringBefore(shortName, ".", shortName), user.modelId);
                    String name = user.name;
                    Intrinsics.checkNotNullExpressionValue(name, "it.name");
                    String profession = app.utils.AppUtils.professionOrDefault(user);
                    Avatar avatar = AvatarPresets.fromMember(user);
                    // A user item has the name as its title and the profession as its subtitle,
                    // the flag true and an avatar, with no icon or size.
                    items.add(new ReferencePopupAdapter.AdapterItem(1, reference, name, profession, true, avatar, null, null));
                }
            }
        }
        return items;
    }
}
