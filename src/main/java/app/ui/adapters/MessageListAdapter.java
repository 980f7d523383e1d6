/*
 * Feeds a RecyclerView of chat rows from the public items list. Each row's type picks a holder and
 * layout, and the row is bound using its creator from usersById and its selection state from
 * dateSelector. Click and long-click listeners set on the public fields are passed to each holder
 * when it is created. For StickyAdapter it answers header questions by scanning items for rows
 * AppHelpers.isHeader accepts. It reports pinned and header positions with special cases for an
 * empty list and for a progress row at either end. Rows are immutable AdapterItem values whose
 * adapterId is also the stable RecyclerView id.
 */
package app.ui.adapters;

import app.avatars.AvatarPresets;
import app.fragments.FragmentHolder;
import app.list.holders.ActionsViewHolder;
import app.list.holders.BaseViewHolder;
import app.list.holders.ContentViewHolder;
import app.list.holders.EventViewHolder;
import app.list.holders.FakeItemViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import app.list.holders.MessageViewHolder;
import app.list.holders.ProgressViewHolder;
import app.list.holders.ReactionClickListener;
import app.list.holders.ReactionLongClickListener;
import app.list.holders.TitleContentViewHolder;
import app.model.Attachment;
import app.model.BotAction;
import app.model.SendStatus;
import app.model.User2;
import app.reactions.drawable.ReactionsState;
import app.recipients.RecipientVisitor;
import app.ui.attachments.PairListener;
import io.melnolor.recyclerviewext.choice_modes.Selector;
import app.util.AppHelpers;
import app.util6.AppUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import ui.sticky.StickyAdapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for the message list, with sticky header support.
 */
public final class MessageListAdapter extends RecyclerView.Adapter implements StickyAdapter {

    // View types
    private static final int TYPE_MESSAGE_SOLO_START = 1;
    /**
     * A row's type must be one of these values: onCreateViewHolder throws IllegalArgumentException
     * for any other. onBindViewHolder groups them the same way (message, event, actions, system,
     * title) and binds nothing for progress and fake rows.
     */
    private static final int TYPE_MESSAGE_TOP_START = 2;
    private static final int TYPE_MESSAGE_TOP_END = 3;
    private static final int TYPE_MESSAGE_ITEM_START = 4;
    private static final int TYPE_MESSAGE_ITEM_END = 5;
    private static final int TYPE_MESSAGE_BOTTOM_START = 6;
    /**
     * Event types inflate the attachment layouts and use EventViewHolder instead of
     * MessageViewHolder, with attachment listeners in place of content and reference listeners.
     */
    private static final int TYPE_EVENT_TOP_START = 7;
    private static final int TYPE_EVENT_TOP_END = 8;
    private static final int TYPE_EVENT_ITEM_START = 9;
    private static final int TYPE_EVENT_ITEM_END = 10;
    /**
     * Holders of this type have their action container emptied in onViewRecycled.
     */
    private static final int TYPE_ACTIONS = 11;
    /**
     * A progress row as the last item turns off pinning in isPinnedPosition, and as the first item
     * it makes isHeaderPosition return false.
     */
    private static final int TYPE_PROGRESS = 12;
    private static final int TYPE_SYSTEM_MESSAGE = 13;
    private static final int TYPE_TITLE_CONTENT = 14;
    private static final int TYPE_FAKE_ITEM = 15;

    /**
     * These listeners are read only in onCreateViewHolder and passed into each new holder's
     * constructor. They need to be set before rows are first created, because holders made earlier
     * keep the references they were given.
     */
    public OnItemLongClickListener onItemLongClickListener;
    public OnItemClickListener onContentClickListener;
    public OnItemClickListener onAttachmentClickListener;
    public OnItemLongClickListener onAttachmentLongClickListener;
    public ReactionClickListener onReactionItemClickListener;
    public ReactionLongClickListener onReactionItemLongClickListener;
    public OnItemClickListener onAvatarClickListener;
    public RecipientVisitor onReferenceClickListener;
    public PairListener onInlineImageClickListener;
    public FragmentHolder onActionItemClickListener;
    /**
     * Must be non-null before any message, event or actions row is bound, because onBindViewHolder
     * asks it whether the holder's item id is selected. For event rows, a selected row shows the
     * full date instead of only the time.
     */
    public Selector dateSelector;
    public final RequestManager glideManager;
    /**
     * Callers fill and edit this list directly, and the adapter reads it by position. Nothing here
     * notifies RecyclerView of changes, so callers do that after editing it.
     */
    public final List<AdapterItem> items;
    /**
     * Every creatorId of a message, event or actions row must be a key here, because
     * MapsKt.getValue throws NoSuchElementException for a missing key.
     */
    public Map<Long, User2> usersById = new LinkedHashMap<>();


