/*
 * Feeds a RecyclerView from a list of Item rows of two kinds: type 1 is a main block with title,
 * subtitle, optional description and a tinted icon, and type 3 is an item row with an optional
 * subtitle and a click listener. getItemViewType returns the item's type, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder fills it from the item at the same position.
 * The listener field must be set before any type-3 row is created, and type-1 items must carry an
 * iconColor or binding throws. items is public and has no setter in this class.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.list.holders.BaseViewHolder;
import app.list.holders.ChannelInfoItemViewHolder;
import app.list.holders.ChannelInfoMainViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import util.AppUtils;

public final class ItemListAdapter extends RecyclerView.Adapter {
    /**
     * Backing list read by position; nothing in this class copies or changes it.
     */
    public final List<Item> items = new ArrayList<Item>();
    /**
     * Needed only when a type-3 holder is created; null at that point makes onCreateViewHolder
     * throw.
     */
    public OnItemClickListener itemClickListener;

    public ItemListAdapter() {
        // Ids come from Item.id, so they must be unique within items.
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
        BaseViewHolder holder = (BaseViewHolder) viewHolder;

        // The holder's type is the item's type at this position, so each cast matches the holder
        // built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case 1: {
                ChannelInfoMainViewHolder viewHolder1 = (ChannelInfoMainViewHolder) holder;
                Item item = items.get(position);
                Intrinsics.checkNotNullParameter(item, "item");
                viewHolder1.titleView.setText(item.title);
                viewHolder1.subtitleView.setText(item.subtitle);
                viewHolder1.descriptionView.setText(item.description);
                View descriptionView = viewHolder1.descriptionView;
                Intrinsics.checkNotNullExpressionValue(descriptionView, "descriptionView");
                CharSequence description = item.description;
                // Visible only for a non-blank description: "Hi" makes the inner test 0, 0 ^ 1 =
                // 1, so VISIBLE; null or "  " gives 1, 1 ^ 1 = 0, so GONE.
                descriptionView.setVisibility(((description != null && !StringsKt.isBlank(description) ? 0 : 1) ^ 1) != 0 ? View.VISIBLE : View.GONE);
                ImageView imageView = viewHolder1.iconView;
                Context context = viewHolder1.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                int iconRes = item.iconRes;
                Integer iconColor = item.iconColor;
                // Type-1 items require iconColor; the eight-argument constructor always stores
                // null there, so such rows must come from the seven-argument one.
                if (iconColor == null) {
                    throw new IllegalArgumentException("Required value was null.".toString());
                }
                // Tints iconRes with iconColor in the holder's own context.
                imageView.setImageDrawable(AppUtils.tintDrawableWithDefaults(context, iconRes, iconColor.intValue(), null, 4));
                break;
            }
            case 3: {
                ChannelInfoItemViewHolder viewHolder1 = (ChannelInfoItemViewHolder) holder;
                Item item = items.get(position);
                Intrinsics.checkNotNullParameter(item, "item");
                viewHolder1.titleView.setText(item.title);
                View view = viewHolder1.subtitleView;
                Intrinsics.checkNotNullExpressionValue(view, "subtitleView");
                // Shows the subtitle view whenever subtitle is non-null, so an empty string still
                // leaves it visible, unlike the blank test used for type 1.
                view.setVisibility((item.subtitle == null ? 0 : 1) != 0 ? View.VISIBLE : View.GONE);
                viewHolder1.subtitleView.setText(item.subtitle);
                ImageView imageView = viewHolder1.iconView;
                Context context = viewHolder1.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                // Passes 0 as the color, where type 1 passes iconColor.
                imageView.setImageDrawable(AppUtils.tintDrawableWithDefaults(context, item.iconRes, 0, null, 6));
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        BaseViewHolder holder;
        switch (viewType) {
            case 1: {
                holder = new ChannelInfoMainViewHolder(parent);
                break;
            }
            case 3: {
                // Reads the field once so the null test and the constructor see the same listener.
                OnItemClickListener listener = itemClickListener;
                if (listener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
                    throw null;
                }
                holder = new ChannelInfoItemViewHolder(parent, listener);
                break;
            }
            default:
                // Any type other than 1 or 3, for example 2, fails here.
                throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type: ", viewType));
        }
        return holder;
    }

    /**
     * Immutable row with value equality over all seven fields.
     */
    public static final class Item {
        public final long id;
        public final int type;
        public final CharSequence title;
        public final CharSequence subtitle;
        public final CharSequence description;
        public final int iconRes;
        public final Integer iconColor;

        public Item(
                long id, int type, CharSequence title, CharSequence subtitle,
                CharSequence description, int iconRes, Integer iconColor
        ) {
            // Rejects a null title up front, which hashCode relies on.
            Intrinsics.checkNotNullParameter(title, "title");
            this.id = id;
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.description = description;
            this.iconRes = iconRes;
            this.iconColor = iconColor;
        }

        // Bit 8 of mask selects a null subtitle; description and iconColor are always null here.
        public Item(long id, int type, CharSequence title, CharSequence subtitle, CharSequence description, int iconRes, Integer iconColor,
                    int mask) {
            // A mask without bit 8, such as 0, keeps the given subtitle; other bits have no
            // effect.
            this(id, type, title, (mask & 8) != 0 ? null : subtitle, null, iconRes, null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Item)) return false;
            Item otherItem = (Item) other;
            if (id != otherItem.id) return false;
            if (type != otherItem.type) return false;
            if (!Intrinsics.areEqual(title, otherItem.title)) return false;
            if (!Intrinsics.areEqual(subtitle, otherItem.subtitle)) return false;
            if (!Intrinsics.areEqual(description, otherItem.description)) return false;
            if (iconRes != otherItem.iconRes) return false;
            if (!Intrinsics.areEqual(iconColor, otherItem.iconColor)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            long j = id;
            // 31-based hash over the same fields equals compares, folding the long id by xoring
            // its halves; nullable fields contribute 0 when null.
            int result = ((int) (j ^ (j >>> 32))) * 31 + type;
            result = result * 31 + title.hashCode();
            result = result * 31 + (subtitle == null ? 0 : subtitle.hashCode());
            result = result * 31 + (description == null ? 0 : description.hashCode());
            result = result * 31 + iconRes;
            result = result * 31 + (iconColor == null ? 0 : iconColor.hashCode());
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("AdapterItem(id=");
            sb.append(id);
            sb.append(", type=");
            sb.append(type);
            sb.append(", title=");
            sb.append((Object) title);
            sb.append(", subtitle=");
            sb.append((Object) subtitle);
            sb.append(", description=");
            sb.append((Object) description);
            sb.append(", iconRes=");
            sb.append(iconRes);
            sb.append(", iconColor=");
            sb.append(iconColor);
            sb.append(')');
            return sb.toString();
        }
    }
}
