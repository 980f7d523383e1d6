/*
 * Shared base for recipient list adapters. It keeps a public, mutable list of AdapterItem rows, a
 * users map keyed by id, the selection and two listener fields. Item count, id and view type are
 * answered straight from the list. Subclasses create and bind the holders and read the selector
 * and users map while binding. AdapterItem is a value type whose equals and hashCode cover every
 * field, and removeRecipient relies on Objects.equals over recipients to find the row to refresh.
 */
package app.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import app.model.Recipient;
import app.model.User2;
import app.ui.common.RecipientSelection;
import app.util2.ConversationAvatarPair;

public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final RecipientSelection selector;

    public final List<AdapterItem> items = new ArrayList<>();
    /**
     * LinkedHashMap keeps users in insertion order. The shown subclasses pass this same map to
     * every recipient holder at bind time, so it must be filled before rows are bound.
     */
    public final Map<Long, User2> users = new LinkedHashMap<>();

    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public BaseItemAdapter(RecipientSelection selector) {
        this.selector = selector;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * The list is left as it is: only notifyItemChanged is called, so the row is re-bound. The
     * shown subclasses read selector.containsRecipient again during binding, so that row then
     * reflects the current selection. A null argument matches the first item whose recipient is
     * null. When nothing matches, nothing happens.
     */
    public final void removeRecipient(Recipient recipient) {
        // A for-each loop gives no position, so index is counted by hand and must be advanced
        // after every non-matching item.
        int index = 0;
        for (AdapterItem item : items) {
            if (Objects.equals(item.recipient, recipient)) {
                // Notifies the adapter about the first item holding this recipient.
                notifyItemChanged(index);
                return;
            }
            index++;
        }
    }

    /**
     * Immutable row value. type picks the holder in the subclass, and the other fields are what
     * that holder shows.
     */
    public static final class AdapterItem {
        public final long id;
        public final int type;
        public final Recipient recipient;
        public final CharSequence title;
        public final CharSequence snippet;
        public final ConversationAvatarPair avatarPair;
        public final boolean archived;
        public final boolean bot;
        public final boolean enabled;

        public AdapterItem(
                long id,
                int type,
                Recipient recipient,
                CharSequence title,
                CharSequence snippet,
                ConversationAvatarPair avatarPair,
                boolean archived,
                boolean bot,
                boolean enabled,
                int mask
        ) {
            // A set bit in mask replaces the matching argument by its default value.
            this.id = id;
            this.type = type;
            // Mask values 1 and 2 are never tested, so id and type always come from the arguments.
            // For example, mask 12 (4 + 8) stores a null recipient and a null title and keeps
            // every other argument.
            this.recipient = (mask & 4) != 0 ? null : recipient;
            this.title = (mask & 8) != 0 ? null : title;
            this.snippet = (mask & 16) != 0 ? null : snippet;
            this.avatarPair = (mask & 32) != 0 ? null : avatarPair;
            this.archived = (mask & 64) != 0 ? false : archived;
            this.bot = (mask & 128) != 0 ? false : bot;
            // enabled falls back to true, while archived and bot fall back to false.
            this.enabled = (mask & 256) != 0 ? true : enabled;
        }

        /** A row with only a recipient (ChannelMembersLoader's group rows): the Kotlin defaults for the rest. */
        public AdapterItem(long id, int type, Recipient recipient) {
            // Mask 0 keeps every argument, so the nulls, false, false and true given here are
            // stored exactly as passed. avatarPair stays null, which a conversation row cannot
            // bind.
            this(id, type, recipient, null, null, null, false, false, true, 0);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Because the class is final, instanceof here also rules out subclasses. The cheap id
            // and type checks run before the field-by-field comparison.
            if (!(object instanceof AdapterItem) || id != ((AdapterItem) object).id || type != ((AdapterItem) object).type) {
                return false;
            }
            if (!Objects.equals(recipient, ((AdapterItem) object).recipient)) {
                return false;
            }
            if (!Objects.equals(title, ((AdapterItem) object).title)) {
                return false;
            }
            if (!Objects.equals(snippet, ((AdapterItem) object).snippet)) {
                return false;
            }
            if (!Objects.equals(avatarPair, ((AdapterItem) object).avatarPair)) {
                return false;
            }
            if (archived != ((AdapterItem) object).archived) {
                return false;
            }
            if (bot != ((AdapterItem) object).bot) {
                return false;
            }
            return enabled == ((AdapterItem) object).enabled;
        }

        @Override
        public int hashCode() {
            // The 64-bit id is folded into 32 bits by xoring its halves, then each field is mixed
            // in with factor 31 in the same order as equals. For example, id 4294967301 (2^32 + 5)
            // folds to 1 ^ 5 = 4. Null fields add 0 and true adds 1.
            int result = (int) (id ^ (id >>> 32));
            result = result * 31 + type;
            result = result * 31 + (recipient == null ? 0 : recipient.hashCode());
            result = result * 31 + (title == null ? 0 : title.hashCode());
            result = result * 31 + (snippet == null ? 0 : snippet.hashCode());
            result = result * 31 + (avatarPair != null ? avatarPair.hashCode() : 0);
            result = result * 31 + (archived ? 1 : 0);
            result = result * 31 + (bot ? 1 : 0);
            return result * 31 + (enabled ? 1 : 0);
        }

        @Override
        public String toString() {
            // Null fields print as "null", so every field appears in the text.
            return "AdapterItem(id=" + id + ", type=" + type + ", recipient=" + recipient + ", title=" + ((Object) title) + ", snippet=" + ((Object) snippet) + ", avatarPair=" + avatarPair + ", archived=" + archived + ", bot=" + bot + ", enabled=" + enabled + ')';
        }

    }
}
