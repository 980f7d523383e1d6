/*
 * Holds the inputs for rendering messages (context, theme, markup processor, link styles and the
 * current user id) and adjusts adapter item lists for pagination state. decorateMessages copies a
 * list, fixes its tail from oldPagination and its head from lastPagination, adding or removing
 * type-12 rows and, for an active Limited state, appending a type-14 row. MessageItem is a value
 * type for one message row; its previous link lets it compare creator, date and message id with
 * the item before it, and it can turn itself into an AdapterItem. GroupHolder2 pairs a creator
 * with a range of date millis, and StateMappings maps SendStatus ordinals to switch cases.
 */
package app.chat.messages;

import app.markdown.MarkupProcessor;
import app.model.Attachment;
import app.model.BotAction;
import app.model.LinkType;
import app.model.SendStatus;
import app.model.User2;
import app.reactions.drawable.ReactionsState;
import app.ui.adapters.MessageListAdapter;
import app.util2.SystemMessageFactory;
import app.viewmodel.common.PaginationEvent;

import android.content.Context;
import android.content.res.Resources;

import com.zallano.R;

import formatting.FormatUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.LongRange;
import com.squareup.phrase.Phrase;
import text.reference.ReferenceProviders;

public final class MessageListBuilder {

    public final Context context;
    public final Resources.Theme theme;
    public final MarkupProcessor markupProcessor;
    /**
     * Link styles keyed by LinkType; the constructor stores the caller's map reference under a
     * cast, and SpacingConfig2 and TimelineConfig pass it to applyStyles.
     */
    public final Map<LinkType, ReferenceProviders> styles;
    public final UserDirectory listener;
    public final SystemMessageFactory settings;
    /**
     * Current user's id, which SpacingConfig2 and TimelineConfig hand to the builder's
     * applyStyles.
     */
    public final long userId;

    public long anchorId;
    public Map<Long, ? extends User2> participantsById;

    public MessageListBuilder(Context context, Resources.Theme theme, MarkupProcessor markupProcessor, Map<LinkType, ? extends ReferenceProviders> map, UserDirectory importIntegrationFile, SystemMessageFactory settings, long userId) {
        // Only context, theme and markupProcessor are null-checked; the styles map, the directory
        // and the factory are stored without any check.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(markupProcessor, "markupProcessor");
        this.context = context;
        this.theme = theme;
        this.markupProcessor = markupProcessor;
        this.styles = (Map<LinkType, ReferenceProviders>) map;
        this.listener = importIntegrationFile;
        this.settings = settings;
        this.userId = userId;
    }

