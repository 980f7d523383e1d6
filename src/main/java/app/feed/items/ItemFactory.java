/*
 * Creates adapter rows for a list: a header row carrying only a title, and a user row whose
 * snippet text is rendered with mentions styled. For the user row, the snippet passes through the
 * markup processor with markup and highlights cleared, then mentions applied from colorMap, the
 * given reference set and the current user id. users is assigned from outside, and getUsers throws
 * while it is unset.
 */
package app.feed.items;

import android.content.res.Resources;

import app.extensions.AppExtensionsKt;
import app.markdown.MarkupProcessor;
import app.model.LinkType;
import app.model.Reference;
import app.model.User2;
import app.ui.adapters.BaseItemAdapter;
import app.util2.Snippet;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;
import java.util.Set;

import text.reference.ReferenceProviders;

public final class ItemFactory {

    public final Resources.Theme theme;
    public final boolean isCompact;
    public final MarkupProcessor markupProcessor;
    public final Map<LinkType, ReferenceProviders> colorMap;
    public final long currentUserId;
    public Map<Long, ? extends User2> users;//set from outside

    @SuppressWarnings("unchecked")
    public ItemFactory(Resources.Theme theme,
                       MarkupProcessor markupProcessor,
                       Map<LinkType, ? extends ReferenceProviders> colorMap,
                       long currentUserId,
                       boolean isCompact) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(markupProcessor, "markupProcessor");
        this.theme = theme;
        this.markupProcessor = markupProcessor;
        // The unchecked cast only narrows the wildcard type; the same map object is stored.
        this.colorMap = (Map<LinkType, ReferenceProviders>) colorMap;
        this.currentUserId = currentUserId;
        this.isCompact = isCompact;
    }

    /**
     * Throws UninitializedPropertyAccessException if users was never assigned; the cast drops the
     * wildcard type.
     */
    @SuppressWarnings("unchecked")
    public final Map<Long, User2> getUsers() {
        Map<Long, ? extends User2> map = users;
        if (map == null) {
            Intrinsics.throwUninitializedPropertyAccessException("users");
            map = null;
        }
        return (Map<Long, User2>) map;
    }

    public final BaseItemAdapter.AdapterItem createTitleItem(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        // Header row with id -1 and type 4, carrying only the title; the other fields are empty or
        // false and the last argument is the constant 500.
        return new BaseItemAdapter.AdapterItem(-1L,
                4,
                null,
                title,
                null,
                null,
                false,
                false,
                false,
                500);
    }

    public final BaseItemAdapter.AdapterItem createUserItem(User2 user,
                                                            Snippet snippet,
                                                            Set<Reference> set) {
        Intrinsics.checkNotNullParameter(snippet, "snippet");
        // Runs the same steps as MarkupApplyAction: clear markup, clear highlights, then apply
        // mentions. It captures the set parameter along with this factory's colorMap and
        // currentUserId.
        class ApplyMentionsAction extends Lambda<Unit> implements Function1<MarkupProcessor.Builder, Unit> {
            public ApplyMentionsAction() {
                super(1);
            }

            @Override
            public Unit invoke(MarkupProcessor.Builder builder) {
                apply(builder);
                return Unit.INSTANCE;
            }

            public final void apply(MarkupProcessor.Builder builder) {
                Intrinsics.checkNotNullParameter(builder, "$this$with");
                builder.clearMarkup();
                builder.clearHighlights();
                builder.applyMentions(colorMap, set, currentUserId);
            }
        }
        MarkupProcessor markupProcessor = this.markupProcessor;
        // Only getText of the render result is used; styled text is not requested here.
        CharSequence text = markupProcessor.render(snippet.text, theme, new ApplyMentionsAction()).getText();
        // The final flag is false only for a bot in a compact list. For example, compact with bot
        // gives false, while non-compact with bot or compact with non-bot gives true.
        boolean bot = user.bot;
        // compact lists hide the bot marker
        return new BaseItemAdapter.AdapterItem(user.modelId, 3, AppExtensionsKt.getRecipient(user), null, text, null, false, bot, !isCompact || !bot, 104);
    }

}
