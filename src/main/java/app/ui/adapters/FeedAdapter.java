/*
 * Supplies a RecyclerView with rows described by immutable AdapterItem values kept in the items
 * list, where each item's type picks one of six view types: 0 for a channel header, 1 to 3 for
 * post rows, 4 for progress and 5 for retry. onCreateViewHolder builds the holder for a type and
 * passes in the Glide RequestManager, the compact flag and the click listeners. onBindViewHolder
 * then fills header and post rows from the item at the position, and for post rows it looks up the
 * author in users by snippetCreator. Both listeners must be set before rows are created, and users
 * must be filled before rows are bound. AdapterItem adds value equality and two mask-driven
 * helpers, one for copying and one for defaulting; Item is a separate plain record of a thread
 * row.
 */
package app.ui.adapters;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.list.holders.BaseViewHolder;
import app.list.holders.ChannelTitleViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import app.list.holders.PostViewHolder;
import app.list.holders.ProgressViewHolder;
import app.list.holders.RetryViewHolder;
import app.model.SendStatus;
import app.model.User2;
import app.permission.rule.Operation;
import app.permission.PermissionChecker;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class FeedAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Must be assigned before the first post or retry row is created, because getItemClickListener
     * fails when it is null. Holders receive the listener object at creation, so assigning a new
     * one later does not reach holders that already exist.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * Needed before any post row (types 1 to 3) is created; it can be assigned here directly or
     * through setOnItemLongClickListener.
     */
    public OnItemLongClickListener onItemLongClickListener;
    /**
     * Authors keyed by user id. Every snippetCreator of a bound post row needs an entry with a
     * non-null value, or onBindViewHolder fails.
     */
    public Map<Long, User2> users;
    public final RequestManager glide;
    /**
     * Handed to every PostViewHolder at creation; it is final, so a different density needs a new
     * adapter.
     */
    public final boolean compact;
    /**
     * Backing list for every position. Nothing in this class calls the notify methods, so code
     * that changes this list must notify the adapter itself.
     */
    public final List<AdapterItem> items = new ArrayList();

    public FeedAdapter(RequestManager requestManager, boolean compact) {
        // glide must be non-null; the call fails immediately otherwise.
        Intrinsics.checkNotNullParameter(requestManager, "glide");
        this.glide = requestManager;
        this.compact = compact;
        this.users = new LinkedHashMap();
        // With stable ids on, getItemId returns postId, so each row in items needs a distinct
        // postId. Two rows left at the defaulted -1, for example, would share an id.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return this.items.get(i).postId;
    }

    @Override
    public int getItemViewType(int i) {
        // The item's type is returned unchanged as the view type, so it must be 0 to 5 or
        // onCreateViewHolder throws.
        return this.items.get(i).type;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Dispatches on the holder's type rather than the item's. The two match because
        // RecyclerView only binds a holder to positions of the type it was created for.
        int viewType = holder.getItemViewType();
        if (viewType == 1 || viewType == 2 || viewType == 3) {
            AdapterItem adapterItem = this.items.get(i);
            PostViewHolder postViewHolder = (PostViewHolder) holder;
            // getValue throws NoSuchElementException when the id is absent, and the null check
            // below fails on a null value, so users must be filled before binding.
            User2 user = MapsKt.getValue(this.users, Long.valueOf(adapterItem.snippetCreator));
            Intrinsics.checkNotNullParameter(user, "user");
            // Only these seven pieces of the item reach a post row; date, pinned, muted and the
            // other fields have no effect on binding here.
            postViewHolder.bind(user, adapterItem.itemTitle, adapterItem.snippet, adapterItem.snippetAvatar, adapterItem.infoText, adapterItem.label, adapterItem.archived);
        } else if (viewType == 0) {
            ChannelTitleViewHolder channelTitleViewHolder = (ChannelTitleViewHolder) holder;
            AdapterItem adapterItem = this.items.get(i);
            Intrinsics.checkNotNullParameter(adapterItem, "item");
            channelTitleViewHolder.channelTitleView.setText(adapterItem.itemTitle);
            channelTitleViewHolder.channelInfoView.setText(adapterItem.infoText);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        BaseViewHolder baseViewHolder;
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        // Each case pairs with a type from getItemViewType. Types 1, 2 and 3 all build a
        // PostViewHolder in the same way, and type 2 differs only by its bold content text.
        switch (i) {
            case 0:
                baseViewHolder = new ChannelTitleViewHolder(viewGroup, null);
                break;
            case 1:
                // Both listener getters throw when their field is unset, so post rows cannot be
                // created until both listeners are assigned.
                baseViewHolder = PostViewHolder.create(viewGroup, this.glide, this.compact, getItemClickListener(), getItemLongClickListener());
                break;
            case 2:
                PostViewHolder postViewHolder = PostViewHolder.create(viewGroup, this.glide, this.compact, getItemClickListener(), getItemLongClickListener());
                baseViewHolder = postViewHolder;
                TextView textView = postViewHolder.content;
                // The bold style is set once per holder at creation, which works
                // only because type 2 is its own view type. RecyclerView never hands these holders
                // to type 1 or 3 rows, so the bold text does not leak into them. Moving this into
                // onBindViewHolder would need an explicit reset for the other types.
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                TextView textView2 = postViewHolder.content;
                textView2.setTypeface(textView2.getTypeface(), Typeface.BOLD);
                break;
            case 3:
                baseViewHolder = PostViewHolder.create(viewGroup, this.glide, this.compact, getItemClickListener(), getItemLongClickListener());
                break;
            case 4:
                baseViewHolder = new ProgressViewHolder(viewGroup);
                break;
            case 5:
                // Retry rows take only the click listener, so they can be created without a
                // long-click listener.
                baseViewHolder = new RetryViewHolder(viewGroup, getItemClickListener());
                break;
            default:
                // Reached for any type outside 0 to 5, which can only come from an AdapterItem
                // built with such a type.
                throw new IllegalArgumentException(Intrinsics.stringPlus("unknown view type: ", Integer.valueOf(i)));
        }
        return baseViewHolder;
    }

    /**
     * Same index rules as List.get: a position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException.
     */
    public final AdapterItem getItem(int i) {
        return this.items.get(i);
    }

    public final OnItemClickListener getItemClickListener() {
        // Reads the public field and raises an uninitialized-property error when it is null. The
        // trailing throw is never reached, because that call always throws.
        OnItemClickListener itemClickListener = this.onItemClickListener;
        if (itemClickListener != null) {
            return itemClickListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
        throw null;
    }

    public final OnItemLongClickListener getItemLongClickListener() {
        // Same contract as getItemClickListener, applied to the long-click field.
        OnItemLongClickListener itemLongClickListener = this.onItemLongClickListener;
        if (itemLongClickListener != null) {
            return itemLongClickListener;
        }
        Intrinsics.throwUninitializedPropertyAccessException("onItemLongClickListener");
        throw null;
    }

    /**
     * The click listener has no matching setter and is assigned through its public field.
     */
    public final void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.onItemLongClickListener = itemLongClickListener;
    }

    /**
     * Immutable description of one row. equals and hashCode cover all 26 fields, so two items are
     * equal only when every field matches.
     */
    public static final class AdapterItem {
        public final int type;
        public final long workspaceId;
        public final long channelId;
        public final long postId;
        public final CharSequence itemTitle;
        public final CharSequence postTitle;
        public final CharSequence snippet;
        public final Avatar snippetAvatar;
        public final CharSequence infoText;
        public final CharSequence channelName;
        public final CharSequence label;
        public final int labelColor;
        public final Date date;
        public final boolean saved;
        public final boolean closed;
        public final boolean followed;
        public final boolean archived;
        public final boolean masked;
        public final long snippetCreator;
        public final long postCreator;
        public final long lastObjectIndex;
        /**
         * The only field checked for null at construction; hashCode calls state.hashCode()
         * directly and depends on that check.
         */
        public final SendStatus state;
        public final boolean pinned;
        public final Date pinnedTimestamp;
        public final boolean muted;
        public final PermissionChecker<Operation> permissions;

        public AdapterItem(int type, long workspaceId, long channelId, long postId, CharSequence itemTitle, CharSequence postTitle, CharSequence snippet, Avatar snippetAvatar, CharSequence infoText, CharSequence channelName, CharSequence label, int labelColor, Date date, boolean saved, boolean closed, boolean followed, boolean archived, boolean masked, long snippetCreator, long postCreator, long lastObjectIndex, SendStatus state, boolean pinned, Date pinnedTimestamp, boolean muted, PermissionChecker<Operation> permissions) {
            Intrinsics.checkNotNullParameter(state, "state");
            this.type = type;
            this.workspaceId = workspaceId;
            this.channelId = channelId;
            this.postId = postId;
            this.itemTitle = itemTitle;
            this.postTitle = postTitle;
            this.snippet = snippet;
            this.snippetAvatar = snippetAvatar;
            this.infoText = infoText;
            this.channelName = channelName;
            this.label = label;
            this.labelColor = labelColor;
            this.date = date;
            this.saved = saved;
            this.closed = closed;
            this.followed = followed;
            this.archived = archived;
            this.masked = masked;
            this.snippetCreator = snippetCreator;
            this.postCreator = postCreator;
            this.lastObjectIndex = lastObjectIndex;
            this.state = state;
            this.pinned = pinned;
            this.pinnedTimestamp = pinnedTimestamp;
            this.muted = muted;
            this.permissions = permissions;
        }

        /** Copies {@code item}; each field whose bit is set in {@code mask} is taken from {@code item}. */
        public static AdapterItem copy(AdapterItem item, int type, long workspaceId, long channelId, long postId, CharSequence itemTitle, CharSequence postTitle, CharSequence snippet, Avatar snippetAvatar, CharSequence infoText, CharSequence channelName, CharSequence label, int labelColor, Date date, boolean saved, boolean closed, boolean followed, boolean archived, boolean masked, long snippetCreator, long postCreator, long lastObjectIndex, SendStatus state, boolean pinned, Date pinnedTimestamp, boolean muted, PermissionChecker permissions, int mask) {
            // Bit n of mask maps to the n-th parameter after item, starting with bit 0 (value 1)
            // for type. With mask = 8 | 16 = 24, the result keeps item's postId and itemTitle and
            // takes the other 24 fields from the arguments.
            int newType = (mask & 1) != 0 ? item.type : type;
            long newWorkspaceId = (mask & 2) != 0 ? item.workspaceId : workspaceId;
            long newChannelId = (mask & 4) != 0 ? item.channelId : channelId;
            long newPostId = (mask & 8) != 0 ? item.postId : postId;
            CharSequence newItemTitle = (mask & 16) != 0 ? item.itemTitle : itemTitle;
            CharSequence newPostTitle = (mask & 32) != 0 ? item.postTitle : postTitle;
            CharSequence newSnippet = (mask & 64) != 0 ? item.snippet : snippet;
            Avatar newSnippetAvatar = (mask & 128) != 0 ? item.snippetAvatar : snippetAvatar;
            CharSequence newInfoText = (mask & 256) != 0 ? item.infoText : infoText;
            CharSequence newChannelName = (mask & 512) != 0 ? item.channelName : channelName;
            CharSequence newLabel = (mask & 1024) != 0 ? item.label : label;
            int newLabelColor = (mask & 2048) != 0 ? item.labelColor : labelColor;
            Date newDate = (mask & 4096) != 0 ? item.date : date;
            boolean newSaved = (mask & 8192) != 0 ? item.saved : saved;
            boolean newClosed = (mask & 16384) != 0 ? item.closed : closed;
            boolean newFollowed = (mask & 32768) != 0 ? item.followed : followed;
            boolean newArchived = (mask & 65536) != 0 ? item.archived : archived;
            boolean newMasked = (mask & 131072) != 0 ? item.masked : masked;
            long newSnippetCreator = (mask & 262144) != 0 ? item.snippetCreator : snippetCreator;
            long newPostCreator = (mask & 524288) != 0 ? item.postCreator : postCreator;
            long newLastObjectIndex = (mask & 1048576) != 0 ? item.lastObjectIndex : lastObjectIndex;
            SendStatus newState = (mask & 2097152) != 0 ? item.state : state;
            boolean newPinned = (mask & 4194304) != 0 ? item.pinned : pinned;
            Date newPinnedTimestamp = (mask & 8388608) != 0 ? item.pinnedTimestamp : pinnedTimestamp;
            boolean newMuted = (mask & 16777216) != 0 ? item.muted : muted;
            PermissionChecker newPermissions = (mask & 33554432) != 0 ? item.permissions : permissions;
            // The check runs after the choice, so when bit 2097152 is set, item.state is used and
            // the state argument may be null.
            Intrinsics.checkNotNullParameter(newState, "state");
            return new AdapterItem(newType, newWorkspaceId, newChannelId, newPostId, newItemTitle, newPostTitle, newSnippet, newSnippetAvatar, newInfoText, newChannelName, newLabel, newLabelColor, newDate, newSaved, newClosed, newFollowed, newArchived, newMasked, newSnippetCreator, newPostCreator, newLastObjectIndex, newState, newPinned, newPinnedTimestamp, newMuted, newPermissions);
        }

        /** Uses default values for the fields whose bit is set in {@code mask}. */
        public AdapterItem(int type, long workspaceId, long channelId, long postId, CharSequence itemTitle, CharSequence postTitle, CharSequence snippet, Avatar snippetAvatar, CharSequence infoText, CharSequence channelName, CharSequence label, int labelColor, Date date, boolean saved, boolean closed, boolean followed, boolean archived, boolean masked, long snippetCreator, long postCreator, long lastObjectIndex, SendStatus state, boolean pinned, Date pinnedTimestamp, boolean muted, PermissionChecker permissions, int mask) {
            // Bit 1 (type) is never tested, so type is always taken as passed. Ids and creator ids
            // default to -1, lastObjectIndex and labelColor to 0, booleans to false, state to
            // SYNCED and the rest to null. For example, mask = 2 | 4 = 6 sets workspaceId and
            // channelId to -1 and keeps every other argument.
            this(type, (mask & 2) != 0 ? -1L : workspaceId, (mask & 4) != 0 ? -1L : channelId, (mask & 8) != 0 ? -1L : postId,
                    (mask & 16) != 0 ? null : itemTitle, (mask & 32) != 0 ? null : postTitle,
                    (mask & 64) != 0 ? null : snippet, (mask & 128) != 0 ? null : snippetAvatar,
                    (mask & 256) != 0 ? null : infoText, (mask & 512) != 0 ? null : channelName, (mask & 1024) != 0 ? null : label,
                    (mask & 2048) != 0 ? 0 : labelColor, (mask & 4096) != 0 ? null : date, (mask & 8192) != 0 ? false : saved,
                    (mask & 16384) != 0 ? false : closed, (mask & 32768) != 0 ? false : followed, (mask & 65536) != 0 ? false : archived,
                    (mask & 131072) != 0 ? false : masked, (mask & 262144) != 0 ? -1L : snippetCreator, (mask & 524288) != 0 ? -1L : postCreator,
                    (mask & 1048576) != 0 ? 0L : lastObjectIndex, (mask & 2097152) != 0 ? SendStatus.SYNCED : state,
                    (mask & 4194304) != 0 ? false : pinned, (mask & 8388608) != 0 ? null : pinnedTimestamp, (mask & 16777216) != 0 ? false : muted, (mask & 33554432) != 0 ? null : permissions);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AdapterItem)) {
                return false;
            }
            AdapterItem other = (AdapterItem) obj;
            // Primitives compare with != and nullable objects with Intrinsics.areEqual, which
            // treats two nulls as equal and otherwise calls equals. CharSequence fields therefore
            // compare by their own equals, so a String and a StringBuilder with the same text are
            // unequal.
            if (this.type != other.type || this.workspaceId != other.workspaceId || this.channelId != other.channelId || this.postId != other.postId || !Intrinsics.areEqual(this.itemTitle, other.itemTitle) || !Intrinsics.areEqual(this.postTitle, other.postTitle) || !Intrinsics.areEqual(this.snippet, other.snippet) || !Intrinsics.areEqual(this.snippetAvatar, other.snippetAvatar) || !Intrinsics.areEqual(this.infoText, other.infoText) || !Intrinsics.areEqual(this.channelName, other.channelName) || !Intrinsics.areEqual(this.label, other.label) || this.labelColor != other.labelColor || !Intrinsics.areEqual(this.date, other.date) || this.saved != other.saved || this.closed != other.closed || this.followed != other.followed || this.archived != other.archived || this.masked != other.masked || this.snippetCreator != other.snippetCreator || this.postCreator != other.postCreator || this.lastObjectIndex != other.lastObjectIndex || this.state != other.state || this.pinned != other.pinned || !Intrinsics.areEqual(this.pinnedTimestamp, other.pinnedTimestamp) || this.muted != other.muted) {
                return false;
            }
            // permissions is compared last, outside the long condition, but it still counts toward
            // equality.
            return Intrinsics.areEqual(this.permissions, other.permissions);
        }

        @Override
        public int hashCode() {
            // Multiplies by 31 and adds each of the same 26 fields that equals compares, in
            // declaration order, so equal items always produce the same hash.
            int result = this.type * 31;
            // Longs fold their high and low halves together as Long.hashCode does. A postId of 5
            // contributes 5, and -1 becomes 0xFFFFFFFF00000000, which truncates to 0.
            result = (result + (int) (this.workspaceId ^ (this.workspaceId >>> 32))) * 31;
            result = (result + (int) (this.channelId ^ (this.channelId >>> 32))) * 31;
            result = (result + (int) (this.postId ^ (this.postId >>> 32))) * 31;
            result = (result + (this.itemTitle == null ? 0 : this.itemTitle.hashCode())) * 31;
            result = (result + (this.postTitle == null ? 0 : this.postTitle.hashCode())) * 31;
            result = (result + (this.snippet == null ? 0 : this.snippet.hashCode())) * 31;
            result = (result + (this.snippetAvatar == null ? 0 : this.snippetAvatar.hashCode())) * 31;
            result = (result + (this.infoText == null ? 0 : this.infoText.hashCode())) * 31;
            result = (result + (this.channelName == null ? 0 : this.channelName.hashCode())) * 31;
            result = (result + (this.label == null ? 0 : this.label.hashCode())) * 31;
            result = (result + this.labelColor) * 31;
            result = (result + (this.date == null ? 0 : this.date.hashCode())) * 31;
            // Booleans contribute 1 or 0, and null objects contribute 0.
            result = (result + (this.saved ? 1 : 0)) * 31;
            result = (result + (this.closed ? 1 : 0)) * 31;
            result = (result + (this.followed ? 1 : 0)) * 31;
            result = (result + (this.archived ? 1 : 0)) * 31;
            result = (result + (this.masked ? 1 : 0)) * 31;
            result = (result + (int) (this.snippetCreator ^ (this.snippetCreator >>> 32))) * 31;
            result = (result + (int) (this.postCreator ^ (this.postCreator >>> 32))) * 31;
            result = (result + (int) (this.lastObjectIndex ^ (this.lastObjectIndex >>> 32))) * 31;
            // No null guard is needed here, because the constructor rejects a null state.
            result = (result + this.state.hashCode()) * 31;
            result = (result + (this.pinned ? 1 : 0)) * 31;
            result = (result + (this.pinnedTimestamp == null ? 0 : this.pinnedTimestamp.hashCode())) * 31;
            result = (result + (this.muted ? 1 : 0)) * 31;
            // The last field is added without a trailing multiply, which ends the chain.
            return result + (this.permissions != null ? this.permissions.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Prints every field in declaration order. Null fields appear as null, because
            // StringBuilder.append(Object) writes that text for a null argument.
            StringBuilder builder = new StringBuilder("AdapterItem(type=");
            builder.append(this.type);
            builder.append(", workspaceId=");
            builder.append(this.workspaceId);
            builder.append(", channelId=");
            builder.append(this.channelId);
            builder.append(", postId=");
            builder.append(this.postId);
            builder.append(", itemTitle=");
            builder.append((Object) this.itemTitle);
            builder.append(", postTitle=");
            builder.append((Object) this.postTitle);
            builder.append(", snippet=");
            builder.append((Object) this.snippet);
            builder.append(", snippetAvatar=");
            builder.append(this.snippetAvatar);
            builder.append(", infoText=");
            builder.append((Object) this.infoText);
            builder.append(", channelName=");
            builder.append((Object) this.channelName);
            builder.append(", label=");
            builder.append((Object) this.label);
            builder.append(", labelColor=");
            builder.append(this.labelColor);
            builder.append(", date=");
            builder.append(this.date);
            builder.append(", saved=");
            builder.append(this.saved);
            builder.append(", closed=");
            builder.append(this.closed);
            builder.append(", followed=");
            builder.append(this.followed);
            builder.append(", archived=");
            builder.append(this.archived);
            builder.append(", masked=");
            builder.append(this.masked);
            builder.append(", snippetCreator=");
            builder.append(this.snippetCreator);
            builder.append(", postCreator=");
            builder.append(this.postCreator);
            builder.append(", lastObjectIndex=");
            builder.append(this.lastObjectIndex);
            builder.append(", state=");
            builder.append(this.state);
            builder.append(", pinned=");
            builder.append(this.pinned);
            builder.append(", pinnedTimestamp=");
            builder.append(this.pinnedTimestamp);
            builder.append(", muted=");
            builder.append(this.muted);
            builder.append(", permissions=");
            builder.append(this.permissions);
            builder.append(')');
            return builder.toString();
        }
    }
    /** A thread row's data, as app.files.AppUtils.bindItem hands it to an app.ui.rows.ThreadItemView. */
    public static final class Item {
        public final long id;
        public final long workspaceId;
        public final long channelId;
        public final long creatorId;
        public final CharSequence title;
        public final CharSequence snippet;
        /**
         * Stored as the reference the caller passes, so later changes to that list show through
         * this field.
         */
        public final List<Long> participants;
        public final boolean isUnread;
        /** 2 for a draft, 3 for a closed thread. */
        public final int state;
        public final long lastUpdated;
        public final int commentCount;
        public final boolean isStarred;
        public final boolean isMuted;
        /**
         * Unlike AdapterItem.state, this field is not checked for null.
         */
        public final SendStatus sendStatus;

        public Item(long id, long workspaceId, long channelId, long creatorId, CharSequence title, CharSequence snippet, List<Long> participants, boolean isUnread, int state, long lastUpdated, int commentCount, boolean isStarred, boolean isMuted, SendStatus sendStatus) {
            this.id = id;
            this.workspaceId = workspaceId;
            this.channelId = channelId;
            this.creatorId = creatorId;
            this.title = title;
            this.snippet = snippet;
            this.participants = participants;
            this.isUnread = isUnread;
            this.state = state;
            this.lastUpdated = lastUpdated;
            this.commentCount = commentCount;
            this.isStarred = isStarred;
            this.isMuted = isMuted;
            this.sendStatus = sendStatus;
        }
    }
}