    /**
     * Returns a new list and leaves the input unchanged, because toMutableList makes a copy. The
     * tail is fixed from oldPagination first, then the head from lastPagination, so the two ends
     * can be in different states. Example: an empty list, an active Limited with count 3 as
     * oldPagination and Loading as lastPagination give [type-12 row with id -4, type-14 row with
     * id -2].
     */
    public final List<MessageListAdapter.AdapterItem> decorateMessages(List<MessageListAdapter.AdapterItem> list, PaginationEvent oldPagination, PaginationEvent lastPagination) {
        Intrinsics.checkNotNullParameter(list, "list");
        List data = CollectionsKt.toMutableList(list);
        // Taken before data is changed, so the tail checks below look at the caller's last item.
        MessageListAdapter.AdapterItem lastItem = (MessageListAdapter.AdapterItem) CollectionsKt.lastOrNull(data);

        // Null and Idle are handled alike: a trailing type-12 row left by an earlier pass is
        // dropped.
        if (oldPagination == null ? true : Intrinsics.areEqual(oldPagination, PaginationEvent.Idle.INSTANCE)) {
            if (lastItem != null && lastItem.type == 12) {
                data.remove(lastItem);
            }
        } else if (oldPagination instanceof PaginationEvent.Limited) {
            // The trailing type-12 row is dropped first, so the type-14 row added below follows
            // the real last item.
            if (lastItem != null && lastItem.type == 12) {
                data.remove(lastItem);
            }
            PaginationEvent.Limited lim = (PaginationEvent.Limited) oldPagination;
            if (lim.active) {
                // The count is narrowed to int, both for the plural lookup and for the counter
                // placeholder.
                int count = (int) lim.count;

                // getQuantityString picks the plural form for count, then Phrase fills {counter}.
                // Phrase rejects a key its pattern lacks, so every plural form of
                // premium_lock_message_title needs that placeholder.
                String quantityString = context.getResources().getQuantityString(R.plurals.premium_lock_message_title, count);
                Phrase formatter = Phrase.from(quantityString);
                formatter.put("counter", count);
                CharSequence format = formatter.format();

                // The fixed adapterId -2 keeps this row's id apart from the -3 tail row and the -4
                // head row.
                data.add(new MessageListAdapter.AdapterItem(
                        -2L, 14, 0L, -3L, 0L,
                        false, null, null,
                        context.getString(R.string.premium_lock_message_content), null,
                        format, null, null,
                        false, null, null,
                        null, null, false,
                        false, 1047284
                ));
            }
        } else if (((Intrinsics.areEqual(oldPagination, PaginationEvent.Loading.INSTANCE) ? true : oldPagination instanceof PaginationEvent.Refreshing) ? true : oldPagination instanceof PaginationEvent.LoadingMore)
                && !(lastItem != null && lastItem.type == 12) && !data.isEmpty()) {
            // Loading, Refreshing and LoadingMore append a type-12 row with adapterId -3. This
            // happens only when the list is non-empty and its last item is not already type 12, so
            // repeated calls do not stack rows. Other pagination states leave the tail unchanged.
            data.add(new MessageListAdapter.AdapterItem(
                    -3L, 12, 0L, -3L, 0L,
                    false, null, null,
                    null, null, null, null,
                    null, false, null, null, null,
                    null, false, false, 1048564
            ));
        }


        // Checked again because the tail step may have emptied the list (a lone type-12 item
        // removed) or filled it (the type-14 row added).
        if (!data.isEmpty()) {
            MessageListAdapter.AdapterItem firstItem = (MessageListAdapter.AdapterItem) CollectionsKt.first(data);
            // Null, Idle and Limited all only remove a leading type-12 row; no type-14 row is
            // added at the head.
            if ((lastPagination == null ? true : Intrinsics.areEqual(lastPagination, PaginationEvent.Idle.INSTANCE)) ? true : lastPagination instanceof PaginationEvent.Limited) {
                if (firstItem.type == 12) {
                    data.remove(firstItem);
                }
            } else if ((Intrinsics.areEqual(lastPagination, PaginationEvent.Loading.INSTANCE) ? true : lastPagination instanceof PaginationEvent.Refreshing) ? true : lastPagination instanceof PaginationEvent.LoadingMore) {
                if (firstItem.type != 12) {
                    // Inserted at index 0 with adapterId -4, which differs from the tail row's -3,
                    // so both rows can be present at once, e.g. [-4, messages…, -3] while both
                    // ends are loading.
                    data.add(0, new MessageListAdapter.AdapterItem(
                            -4L, 12, 0L, -3L, 0L,
                            false, null, null,
                            null, null, null, null,
                            null, false, null, null, null,
                            null, false, false, 1048564
                    ));
                }
            }
        }

        return data;
    }

    /**
     * Value type for one message row; equals, hashCode and toString cover every constructor field
     * but leave out previous.
     */
    public static final class MessageItem {

        public final long adapterId;
        public final long messageId;
        public final long objIndex;
        public final long creator;
        public final boolean removed;
        public final Date date;
        public final String content;
        public final CharSequence text;
        public final CharSequence snippet;
        public final CharSequence title;
        public final Attachment attachment;
        public final SendStatus attachmentState;
        public final boolean hasAttachments;
        public final SendStatus state;
        public final ReactionsState reactionData;
        public final List<BotAction> actions;
        public final boolean system;
        public final Integer systemMessageIcon;
        public final boolean hasBackground;
        public final boolean edited;
        // Item this one is compared against when grouping
        public MessageItem previous;

