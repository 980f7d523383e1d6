/*
 * Feeds a RecyclerView from a flat list of ChannelItem rows, where each row's type picks both the
 * holder that is created and how it is bound: types 1 to 5 become ChannelViewHolder rows and type
 * 6 becomes a HeaderViewHolder. Type-6 rows are also reported as sticky headers, and
 * setupStickyHeaderView and tearDownStickyHeaderView style the pinned copy using the elevation
 * computed when the adapter is attached. setItems replaces the whole list and redraws every row.
 * The click listener must be set before any channel row is created, since onCreateViewHolder reads
 * it through getItemClickListener, which throws while it is unset.
 */
package app.ui.adapters;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zallano.R;

import io.melnolor.recyclerviewext.sticky_headers.StickyHeaders;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.list.holders.BaseViewHolder;
import app.list.holders.ChannelViewHolder;
import app.list.holders.HeaderViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import kotlin.jvm.internal.Intrinsics;
import com.zallano.util.ThemeUtils;

public final class ChannelListAdapter extends RecyclerView.Adapter implements StickyHeaders, StickyHeaders.ViewSetup {
    /**
     * Handed to each ChannelViewHolder at creation; it is read only through getItemClickListener,
     * so leaving it null makes creating a channel row throw.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Backing list indexed directly by adapter position; each item's id and type supply getItemId
     * and getItemViewType.
     */
    public final List<ChannelItem> items = new ArrayList<ChannelItem>();

    /**
     * Pixel elevation given to the pinned header, half the toolbar_elevation dimension, assigned
     * in onAttachedToRecyclerView.
     */
    public float elevation;

    public ChannelListAdapter() {
        // Stable ids come from ChannelItem.id, so RecyclerView can match rows across
        // notifyDataSetChanged; ids must therefore be unique within items.
        setHasStableIds(true);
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // The holder's type is items.get(position).type via getItemViewType, so each cast below
        // matches the holder that onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            // Types 1 to 5 all use ChannelViewHolder and differ only in the layout chosen at
            // creation, so binding is identical for all five.
            case 1: case 2: case 3: case 4: case 5: {
                ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
                ChannelItem item = items.get(position);
                Intrinsics.checkNotNullParameter(item, "item");
                CharSequence title = item.title;
                int textColor = item.textColor;
                int iconId = item.iconId;
                int color = item.color;
                boolean open = item.open;
                CharSequence markerText = item.markerText;
                channelViewHolder.bindChannel(title, textColor, iconId, color, open, markerText);
                break;
            }

            // Header rows show only the title; the other ChannelItem fields are ignored.
            case 6: {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                ChannelItem adapterItem = items.get(position);
                Intrinsics.checkNotNullParameter(adapterItem, "adapterItem");
                headerViewHolder.titleView.setText(adapterItem.title);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        BaseViewHolder holder;
        switch (viewType) {
            // Types 1, 4 and 5 share the plain channel layout, while 2 and 3 each get their own
            // layout.
            case 1: case 4: case 5: {
                holder = new ChannelViewHolder(R.layout.list_item_channel_item, viewGroup, getItemClickListener(), null);
                break;
            }

            case 2: {
                holder = new ChannelViewHolder(R.layout.list_item_channel_item_with_unreads,
                        viewGroup,
                        getItemClickListener(),
                        null
                );

                break;
            }

            case 3: {
                holder = new ChannelViewHolder(R.layout.list_item_channel_item_with_warning,
                        viewGroup,
                        getItemClickListener(),
                        null
                );

                break;
            }

            case 6: {
                holder = new HeaderViewHolder(viewGroup);
                break;
            }

            // Any type outside 1 to 6 fails fast; for example an item with type 0 throws "unknown
            // view type: 0".
            default:
                throw new IllegalArgumentException(Intrinsics.stringPlus("unknown view type: ", viewType));
        }
        return holder;
    }

    @Override
    public boolean isStickyHeader(int position) {
        // Uses the same type test as the header case of onCreateViewHolder, so only header rows
        // pin.
        return items.get(position).type == 6;
    }

    /**
     * Gives the header an opaque windowBackground color and lifts it by elevation.
     * tearDownStickyHeaderView below undoes both.
     */
    @Override
    public void setupStickyHeaderView(View stickyHeader) {
        Intrinsics.checkNotNullParameter(stickyHeader, "stickyHeader");
        Resources.Theme theme = stickyHeader.getContext().getTheme();
        Intrinsics.checkNotNullExpressionValue(theme, "context.theme");
        stickyHeader.setBackgroundColor(ThemeUtils.getThemeColor(theme, android.R.attr.windowBackground));
        // Stays 0 until onAttachedToRecyclerView has run.
        ViewCompat.setElevation(stickyHeader, elevation);
    }

    @Override
    public void tearDownStickyHeaderView(View view) {
        // Transparent background (0) and zero elevation, the reverse of setupStickyHeaderView.
        view.setBackgroundColor(0);
        ViewCompat.setElevation(view, 0.0f);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The int pixel size is cast to float before halving, so odd sizes keep the fraction: a 9
        // px dimension gives 4.5f.
        elevation = (float) recyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_elevation) / 2;
    }

