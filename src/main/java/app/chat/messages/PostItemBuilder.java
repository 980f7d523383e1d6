/*
 * Turns posts and drafts into FeedAdapter items and manages the list's pagination footer items.
 * buildItems emits one type 3 item per draft first, then one item per post through createPostItem.
 * Each item gets its snippet text rendered with links and images disabled and its titles from
 * buildTitle. The users and channels maps are assigned from outside and must be set before
 * buildItems reaches a draft or post, or it throws an uninitialized-property exception.
 * withPaginationItems works on a built list, adding or removing the trailing footer item for the
 * current pagination state.
 */
package app.chat.messages;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.avatars.AvatarPresets;
import app.markdown.MarkupProcessor;
import app.model.Channel;
import com.zallano.model.Draft;
import app.model.LinkType;
import app.model.Post;
import app.model.Reference;
import app.model.SendStatus;
import app.model.SystemMessage;
import app.model.User2;
import app.permission.rule.WorkspaceRule;
import app.text.SpanUtils;
import app.ui.adapters.FeedAdapter;
import app.util.AppHelpers;
import app.util2.ChannelState;
import app.util2.LongArrays;
import app.util2.MessageStatusText;
import app.util2.MessageStatusUtils;
import app.util2.Snippet;
import app.util2.TextHelper;
import app.util6.AppUtils;
import app.viewmodel.common.PaginationEvent;
import com.zallano.R;
import com.zallano.Twist;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableList;
import text.reference.ReferenceProviders;

public final class PostItemBuilder {
    public final Context context;
    public final Resources.Theme theme;
    public final MarkupProcessor markupProcessor;
    /**
     * Passed with the references and the current user id to applyStyles on every render, for posts
     * and drafts alike.
     */
    public final Map<LinkType, ReferenceProviders> styles;
    /**
     * Looked up by the current user id to give draft items an avatar; it is read only while
     * building drafts.
     */
    public Map<Long, ? extends User2> users;
    /**
     * Keyed by channel id. A missing entry yields a null channel, which drafts tolerate but
     * createPostItem rejects.
     */
    public Map<Long, ? extends Channel> channels;