        /**
         * Each set bit in mask replaces the matching argument with a fixed default, and no bit
         * covers adapterId. Example: mask 0x0006 sets messageId to -1 and objIndex to -2, and
         * 0x2000 makes state SYNCED whatever value was passed.
         */
        public MessageItem(long adapterId, long messageId, long objIndex, long creator_, boolean removed,
                           Date date, String content, CharSequence text, CharSequence snippet, CharSequence title,
                           Attachment attachment, SendStatus attachmentState, boolean hasAttachments,
                           SendStatus state, ReactionsState reactionData, List<BotAction> actions,
                           boolean system, Integer systemMessageIcon, boolean hasBackground, boolean edited, int mask) {

            long creator = (mask & 0x0008) == 0 ? creator_ : -1;
            SendStatus attachmentState2 = (mask & 0x00800) != 0 ? SendStatus.SYNCED : attachmentState;
            SendStatus state2 = (mask & 0x02000) != 0 ? SendStatus.SYNCED : state;

            // These checks run after the mask substitution, so a null state or attachmentState is
            // accepted only when its SYNCED bit (0x2000 or 0x0800) is set; hashCode relies on both
            // being non-null.
            Intrinsics.checkNotNullParameter(attachmentState2, "attachmentState");
            Intrinsics.checkNotNullParameter(state2, "state");

            this.adapterId = adapterId;
            this.messageId = (mask & 0x0002) != 0 ? -1L : messageId;
            this.objIndex = (mask & 0x0004) != 0 ? -2L : objIndex;
            this.creator = creator;
            this.removed = (mask & 0x0010) != 0 ? false : removed;
            this.date = (mask & 0x0020) != 0 ? null : date;
            this.content = (mask & 0x0040) != 0 ? null : content;
            this.text = (mask & 0x0080) != 0 ? null : text;
            this.snippet = (mask & 0x0100) != 0 ? null : snippet;
            this.title = (mask & 0x0200) != 0 ? null : title;
            this.attachment = (mask & 0x0400) != 0 ? null : attachment;
            this.attachmentState = attachmentState2;
            this.hasAttachments = (mask & 0x01000) != 0 ? false : hasAttachments;
            this.state = state2;
            this.reactionData = (mask & 0x04000) != 0 ? null : reactionData;
            this.actions = (mask & 0x08000) != 0 ? null : actions;
            this.system = (mask & 0x10000) != 0 ? false : system;
            this.systemMessageIcon = (mask & 0x20000) != 0 ? null : systemMessageIcon;
            this.hasBackground = (mask & 0x40000) != 0 ? true : hasBackground;
            this.edited = (mask & 0x80000) != 0 ? false : edited;
        }

        /**
         * A null date counts as 0, so two undated items have equal dates here.
         */
        public final long getDateMillis() {
            Date date = this.date;
            return date == null ? 0L : date.getTime();
        }

        /**
         * True only when previous is set, has the same creator and has exactly the same
         * millisecond timestamp. Creator 5 at 1000 after creator 5 at 1000 gives true, while 1001
         * after 1000 gives false; with no previous item the result is false.
         */
        public final boolean isSameCreatorAndDate() {
            long creator = this.creator;
            MessageItem previous = this.previous;
            boolean result = true;
            if (!(previous != null && creator == previous.creator)) {
                result = false;
            } else {
                long dateMillis = this.getDateMillis();
                MessageItem previous2 = this.previous;
                if (!(previous2 != null && dateMillis == previous2.getDateMillis())) {
                    return false;
                }
            }

            return result;
        }

        /**
         * False when there is no previous item; otherwise only messageId is compared, so two items
         * both masked to -1 count as the same.
         */
        public final boolean isSameMessageId() {
            long messageId = this.messageId;
            MessageItem previousData = this.previous;
            return previousData != null && messageId == previousData.messageId;
        }

        /**
         * Builds an AdapterItem of the given type from this item's fields; the system flag and the
         * previous link are not passed on.
         */
        public final MessageListAdapter.AdapterItem copyWithMessageId(int type) {
            return new MessageListAdapter.AdapterItem(
                    adapterId, type, messageId, objIndex, creator,
                    removed, date, content, text, snippet,
                    title, attachment, attachmentState, hasAttachments,
                    state, reactionData, actions, systemMessageIcon,
                    hasBackground, edited
            );
        }

        @Override
        public boolean equals(Object other) {
            // Enum states are compared by identity and nullable objects through
            // Intrinsics.areEqual, which counts two nulls as equal.
            if (this == other) return true;
            if (!(other instanceof MessageItem)) return false;

            MessageItem data = (MessageItem) other;
            if (adapterId != data.adapterId) return false;
            if (messageId != data.messageId) return false;
            if (objIndex != data.objIndex) return false;
            if (creator != data.creator) return false;
            if (removed != data.removed) return false;
            if (!Intrinsics.areEqual(date, data.date)) return false;
            if (!Intrinsics.areEqual(content, data.content)) return false;
            if (!Intrinsics.areEqual(text, data.text)) return false;
            if (!Intrinsics.areEqual(snippet, data.snippet)) return false;
            if (!Intrinsics.areEqual(title, data.title)) return false;
            if (!Intrinsics.areEqual(attachment, data.attachment)) return false;
            if (attachmentState != data.attachmentState) return false;
            if (hasAttachments != data.hasAttachments) return false;
            if (state != data.state) return false;
            if (!Intrinsics.areEqual(reactionData, data.reactionData)) return false;
            if (!Intrinsics.areEqual(actions, data.actions)) return false;
            if (system != data.system) return false;
            if (!Intrinsics.areEqual(systemMessageIcon, data.systemMessageIcon)) return false;
            if (hasBackground != data.hasBackground) return false;
            return edited == data.edited;
        }