    public final void setItems(List<ChannelItem> list) {
        // A null list leaves the current rows untouched and sends no notification.
        if (list == null) {

            return;
        }
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter; notifyDataSetChanged then rebinds every row.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public final OnItemClickListener getItemClickListener() {
        OnItemClickListener itemClickListener = this.itemClickListener;
        if (itemClickListener != null) {
            return itemClickListener;
        }
        // Throws Kotlin's UninitializedPropertyAccessException; the throw null after it is never
        // reached and only ends the method under Java's flow rules.
        Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
        throw null;
    }

    public final void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Immutable row description with value equality over all nine fields.
     */
    public static final class ChannelItem {
        public final long id;
        public final int type;
        public final CharSequence title;
        public final int iconId;
        public final int color;
        public final int textColor;
        public final CharSequence markerText;
        public final boolean archived;
        public final boolean open;

        // A set bit in mask selects the default value of the matching argument.
        public ChannelItem(long channelId, int type, CharSequence title, int iconId, int color, int textColor,
                           CharSequence markerText, boolean archived, boolean open, int mask) {
            this.id = channelId;
            this.type = type;
            this.title = title;
            // Bits 8, 16, 32, 64, 128 and 256 map in turn to iconId, color, textColor, markerText,
            // archived and open; e.g. mask 24 (8 | 16) zeroes iconId and color and keeps the rest,
            // while id, type and title ignore mask.
            this.iconId = (mask & 8) != 0 ? 0 : iconId;
            this.color = (mask & 16) != 0 ? 0 : color;
            this.textColor = (mask & 32) != 0 ? 0 : textColor;
            this.markerText = (mask & 64) != 0 ? null : markerText;
            this.archived = (mask & 128) != 0 ? false : archived;
            // Unlike the other defaults, open's default is true, so mask 256 makes the row open
            // whatever value was passed.
            this.open = (mask & 256) != 0 ? true : open;
        }

        @Override
        public boolean equals(final Object other) {
            if (this == other) return true;
            if (!(other instanceof ChannelItem)) return false;
            final ChannelItem otherItem = (ChannelItem) other;
            if (id != otherItem.id) return false;
            if (type != otherItem.type) return false;
            if (!Intrinsics.areEqual(title, otherItem.title)) return false;
            if (iconId != otherItem.iconId) return false;
            if (color != otherItem.color) return false;
            if (textColor != otherItem.textColor) return false;
            if (!Intrinsics.areEqual(markerText, otherItem.markerText)) return false;
            if (archived != otherItem.archived) return false;
            if (open != otherItem.open) return false;
            return true;
        }

        @Override
        public int hashCode() {
            final long j = id;
            // 31-based hash over the same fields equals compares, folding the long id to an int by
            // xoring its halves; title is dereferenced directly, so it must be non-null.
            int result = ((int) (j ^ (j >>> 32))) * 31 + type;
            result = result * 31 + title.hashCode();
            result = result * 31 + iconId;
            result = result * 31 + color;
            result = result * 31 + textColor;
            result = result * 31 + (markerText == null ? 0 : markerText.hashCode());
            result = result * 31 + (archived ? 1 : 0);
            result = result * 31 + (open ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("AdapterItem(channelId=");
            sb.append(id);
            sb.append(", type=");
            sb.append(type);
            sb.append(", title=");
            sb.append((Object) title);
            sb.append(", iconId=");
            sb.append(iconId);
            sb.append(", color=");
            sb.append(color);
            sb.append(", textColor=");
            sb.append(textColor);
            sb.append(", markerText=");
            sb.append((Object) markerText);
            sb.append(", archived=");
            sb.append(archived);
            sb.append(", open=");
            return sb.append(open).append(')').toString();
        }
    }
}