    public final long currentUserId;
    /**
     * Forwarded only to the post status text; draft status text always gets false for both this
     * flag and isCompact.
     */
    public final boolean isInteractive;
    public final boolean isCompact;
    public PostItemBuilder(Context context, Resources.Theme theme, MarkupProcessor markupProcessor, Map<LinkType, ? extends ReferenceProviders> styles, long currentUserId, boolean isInteractive, boolean isCompact) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(markupProcessor, "markupProcessor");
        this.context = context;
        this.theme = theme;
        this.markupProcessor = markupProcessor;
        // Unchecked cast from the wildcard type; the builder only reads this map.
        this.styles = (Map<LinkType, ReferenceProviders>) styles;
        this.currentUserId = currentUserId;
        this.isInteractive = isInteractive;
        this.isCompact = isCompact;
    }

    /** The inbox view model's name for withPaginationItems. */
    public final List<FeedAdapter.AdapterItem> withPaginationState(List<FeedAdapter.AdapterItem> list, PaginationEvent paginationState) {
        return withPaginationItems(list, paginationState);
    }

    // Item type 4 is the "load more" footer, type 5 the loading footer.
    public final List<FeedAdapter.AdapterItem> withPaginationItems(List<FeedAdapter.AdapterItem> list, PaginationEvent paginationState) {
        List list2;
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(paginationState, "paginationState");
        // Kotlin read-only lists (mapped marker without the mutable marker) are copied. Any other
        // list is edited in place and the same instance is returned, so the caller's list changes
        // too.
        if (list instanceof KMappedMarker && !(list instanceof KMutableList)) {
            list2 = null;
        } else {
            list2 = list;
        }
        if (list2 == null) {
            list2 = CollectionsKt.toMutableList(list);
        }
        final List<FeedAdapter.AdapterItem> mutableList = (List) list2;
        // Only the last item is checked, so a footer is expected only at the end of the list.
        FeedAdapter.AdapterItem last = CollectionsKt.lastOrNull(mutableList);
        boolean removeLast = false;
        // Loading swaps a load-more footer for a loading one and adds none if loading is already
        // last. Example: [A, B, load-more] becomes [A, B, loading], while [A, loading] stays as
        // is.
        if (paginationState instanceof PaginationEvent.Loading) {
            if (last != null && last.type == 4) {
                removeLast = true;
            }
            if (removeLast) {
                mutableList.remove(last);
            }
            if (!(last != null && last.type == 5)) {
                mutableList.add(createLoadingItem());
            }
        } else if (Intrinsics.areEqual(paginationState, PaginationEvent.Initial.INSTANCE) || (paginationState instanceof PaginationEvent.Refreshed)) {
            if ((last != null && last.type == 4) || (last != null && last.type == 5)) {
                removeLast = true;
            }
            if (removeLast) {
                mutableList.remove(last);
            }
        } else if (Intrinsics.areEqual(paginationState, PaginationEvent.Stopped.INSTANCE) || (paginationState instanceof PaginationEvent.Failed)) {
            if (last != null && last.type == 5) {
                removeLast = true;
            }
            if (removeLast) {
                mutableList.remove(last);
            }
            if (!mutableList.isEmpty() && !(last != null && last.type == 4)) {
                mutableList.add(createLoadMoreItem());
            }
        }
        return mutableList;
    }

    public final FeedAdapter.AdapterItem createPostItem(final Post post, Channel channel, Snippet snippet, final Set<Reference> references, SendStatus sendStatus, boolean isMentioned, boolean showChannelLabel, boolean isCommentDraft, String currentUserType) {
        Intrinsics.checkNotNullParameter(snippet, "snippet");
        Intrinsics.checkNotNullParameter(currentUserType, "currentUserType");
        // Unread posts get item type 2, read ones type 1.
        int type = post.unread ? 2 : 1;
        // The builder is reset on each call, then links and images are turned off so the snippet
        // renders as preview text with only the reference styles applied.
        CharSequence build = this.markupProcessor.render(snippet.text, this.theme, new Function1() {
            @Override
            public Object invoke(Object o1) {
                MarkupProcessor.Builder builder = (MarkupProcessor.Builder) o1;
                Intrinsics.checkNotNullParameter(builder, "$this$with");
                builder.reset();
                builder.disableLinks();
                builder.disableImages();
                builder.applyStyles(styles, references, currentUserId);
                AppHelpers.setMaxWidthFromContext(builder, context);
                return Unit.INSTANCE;
            }
        }).build();
        boolean mutedUntilDate;
        // The post counts as muted only when toFutureDate gives a non-null result for mutedUntil.
        if (AppUtils.toFutureDate(post.mutedUntil) != null) {
            mutedUntilDate = true;
        } else {
            mutedUntilDate = false;
        }
        CharSequence buildStatusText = MessageStatusText.buildStatusText(this.context, this.theme, post.saved, post.unread, post.closed, isMentioned, post.pinned, sendStatus, post.lastUpdated, this.isInteractive, this.isCompact, mutedUntilDate);
        long workspaceId = post.workspaceId;
        long someChannelId = post.channelId;
        long postId = post.modelId;
        // The shown title carries the draft prefix when this post has a comment draft; the second
        // title never does.
        SpannedString title = buildTitle(post.title, isCommentDraft);
        SpannedString fastSearchTitle = buildTitle(post.title, false);
        Avatar avatar = snippet.avatar;
        CharSequence channelLabelSpan = AppUtils.channelLabelSpannable(channel, this.context, showChannelLabel);
        int size = app.util5.AppUtils.getSizeOrZero(channel);
        CharSequence channelText = channel == null ? null : AppUtils.formatChannelLabel(channel, this.context);
        Date lastUpdated = post.lastUpdated;
        boolean saved = post.saved;
        boolean closed = post.closed;
        // True when the current user id is in the post's participant array.
        boolean isParticipant = LongArrays.containsLong(post.participants, this.currentUserId);
        // A null channel gets past these steps, but the check below then throws
        // IllegalArgumentException, so every post needs its channel in the channels map.
        boolean isChannelArchived = channel == null ? false : channel.archived;
        boolean isUserMasked = AppHelpers.isUserMaskMessage((SystemMessage) post.systemMessage);
        long creatorId = snippet.creatorId;
        long someUserId = post.creator;
        long lastObjIndex = post.lastObjIndex;
        boolean pinned = post.pinned;
        Date pinnedTimestamp = post.pinnedTimestamp;
        long userId = this.currentUserId;
        if (channel == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // Permissions derive from the current user, the post, the channel's archived and joined
        // flags, and the user type string.
        WorkspaceRule workspaceRule = new WorkspaceRule(new ChannelState(userId, post, channel.archived, channel.joined, currentUserType));
        return new FeedAdapter.AdapterItem(type, workspaceId, someChannelId, postId, title, fastSearchTitle, build, avatar, buildStatusText, channelText, channelLabelSpan, size, lastUpdated, saved, closed, isParticipant, isChannelArchived, isUserMasked, creatorId, someUserId, lastObjIndex, sendStatus, pinned, pinnedTimestamp, mutedUntilDate, workspaceRule);
    }

    public final List<FeedAdapter.AdapterItem> buildItems(List<? extends Post> posts, List<Draft> drafts, Set<Long> mentionedPostsIds, Map<Long, Snippet> snippets, final Set<Reference> references, Set<Long> waitingIds, Set<Long> sendingIds, Set<Long> failIds, Set<Long> commentDraftPostIds, boolean showChannelLabel, String currentUserType) {
        Intrinsics.checkNotNullParameter(posts, "posts");
        Intrinsics.checkNotNullParameter(mentionedPostsIds, "mentionedPostsIds");
        Intrinsics.checkNotNullParameter(snippets, "snippets");
        Intrinsics.checkNotNullParameter(waitingIds, "waitingIds");
        Intrinsics.checkNotNullParameter(sendingIds, "sendingIds");
        Intrinsics.checkNotNullParameter(failIds, "failIds");
        Intrinsics.checkNotNullParameter(commentDraftPostIds, "commentDraftPostIds");
        Intrinsics.checkNotNullParameter(currentUserType, "currentUserType");
        // Drafts go in before posts, each group in its input order; a null drafts list means the
        // result holds posts only.
        ArrayList<FeedAdapter.AdapterItem> arrayList = new ArrayList<>();
        if (drafts != null) {
            for (final Draft draft : drafts) {
                Map<Long, ? extends Channel> map = this.channels;
                if (map != null) {
                    final Channel channel = map.get(draft.getChannelId());
                    // getValue throws NoSuchElementException when snippets has no entry for the
                    // draft's post id; posts below have the same requirement.
                    Snippet snippet = MapsKt.getValue(snippets, draft.getPostId());
                    // Drafts render through the realtime client rather than this builder's
                    // processor, with the same builder settings as posts.
                    CharSequence charSequence = Twist.getRealtimeClient().render(snippet.text, this.theme, new Function1() {
                        @Override
                        public Object invoke(Object o1) {
                            MarkupProcessor.Builder builder = (MarkupProcessor.Builder) o1;
                            Intrinsics.checkNotNullParameter(builder, "$this$with");
                            builder.reset();
                            builder.disableLinks();
                            builder.disableImages();
                            builder.applyStyles(styles, references, currentUserId);
                            AppHelpers.setMaxWidthFromContext(builder, context);
                            return Unit.INSTANCE;
                        }
                    }).build();
                    // Draft status text has every flag off and SYNCED status, so only the
                    // last-updated date varies.
                    CharSequence buildStatusText = MessageStatusText.buildStatusText(this.context, this.theme, false, false, false, false, false, SendStatus.SYNCED, draft.getLastUpdated(), false, false, false);
                    long workspaceId = draft.getWorkspaceId();
                    long someChannelId = draft.getChannelId();
                    long postId = draft.getPostId();
                    SpannedString buildTitle = buildTitle(draft.getTitle(), true);
                    SpannedString buildTitle2 = buildTitle(draft.getTitle(), false);
                    // Stays null if the current user is missing from users.
                    Avatar avatar = null;
                    Map<Long, ? extends User2> map2 = this.users;
                    if (map2 != null) {
                        User2 currentUser = map2.get(this.currentUserId);
                        if (currentUser != null) {
                            avatar = AvatarPresets.fromMember(currentUser);
                        }
                        CharSequence channelLabelSpannable = AppUtils.channelLabelSpannable(channel, this.context, showChannelLabel);
                        int sizeOrZero = app.util5.AppUtils.getSizeOrZero(channel);
                        Date date = draft.getLastUpdated();
                        boolean channelArchived = false;
                        if (channel != null) {
                            channelArchived = channel.archived;
                        }
                        // Type 3 marks a draft. Both creator fields take the draft's user id, and
                        // the item has no send status or permission rule.
                        FeedAdapter.AdapterItem someItem = new FeedAdapter.AdapterItem(3, workspaceId, someChannelId, postId, buildTitle, buildTitle2, charSequence, avatar, buildStatusText, null, channelLabelSpannable, sizeOrZero, date, false, false, false, channelArchived, false, draft.getUserId(), draft.getUserId(), 0L, null, false, null, false, null, 66249216);
                        arrayList.add(someItem);
                    } else {
                        // users is checked per draft, so a null users map throws only once a draft
                        // is reached.
                        Intrinsics.throwUninitializedPropertyAccessException("users");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channels");
                    throw null;
                }
            }
        }
        for (Post item : posts) {
            Map<Long, ? extends Channel> map3 = this.channels;
            if (map3 != null) {
                Channel channel = map3.get(Long.valueOf(item.channelId));
                // Send status comes from which of the waiting, sending or failed id sets holds the
                // post id; the mention and comment-draft flags are plain set membership.
                arrayList.add(createPostItem(item, channel, MapsKt.getValue(snippets, Long.valueOf(item.modelId)), references, MessageStatusUtils.resolveStatus(item.modelId, waitingIds, sendingIds, failIds), mentionedPostsIds.contains(Long.valueOf(item.modelId)), showChannelLabel, commentDraftPostIds.contains(Long.valueOf(item.modelId)), currentUserType));
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("channels");
                throw null;
            }
        }
        return arrayList;
    }

    /**
     * Footer items carry only their type: ids are zero and all text, dates and rules are null.
     */
    public final FeedAdapter.AdapterItem createLoadMoreItem() {
        return new FeedAdapter.AdapterItem(4, 0L, 0L, 0L, null, null, null, null, null, null, null, 0, null, false, false, false, false, false, 0L, 0L, 0L, null, false, null, false, null, 67108862);
    }

    public final FeedAdapter.AdapterItem createLoadingItem() {
        return new FeedAdapter.AdapterItem(5, 0L, 0L, 0L, null, null, null, null, null, null, null, 0, null, false, false, false, false, false, 0L, 0L, 0L, null, false, null, false, null, 67108862);
    }

    /**
     * Example: ("Plan", true) gives the accented draft label, a space, then "Plan"; (null, false)
     * or ("", false) gives just the untitled string. Non-empty titles go through
     * TextHelper.replaceEmojiSpans before being appended.
     */
    public final SpannedString buildTitle(String title, boolean showDraft) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (showDraft) {
            Resources.Theme theme = this.theme;
            String string = this.context.getString(R.string.post_draft);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.post_draft)");
            SpanUtils.appendAccentText(sb, theme, string);
            sb.append(' ');
        }
        boolean untitled;
        if (title == null || title.length() == 0) {
            untitled = true;
        } else {
            untitled = false;
        }
        if (untitled) {
            sb.append(this.context.getString(R.string.untitled));
        } else {
            sb.append(TextHelper.replaceEmojiSpans(title));
        }
        // Returns an immutable spanned copy of the builder's contents.
        return new SpannedString(sb);
    }
}