        @Override
        public int hashCode() {
            // Each long is folded as its high 32 bits XOR its low 32 bits, as Long.hashCode does,
            // and combined with the usual multiplier 31; null fields add 0.
            int result = (int) (adapterId ^ (adapterId >>> 32));
            result = 31 * result + (int) (messageId ^ (messageId >>> 32));
            result = 31 * result + (int) (objIndex ^ (objIndex >>> 32));
            result = 31 * result + (int) (creator ^ (creator >>> 32));
            result = 31 * result + (removed ? 1 : 0);
            result = 31 * result + (date == null ? 0 : date.hashCode());
            result = 31 * result + (content == null ? 0 : content.hashCode());
            result = 31 * result + (text == null ? 0 : text.hashCode());
            result = 31 * result + (snippet == null ? 0 : snippet.hashCode());
            result = 31 * result + (title == null ? 0 : title.hashCode());
            result = 31 * result + (attachment == null ? 0 : attachment.hashCode());
            result = 31 * result + attachmentState.hashCode();
            result = 31 * result + (hasAttachments ? 1 : 0);
            result = 31 * result + state.hashCode();
            result = 31 * result + (reactionData == null ? 0 : reactionData.hashCode());
            result = 31 * result + (actions == null ? 0 : actions.hashCode());
            result = 31 * result + (system ? 1 : 0);
            result = 31 * result + (systemMessageIcon == null ? 0 : systemMessageIcon.hashCode());
            result = 31 * result + (hasBackground ? 1 : 0);
            return 31 * result + (edited ? 1 : 0);
        }

        @Override
        public String toString() {
            // Printed under the label Data; FormatUtils.appendBooleanAndClose receives the
            // builder, edited and ')' to finish the text.
            return FormatUtils.appendBooleanAndClose(new StringBuilder("Data(adapterId=").append(adapterId)
                    .append(", messageId=").append(messageId)
                    .append(", objIndex=").append(objIndex)
                    .append(", creator=").append(creator)
                    .append(", removed=").append(removed)
                    .append(", date=").append(date)
                    .append(", content=").append((Object) content)
                    .append(", text=").append((Object) text)
                    .append(", snippet=").append((Object) snippet)
                    .append(", title=").append((Object) title)
                    .append(", attachment=").append(attachment)
                    .append(", attachmentState=").append(attachmentState)
                    .append(", hasAttachments=").append(hasAttachments)
                    .append(", state=").append(state)
                    .append(", reactionData=").append(reactionData)
                    .append(", actions=").append(actions)
                    .append(", system=").append(system)
                    .append(", systemMessageIcon=").append(systemMessageIcon)
                    .append(", hasBackground=").append(hasBackground)
                    .append(", edited="), edited, ')');
        }

    }

    /**
     * Pairs a creator id with a range of date millis.
     */
    public static final class GroupHolder2 {
        public final long userId;
        public final LongRange range;

        /**
         * Starts a single-point range at the item's date, e.g. a date of 5000 ms gives 5000..5000.
         * RangeCollector skips ranges whose first and last values are equal, so a holder built
         * this way is not collected.
         */
        public GroupHolder2(MessageItem item) {
            this(
                    item.creator,
                    new LongRange(item.getDateMillis(), item.getDateMillis())
            );
        }


        public GroupHolder2(long userId, LongRange range) {
            this.userId = userId;
            this.range = range;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof GroupHolder2)) return false;

            GroupHolder2 groupHolder = (GroupHolder2) other;
            if (userId != groupHolder.userId) return false;
            if (!Intrinsics.areEqual(range, groupHolder.range)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, which keeps the two methods consistent.
            return range.hashCode() + ((int) (userId ^ (userId >>> 32))) * 31;
        }

        @Override
        public String toString() {
            return new StringBuilder("GroupHolder(userId=").append(userId).append(", range=").append(range)
                    .append(')').toString();
        }
    }

    // Switch map over SendStatus
    public static final class StateMappings {
        /**
         * Sized to SendStatus.values(), so every ordinal is a valid index; SENDING maps to 1 and
         * every other status stays 0.
         */
        public static final int[] CASE_BY_ORDINAL;

        static {
            int[] mapping = new int[SendStatus.values().length];
            mapping[SendStatus.SENDING.ordinal()] = 1;
            CASE_BY_ORDINAL = mapping;
        }
    }

}