    /**
     * Stable ids are turned on here, so the adapterId values returned by getItemId must be unique
     * within items for RecyclerView to match views to rows.
     */
    public MessageListAdapter(RequestManager glideManager) {
        this.glideManager = glideManager;
        this.items = new ArrayList<>();
        setHasStableIds(true);
    }


    /**
     * Scans from the top through itemPosition inclusive and keeps the last header it sees, so it
     * returns the nearest header at or above the item. It returns -1 when there is none or when
     * itemPosition is -1. With headers at 0 and 5, itemPosition 7 gives 5 and itemPosition 4 gives
     * 0.
     */
    @Override
    public int getHeaderPositionAbove(int itemPosition) {
        Integer headerPosition = null;
        if (itemPosition != -1) {
            for (int index = 0; index <= itemPosition; index++) {
                AdapterItem item = getItem(index);
                if (AppHelpers.isHeader(item)) headerPosition = index;
            }
        }
        return headerPosition != null ? headerPosition : -1;
    }


    /**
     * Looks downward instead: RangesKt.until yields itemPosition up to but not including
     * getItemCount, and the first header found is returned. With headers at 3 and 8, itemPosition
     * 4 gives 8, itemPosition 3 gives 3, and itemPosition 9 gives -1.
     */
    @Override
    public int getHeaderStart(int itemPosition) {
        Integer headerPosition = null;
        if (itemPosition != -1) {
            Iterable<Integer> range = kotlin.ranges.RangesKt.until(itemPosition, getItemCount());
            for (int index : range) {
                AdapterItem item = getItem(index);
                if (AppHelpers.isHeader(item)) {
                    headerPosition = index;
                    break;
                }
            }
        }
        return headerPosition != null ? headerPosition : -1;
    }


    /**
     * Matches on adapterId, the same value getItemId reports, and returns the first matching
     * position or -1. Any row with that id matches, whether or not it is a header.
     */
    @Override
    public int findHeaderPositionForId(long headerId) {
        int position = 0;
        for (AdapterItem item : items) {
            if (item.adapterId == headerId) {
                return position;
            }
            position++;
        }
        return -1;
    }


    /**
     * An empty list counts every position as pinned. Otherwise only the last index is pinned,
     * unless the last row is a progress row, in which case no position is. With five rows and no
     * trailing progress row, only position 4 returns true.
     */
    @Override
    public boolean isPinnedPosition(int position) {
        if (items.isEmpty()) return true;

        AdapterItem lastItem = CollectionsKt.last(items);
        if (lastItem.type == TYPE_PROGRESS) return false;

        return position == CollectionsKt.getLastIndex(items);
    }


