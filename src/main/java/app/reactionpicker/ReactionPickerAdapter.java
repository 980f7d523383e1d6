/*
 * Binds a flat list of AdapterItem rows to a RecyclerView; each item's adapterType chooses a
 * category header or a reaction cell. Callers must assign categoryNames and onItemClickListener
 * before a holder of the matching type is created, and replace items to change the content.
 * Reaction cells pass their emoji through a_2.a().g when b() reports 1, then replace each d_2 span
 * with an OpaqueReplacementSpan. Header cells look up their title in categoryNames by
 * item.categoryId.
 */
package app.reactionpicker;

import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.reaction.OpaqueReplacementSpan;
import app.ui.ConfigFetchCallback;

import java.util.List;
import java.util.Map;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import n3.a_2;
import n3.d_2;

/**
 * Adapter for displaying the reactions in a {@link RecyclerView}.
 */

public final class ReactionPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only adapterType values accepted; onCreateViewHolder throws IllegalArgumentException for
     * any other.
     */
    private static final int VIEW_TYPE_CATEGORY = 1;
    private static final int VIEW_TYPE_REACTION = 2;

    /**
     * Starts empty, so getItemCount is 0 until a list is assigned; adapter positions index
     * straight into this list.
     */
    public List<AdapterItem> items = EmptyList.INSTANCE;

    /**
     * Must be set before the first header holder is created; if it is still null, an
     * uninitialized-property exception is thrown.
     */
    public Map<Integer, String> categoryNames;
    /**
     * Must be set before the first reaction holder is created; each ReactionViewHolder passes it
     * to its ClickDispatcher.
     */
    public ConfigFetchCallback onItemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the raw adapterType, so every item must use 1 or 2 or holder creation fails.
        return items.get(position).adapterType;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");

        // Binding branches on the holder class, not on the view type; a holder of any other class
        // is left unbound.
        if (holder instanceof ReactionViewHolder) {
            final ReactionViewHolder reactionHolder = (ReactionViewHolder) holder;
            final ReactionPickerAdapter.AdapterItem item = items.get(position);
            Intrinsics.checkNotNullParameter(item, "item");
            final TextView reactionView = reactionHolder.reactionView;
            
            CharSequence emoji = item.emoji;
                // Reaction items must carry an emoji; the four-argument AdapterItem constructor
                // always leaves it null, so such an item throws here.
                if (emoji == null) {
                    final String message = "Required value was null.";
                    throw new IllegalArgumentException(message.toString());
                }

            final a_2 emojiCompat = a_2.a();
            // Only when emoji processing has finished loading.
            if (emojiCompat.b() == 1) {
                // Processes the full range 0..length; when the check above fails, the raw
                // CharSequence is set unchanged.
                CharSequence processed = emojiCompat.g(emoji, 0, emoji.length());
                Intrinsics.checkNotNullExpressionValue(processed, "it.process(this, 0, length)");

                // Reuses the result when it is already a SpannableStringBuilder, otherwise copies
                // it into one so spans can be swapped in place.
                final SpannableStringBuilder existing = processed instanceof SpannableStringBuilder
                        ? (SpannableStringBuilder) processed : null;
                final SpannableStringBuilder spannable = existing == null ? new SpannableStringBuilder(processed) : existing;
                emoji = spannable;

                Object[] spans = spannable.getSpans(0, spannable.length(), d_2.class);
                Intrinsics.checkNotNullExpressionValue(spans, "getSpans(0, length, EmojiSpan::class.java)");
                // Each d_2 span is replaced by an OpaqueReplacementSpan wrapping it, with the same
                // start, end and flags; the bounds are read before removeSpan because a removed
                // span reports -1.
                for (Object current : spans) {
                    d_2 span = (d_2) current;
                        Intrinsics.checkNotNullExpressionValue(span, "it");
                        OpaqueReplacementSpan replacementSpan = new OpaqueReplacementSpan(span);
                        int spanStart = spannable.getSpanStart(span);
                        int spanEnd = spannable.getSpanEnd(span);
                        int spanFlags = spannable.getSpanFlags(span);
                        spannable.removeSpan(span);
                        spannable.setSpan(replacementSpan, spanStart, spanEnd, spanFlags);
                }
            }

                reactionView.setText(emoji);
        } else if (holder instanceof CategoryHeaderViewHolder) {
            CategoryHeaderViewHolder headerHolder = (CategoryHeaderViewHolder) holder;
            final ReactionPickerAdapter.AdapterItem item = items.get(position);
            Intrinsics.checkNotNullParameter(item, "item");
            final TextView titleView = headerHolder.titleView;
            final Map<Integer, String> categoryNames = headerHolder.categoryNames;
            final Integer categoryId = item.categoryId;

                // Header items need a categoryId; a null id throws here, and an id missing from
                // the map makes MapsKt.getValue throw NoSuchElementException.
                if(categoryId == null) {
                    final String message = "Required value was null.";
                    throw new IllegalArgumentException(message.toString());
                }

                String str = (String) MapsKt.getValue(categoryNames, categoryId);
            titleView.setText(str);
        }

    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
            Intrinsics.checkNotNullParameter(parent, "parent");

        if (viewType == VIEW_TYPE_CATEGORY) {
            Map<Integer, String> categoryNames = this.categoryNames;
            if (categoryNames == null) {
                Intrinsics.throwUninitializedPropertyAccessException("categoryNames");
                throw null;
            }
            holder = new CategoryHeaderViewHolder(categoryNames, parent);
        } else if (viewType == VIEW_TYPE_REACTION) {
            ConfigFetchCallback onItemClickListener = this.onItemClickListener;
            if (onItemClickListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
                throw null;
            }
            holder = new ReactionViewHolder(parent, onItemClickListener);
        } else {
            String message = Intrinsics.stringPlus("Invalid viewType: ", viewType);
            throw new IllegalArgumentException(message);
        }

        return holder;
    }

    /**
     * Value object for one row: adapterType chooses the cell kind, emoji feeds reaction rows and
     * categoryId feeds header rows; equals and hashCode use all three fields.
     */
    public static final class AdapterItem {

        public final int adapterType;
        public final CharSequence emoji;
        public final Integer categoryId;

        public AdapterItem(int adapterType, CharSequence emoji, Integer categoryId) {
            this.adapterType = adapterType;
            this.emoji = emoji;
            this.categoryId = categoryId;
        }

        // The emoji is always left empty here.
        public AdapterItem(int adapterType, CharSequence emoji, Integer categoryId,
                int mask) {
            // Bit value 4 in mask drops categoryId, e.g. mask 4 yields (type, null, null) while
            // mask 0 keeps the given id.
            this(adapterType, null, (mask & 4) != 0 ? null : categoryId);
        }

        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AdapterItem)) {
                return false;
            }

            final AdapterItem that = (AdapterItem) other;
            if (adapterType != that.adapterType) {
                return false;
            }
            
            return Intrinsics.areEqual(emoji, that.emoji) && Intrinsics.areEqual(categoryId, that.categoryId) ? true : false;
        }

        @Override public int hashCode() {
            // A 31-multiplier hash over the fields that equals compares, with null fields counting
            // as 0; e.g. type 2, null emoji and id 5 give (2*31+0)*31+5 = 1927.
            int hash = adapterType * 31;
            hash += emoji == null ? 0 : emoji.hashCode();
            hash *= 31;
            hash += categoryId == null ? 0 : categoryId.hashCode();
            return hash;
        }

        @Override public String toString() {
            return new StringBuilder().append("AdapterItem(adapterType=").append(adapterType).append(", emoji=").append((Object) emoji).append(", categoryId=").append(categoryId).append(')').toString();
        }
    }
}