    /**
     * Mirrors isPinnedPosition at the top: an empty list gives true, a leading progress row gives
     * false, and otherwise every position up to and including the first header counts. If the
     * first header is at 2, positions 0 to 2 return true. With no header, findFirstHeaderPosition
     * gives -1, so no position at or above 0 qualifies.
     */
    @Override
    public boolean isHeaderPosition(int position) {
        if (items.isEmpty()) return true;

        AdapterItem firstItem = CollectionsKt.first(items);
        if (firstItem.type == TYPE_PROGRESS) return false;

        return position <= findFirstHeaderPosition();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // The stable id is the row's adapterId. It is also what onBindViewHolder passes to
        // dateSelector through holder.getItemId.
        return getItem(position).adapterId;
    }


    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }


    public final Selector getDateSelector() {
        return dateSelector;
    }


    /**
     * Returns the index of the first row AppHelpers.isHeader accepts, or -1 when no row does;
     * isHeaderPosition relies on that -1.
     */
    public final int findFirstHeaderPosition() {
        int position = 0;
        for (AdapterItem item : items) {
            if (AppHelpers.isHeader(item)) {
                return position;
            }
            position++;
        }
        return -1;
    }


    public final OnItemClickListener getAvatarClickListener() {
        return onAvatarClickListener;
    }


    public final OnItemLongClickListener getItemLongClickListener() {
        return onItemLongClickListener;
    }


    public final ReactionClickListener getReactionClickListener() {
        return onReactionItemClickListener;
    }


    public final ReactionLongClickListener getReactionLongClickListener() {
        return onReactionItemLongClickListener;
    }


    public final RecipientVisitor getReferenceClickListener() {
        return onReferenceClickListener;
    }


    /** One row of the message list. */
    public static final class AdapterItem {
        /**
         * Serves both as the RecyclerView stable id and as the key findHeaderPositionForId
         * searches for.
         */
        public final long adapterId;
        /**
         * One of the TYPE constants of the adapter; it picks the layout and holder class for the
         * row.
         */
        public final int type;
        public final long messageId;
        public final long objIndex;
        public final long creatorId;
        public final boolean removed;
        public final Date date;
        public final String content;
        public final CharSequence text;
        public final CharSequence snippet;
        public final CharSequence title;
        public final Attachment attachment;
        /**
         * Must not be null: hashCode calls hashCode on it without a null check.
         */
        public final SendStatus attachmentState;
        public final boolean modelHasAttachment;
        /**
         * Must not be null for the same reason as attachmentState.
         */
        public final SendStatus state;
        public final ReactionsState reactionData;
        public final List<BotAction> actions;
        /**
         * Passed to ContentViewHolder for system rows. It may be null, and equals and hashCode
         * handle that.
         */
        public final Integer systemMessageIcon;
        public final boolean hasBackground;
        public final boolean edited;


        /**
         * Stores every argument as given. The cast only narrows the declared element type, so the
         * list passed in is kept itself, not copied.
         */
        @SuppressWarnings("unchecked")
        public AdapterItem(long adapterId, int type, long messageId, long objIndex, long creatorId,
                boolean removed, Date date, String content, CharSequence text, CharSequence snippet,
                CharSequence title, Attachment attachment, SendStatus attachmentState,
                boolean modelHasAttachment, SendStatus state, ReactionsState reactionData,
                List<? extends BotAction> actions, Integer systemMessageIcon, boolean hasBackground,
                boolean edited) {
            this.adapterId = adapterId;
            this.type = type;
            this.messageId = messageId;
            this.objIndex = objIndex;
            this.creatorId = creatorId;
            this.removed = removed;
            this.date = date;
            this.content = content;
            this.text = text;
            this.snippet = snippet;
            this.title = title;
            this.attachment = attachment;
            this.attachmentState = attachmentState;
            this.modelHasAttachment = modelHasAttachment;
            this.state = state;
            this.reactionData = reactionData;
            this.actions = (List<BotAction>) actions;
            this.systemMessageIcon = systemMessageIcon;
            this.hasBackground = hasBackground;
            this.edited = edited;
        }


        // Bits set in defaults pick the default value of the matching argument; date, content, snippet,
        // attachment, reactionData, actions and systemMessageIcon are always left empty.
        public AdapterItem(long adapterId, int type, long messageId, long objIndex, long creatorId,
                boolean removed, Date date, String content, CharSequence text, CharSequence snippet,
                CharSequence title, Attachment attachment, SendStatus attachmentState,
                boolean modelHasAttachment, SendStatus state, ReactionsState reactionData,
                List<? extends BotAction> actions, Integer systemMessageIcon, boolean hasBackground,
                boolean edited, int defaults) {
            // With defaults 0x14, bits 0x4 and 0x10 are set, so messageId becomes -1 and creatorId
            // becomes -1 while objIndex and the rest keep the passed values. With defaults 0, only
            // the seven always-empty fields differ from the arguments. adapterId and type are
            // never replaced.
            this(adapterId, type, (defaults & 4) != 0 ? -1L : messageId, (defaults & 8) != 0 ? -2L : objIndex,
                    (defaults & 0x10) != 0 ? -1L : creatorId, (defaults & 0x20) != 0 ? false : removed, null, null,
                    (defaults & 0x100) != 0 ? null : text, null, (defaults & 0x400) != 0 ? null : title, null,
                    (defaults & 0x1000) != 0 ? SendStatus.SYNCED : attachmentState,
                    (defaults & 0x2000) != 0 ? false : modelHasAttachment,
                    (defaults & 0x4000) != 0 ? SendStatus.SYNCED : state, null, null, null,
                    (defaults & 0x40000) != 0 ? true : hasBackground, (defaults & 0x80000) != 0 ? false : edited);
        }


        /**
         * Compares every field. Primitives and enums are compared by value or identity, and the
         * rest through Intrinsics.areEqual, which treats two nulls as equal and otherwise calls
         * equals. Two items differing only in edited are not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if ( !(o instanceof AdapterItem)) return false;

            AdapterItem item = (AdapterItem) o;

            if (adapterId != item.adapterId) return false;
            if (type != item.type) return false;
            if (messageId != item.messageId) return false;
            if (objIndex != item.objIndex) return false;
            if (creatorId != item.creatorId) return false;
            if (removed != item.removed) return false;
            if ( !Intrinsics.areEqual(date, item.date)) return false;
            if ( !Intrinsics.areEqual(content, item.content)) return false;
            if ( !Intrinsics.areEqual(text, item.text)) return false;
            if ( !Intrinsics.areEqual(snippet, item.snippet)) return false;
            if ( !Intrinsics.areEqual(title, item.title)) return false;
            if ( !Intrinsics.areEqual(attachment, item.attachment)) return false;
            if (attachmentState != item.attachmentState) return false;
            if (modelHasAttachment != item.modelHasAttachment) return false;
            if (state != item.state) return false;
            if ( !Intrinsics.areEqual(reactionData, item.reactionData)) return false;
            if ( !Intrinsics.areEqual(actions, item.actions)) return false;
            if ( !Intrinsics.areEqual(systemMessageIcon, item.systemMessageIcon)) return false;
            if (hasBackground != item.hasBackground) return false;
            return edited == item.edited;
        }


        @Override
        public int hashCode() {
            // Folds each long into an int by xoring its high and low halves, then mixes in the
            // fields with the 31 multiplier in the same order as equals, so equal items hash
            // alike. Nullable fields add 0 when null.
            int result = (int) (adapterId ^ (adapterId >>> 32));
            result = 31 * result + type;
            result = 31 * result + (int) (messageId ^ (messageId >>> 32));
            result = 31 * result + (int) (objIndex ^ (objIndex >>> 32));
            result = 31 * result + (int) (creatorId ^ (creatorId >>> 32));
            result = 31 * result + (removed ? 1 : 0);
            result = 31 * result + (date != null ? date.hashCode() : 0);
            result = 31 * result + (content != null ? content.hashCode() : 0);
            result = 31 * result + (text != null ? text.hashCode() : 0);
            result = 31 * result + (snippet != null ? snippet.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (attachment != null ? attachment.hashCode() : 0);
            result = 31 * result + attachmentState.hashCode();
            result = 31 * result + (modelHasAttachment ? 1 : 0);
            result = 31 * result + state.hashCode();
            result = 31 * result + (reactionData != null ? reactionData.hashCode() : 0);
            result = 31 * result + (actions != null ? actions.hashCode() : 0);
            result = 31 * result + (systemMessageIcon != null ? systemMessageIcon.hashCode() : 0);
            result = 31 * result + (hasBackground ? 1 : 0);
            result = 31 * result + (edited ? 1 : 0);
            return result;
        }


        @Override
        public String toString() {
            // Lists every field in declaration order; creatorId is printed under the label
            // creator.
            StringBuilder append = new StringBuilder("AdapterItem(adapterId=").append(adapterId).append(", type=").append(type).append(", messageId=").append(messageId).append(", objIndex=").append(objIndex).append(", creator=").append(creatorId).append(", removed=").append(removed).append(", date=").append(date).append(", content=").append(content).append(", text=").append(text).append(", snippet=").append(snippet).append(", title=").append(title).append(", attachment=").append(attachment).append(", attachmentState=").append(attachmentState).append(", modelHasAttachment=").append(modelHasAttachment).append(", state=").append(state).append(", reactionData=").append(reactionData).append(", actions=").append(actions).append(", systemMessageIcon=").append(systemMessageIcon).append(", hasBackground=").append(hasBackground).append(", edited=");
            append.append(edited);
            append.append(')');
            return append.toString();
        }
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside items, as List.get does. The sticky
     * header scans and the position-based adapter calls all go through it.
     */
    public final AdapterItem getItem(int position) {
        return items.get(position);
    }


    /**
     * Each message type maps to its own content layout and each event type to its own attachment
     * layout. The inner switches only choose the layout; the holder class is shared within each
     * group. Progress and fake rows get holders without listeners, and any other value outside the
     * TYPE constants throws IllegalArgumentException.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        int inflateId;
        switch (viewType) {
            case TYPE_PROGRESS: return new ProgressViewHolder(viewGroup);
            case TYPE_FAKE_ITEM: return new FakeItemViewHolder(viewGroup);
            case TYPE_MESSAGE_SOLO_START:
            case TYPE_MESSAGE_TOP_START:
            case TYPE_MESSAGE_TOP_END:
            case TYPE_MESSAGE_BOTTOM_START:
            case TYPE_MESSAGE_ITEM_START:
            case TYPE_MESSAGE_ITEM_END: {
                switch (viewType) {
                    case TYPE_MESSAGE_SOLO_START: inflateId = R.layout.list_item_message_single_content_start; break;
                    case TYPE_MESSAGE_TOP_START: inflateId = R.layout.list_item_message_top_content_start; break;
                    case TYPE_MESSAGE_BOTTOM_START: inflateId = R.layout.list_item_message_bottom_content_start; break;
                    case TYPE_MESSAGE_ITEM_START: inflateId = R.layout.list_item_message_item_content_start; break;
                    case TYPE_MESSAGE_ITEM_END: inflateId = R.layout.list_item_message_item_content_end; break;
                    case TYPE_MESSAGE_TOP_END: inflateId = R.layout.list_item_message_top_content_end; break;
                    default: throw new IllegalArgumentException(Intrinsics.stringPlus("unsupported type: ", Integer.valueOf(viewType)));
                }

                // Message holders get the content, reference and inline image listeners but no
                // attachment listeners.
                RequestManager glide = glideManager;
                OnItemLongClickListener onItemLongClickListener = getItemLongClickListener();
                OnItemClickListener onContentClickListener = this.onContentClickListener;

                ReactionClickListener onReactionItemClickListener = getReactionClickListener();
                ReactionLongClickListener onReactionItemLongClickListener = getReactionLongClickListener();
                OnItemClickListener onAvatarClickListener = getAvatarClickListener();
                RecipientVisitor onReferenceClickListener = getReferenceClickListener();
                return new app.list.holders.MessageViewHolder(inflateId, viewGroup, glide, onItemLongClickListener, onContentClickListener, onReactionItemClickListener, onReactionItemLongClickListener, onAvatarClickListener, onReferenceClickListener, onInlineImageClickListener);
            }

            case TYPE_EVENT_TOP_START:
            case TYPE_EVENT_ITEM_START:
            case TYPE_EVENT_ITEM_END:
            case TYPE_EVENT_TOP_END: {
                switch (viewType) {
                    case TYPE_EVENT_TOP_START: inflateId = R.layout.list_item_message_top_attachment_start; break;
                    case TYPE_EVENT_TOP_END: inflateId = R.layout.list_item_message_top_attachment_end; break;
                    case TYPE_EVENT_ITEM_START: inflateId = R.layout.list_item_message_item_attachment_start; break;
                    case TYPE_EVENT_ITEM_END: inflateId = R.layout.list_item_message_item_attachment_end; break;
                    default: throw new IllegalArgumentException(Intrinsics.stringPlus("unsupported type: ", Integer.valueOf(viewType)));
                }

                // Event holders get the attachment click and long-click listeners instead, with
                // null as the last constructor argument.
                RequestManager glide = glideManager;
                OnItemLongClickListener onItemLongClickListener = getItemLongClickListener();
                ReactionClickListener onReactionItemClickListener = getReactionClickListener();
                ReactionLongClickListener onReactionItemLongClickListener = getReactionLongClickListener();

                OnItemClickListener onAttachmentClickListener = this.onAttachmentClickListener;
                OnItemLongClickListener onAttachmentLongClickListener = this.onAttachmentLongClickListener;
                OnItemClickListener onAvatarClickListener = getAvatarClickListener();
                return new EventViewHolder(inflateId, viewGroup, glide, onItemLongClickListener, onReactionItemClickListener, onReactionItemLongClickListener, onAttachmentClickListener, onAttachmentLongClickListener, onAvatarClickListener, null);
            }

            // Actions rows take every listener a message row takes, plus onActionItemClickListener
            // for their action items.
            case TYPE_ACTIONS: {
                RequestManager glide = glideManager;
                OnItemLongClickListener onItemLongClickListener = getItemLongClickListener();
                OnItemClickListener onContentClickListener = this.onContentClickListener;

                ReactionClickListener onReactionItemClickListener = getReactionClickListener();
                ReactionLongClickListener onReactionItemLongClickListener = getReactionLongClickListener();
                OnItemClickListener onAvatarClickListener = getAvatarClickListener();
                RecipientVisitor onReferenceClickListener = getReferenceClickListener();
                FragmentHolder onActionItemClickListener = this.onActionItemClickListener;

                PairListener onInlineImageClickListener = this.onInlineImageClickListener;
                return new ActionsViewHolder(viewGroup, glide, onItemLongClickListener, onContentClickListener, onReactionItemClickListener, onReactionItemLongClickListener, onAvatarClickListener, onReferenceClickListener, onActionItemClickListener, onInlineImageClickListener);
            }

            // System rows only receive the reference listener; they get no click, reaction or
            // avatar listeners.
            case TYPE_SYSTEM_MESSAGE: {
                RecipientVisitor onReferenceClickListener = getReferenceClickListener();
                return new ContentViewHolder(R.layout.list_item_message_system, viewGroup, onReferenceClickListener, null);
            }

            case TYPE_TITLE_CONTENT: return new TitleContentViewHolder(R.layout.list_item_premium_lock, viewGroup, null);
            default: throw new IllegalArgumentException(Intrinsics.stringPlus("unknown view type: ", Integer.valueOf(viewType)));
        }
    }


    /**
     * Switches on the holder's view type, which matches the item's type because the holder was
     * created for that type. Message, event and actions rows first look up the creator and the
     * selection state. Progress and fake rows have no case and stay as they were created.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdapterItem item = getItem(position);
        switch (holder.getItemViewType()) {
            case TYPE_MESSAGE_SOLO_START:
            case TYPE_MESSAGE_TOP_START:
            case TYPE_MESSAGE_TOP_END:
            case TYPE_MESSAGE_BOTTOM_START:
            case TYPE_MESSAGE_ITEM_START:
            case TYPE_MESSAGE_ITEM_END: {
                User2 creator = MapsKt.getValue(usersById, item.creatorId);
                boolean selected = getDateSelector().isSelected(holder.getItemId());
                ((app.list.holders.MessageViewHolder) holder).bind(item, creator, selected);
                break;
            }

            case TYPE_EVENT_TOP_START:
            case TYPE_EVENT_ITEM_START:
            case TYPE_EVENT_ITEM_END:
            case TYPE_EVENT_TOP_END: {
                User2 creator = MapsKt.getValue(usersById, item.creatorId);
                boolean selected = getDateSelector().isSelected(holder.getItemId());

                EventViewHolder vh = (EventViewHolder) holder;
                // Event rows are bound field by field here instead of through a single bind call.
                // The name, avatar and date views are each skipped when the holder's field is
                // null.
                vh.bindAttachment(item.attachment, item.attachmentState, item.reactionData, false, false);
                TextView nameView = vh.creatorView;
                if (nameView != null) {
                    nameView.setText(creator.name);
                    nameView.requestLayout();
                }
                AvatarView avatarView = vh.avatarView;
                if (avatarView != null) {
                    avatarView.setAvatar(AvatarPresets.fromMember(creator));
                }
                TextView dateView = vh.dateView;
                // Without a date view there is nothing left to bind, so the case ends here.
                if (dateView == null) {
                    break;
                }
                CharSequence dateText = null;
                // A selected row shows the full date from formatDate, or null text when the item
                // has no date. An unselected row shows only the time from formatTimeOnly.
                if (selected) {
                    if (item.date != null) {
                        Context context = vh.itemView.getContext();
                        dateText = com.zallano.util.DateUtils.formatDate(context, item.date);
                    }
                } else {
                    Context context = vh.itemView.getContext();
                    dateText = com.zallano.util.DateUtils.formatTimeOnly(context, item.date);
                }
                dateView.setText(dateText);
                break;
            }

            case TYPE_ACTIONS: {
                User2 creator = MapsKt.getValue(usersById, item.creatorId);
                boolean selected = getDateSelector().isSelected(holder.getItemId());
                ((ActionsViewHolder) holder).bind(item, creator, selected);
                break;
            }

            case TYPE_SYSTEM_MESSAGE: {
                ((ContentViewHolder) holder).bindContent(item.text, null, item.systemMessageIcon);
                break;
            }

            case TYPE_TITLE_CONTENT: {
                TitleContentViewHolder viewHolder = (TitleContentViewHolder) holder;
                TextView titleView = viewHolder.titleView;
                // The title view may be null for this layout, but contentView is set
                // unconditionally.
                if (titleView != null) {
                    titleView.setText(item.title);
                }
                viewHolder.contentView.setText(item.text);
                break;
            }

        }
    }


    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Empties the actions container of a recycled actions holder, so views added for one row
        // do not carry over to the next row it is bound to. Other holder types get no cleanup
        // here.
        if (holder.getItemViewType() == TYPE_ACTIONS) {
            ((ActionsViewHolder) holder).actionsContainer.removeAllViews();
        }
    }
}
