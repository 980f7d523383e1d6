/*
 * Feeds a RecyclerView navigation list from the public items list, where each NavigationItem's
 * itemType picks the row kind: 1 a workspace row, 3 a section header, 4 a regular entry.
 * onCreateViewHolder builds the holder for a type and passes it the shared Glide RequestManager
 * and onItemClickListener. That listener must be set before any workspace or regular row is
 * created. onBindViewHolder then copies the item's title, avatar or icon, unread badge, and
 * enabled and selected flags onto the views. Ids are reported as stable and come from itemId, so
 * itemId must stay unique within items.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;

import java.util.ArrayList;
import java.util.List;

import com.zallano.ui.widgets.avatar.core.Avatar;
import com.zallano.ui.widgets.avatar.drawables.AvatarDrawable;
import app.list.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.NavigationHeaderViewHolder;
import app.list.holders.NavigationItemViewHolder;
import app.list.holders.WorkspaceItemViewHolder;
import app.util3.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class NavigationAdapter extends RecyclerView.Adapter {

    /**
     * Handed to workspace and regular row holders when they are created; regular rows later give
     * the holder's copy to each AvatarDrawable they build.
     */
    public final RequestManager glide;

    /**
     * –– State ––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––
     */

    public final List<NavigationItem> items = new ArrayList<>();

    /**
     * –– Events/Listeners –––––––––––––––––––––––––––––––––––––––––––––––––––––
     */

    public OnItemClickListener onItemClickListener;

    /**
     * One immutable row description whose relevant fields depend on itemType. Binding rejects a
     * workspace row lacking avatar or selected, and a regular row with neither avatar nor
     * iconResId.
     */
    public static final class NavigationItem {

        /**
         * -- Universal --------------------------------------------------------
         */

        // unique value that identifies this data item
        public final long itemId;

        // type of item that defines the representing view layout
        public final int itemType;

        /**
         * Applied with View.setEnabled on workspace and regular rows; header rows ignore it.
         */
        public final boolean enabled;

        /**
         * -- Individual -------------------------------------------------------
         */

        // @type: base
        public final CharSequence title;
        /**
         * Because the constructor never fills it, bound regular rows hide their subtitle view
         * whenever it is present.
         */
        public final CharSequence subtitle;
        /**
         * Required by workspace rows; on regular rows it takes priority over iconResId.
         */
        public final Avatar avatar;

        // @type: item-regular | item-workspace
        public final CharSequence unreadText;
        /**
         * Boxed so it can be null: for regular rows null means leave activation alone, while a
         * workspace row with null fails to bind.
         */
        public final Boolean selected;

        // @type: item-regular
        public final Integer iconResId;

        // bits of defaultsMask replace enabled (4), title (8), iconResId (0x20), unreadText (0x40),
        // selected (0x80) and avatar (0x100) with their defaults; subtitle is always left empty
        public NavigationItem(
                long itemId, int itemType, boolean enabled,
                CharSequence title, CharSequence subtitle, Integer iconResId, CharSequence unreadText, Boolean selected, Avatar avatar,
                int defaultsMask
        ) {
            this.itemId = itemId;
            this.itemType = itemType;
            // Example: defaultsMask 0x28 has bits 8 and 0x20 set, so title and iconResId become
            // null, while enabled keeps the passed value because bit 4 is clear.
            this.enabled = (defaultsMask & 4) != 0 ? true : enabled;
            this.title = (defaultsMask & 8) != 0 ? null : title;
            this.subtitle = null;
            this.avatar = (defaultsMask & 0x100) != 0 ? null : avatar;
            this.iconResId = (defaultsMask & 0x20) != 0 ? null : iconResId;
            this.unreadText = (defaultsMask & 0x40) != 0 ? null : unreadText;
            this.selected = (defaultsMask & 0x80) != 0 ? null : selected;
        }

        /** itemId under the name NavigationFragment's divider rule reads (`items[position].id`). */
        public long getId() {
            return itemId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof NavigationItem)) return false;
            NavigationItem that = (NavigationItem) o;
            // Every field takes part, avatar included, so any single change makes two items
            // unequal; Intrinsics.areEqual treats two nulls as equal.
            if (itemId != that.itemId) return false;
            if (itemType != that.itemType) return false;
            if (enabled != that.enabled) return false;
            if (!Intrinsics.areEqual(title, that.title)) return false;
            if (!Intrinsics.areEqual(subtitle, that.subtitle)) return false;
            if (!Intrinsics.areEqual(iconResId, that.iconResId)) return false;
            if (!Intrinsics.areEqual(unreadText, that.unreadText))
                return false;
            if (!Intrinsics.areEqual(selected, that.selected)) return false;
            if (!Intrinsics.areEqual(avatar, that.avatar)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int, e.g. itemId 5 gives 5. Each later field is then
            // mixed in as 31 * result + its hash, with null counting as 0, matching the fields
            // equals compares.
            int result = (int) (itemId ^ (itemId >>> 32));
            result = 31 * result + itemType;
            result = 31 * result + (enabled ? 1 : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
            result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
            result = 31 * result + (iconResId != null ? iconResId.hashCode() : 0);
            result = 31 * result + (unreadText != null ? unreadText.hashCode() : 0);
            result = 31 * result + (selected != null ? selected.hashCode() : 0);
            result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "NavigationItem(" +
                    "id=" + itemId +
                    ", type=" + itemType +
                    ", enabled=" + enabled +
                    ", title=" + title +
                    ", subtitle=" + subtitle +
                    ", iconResId=" + iconResId +
                    ", unreadText=" + unreadText +
                    ", selected=" + selected +
                    ", avatar=" + avatar +
                    ')';
        }
    }

    /**
     * –– Adapter ––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––––
     */

    public NavigationAdapter(RequestManager glide) {
        this.glide = glide;
        // Stable ids let RecyclerView match rows across updates by itemId, which getItemId
        // supplies.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).itemId;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // Dispatches on the holder's view type, which onCreateViewHolder paired with the holder
        // class, so each cast below matches.
        switch (holder.getItemViewType()) {
            case 1: {
                WorkspaceItemViewHolder workspaceHolder = (WorkspaceItemViewHolder) holder;
                NavigationItem item = items.get(position);

                {
                    workspaceHolder.itemView.setEnabled(item.enabled);

                    workspaceHolder.titleView.setText(item.title);

                    Avatar avatar = item.avatar;
                    // A workspace row cannot bind without an avatar; null throws
                    // IllegalStateException.
                    if (avatar == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    workspaceHolder.avatarView.setAvatar(avatar);
                    // The badge shows whenever unreadText is non-null, so an empty string still
                    // makes it visible.
                    workspaceHolder.unreadView.setVisibility((item.unreadText != null) ? View.VISIBLE : View.GONE);
                    workspaceHolder.unreadView.setText(item.unreadText);

                    Boolean selected = item.selected;
                    if (selected == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    // The activated state is what marks the selected workspace.
                    workspaceHolder.itemView.setActivated(selected);
                }
            }
            break;

            case 3: {
                NavigationHeaderViewHolder headerHolder = (NavigationHeaderViewHolder) holder;
                NavigationItem item = items.get(position);
                // Header rows only show the title; enabled, avatar and selection are not applied.
                headerHolder.titleView.setText(item.title);
            }
            break;

            // Reached by every type other than 1 and 3, although onCreateViewHolder only builds
            // this holder class for type 4.
            default: {
                NavigationItemViewHolder navigationHolder = (NavigationItemViewHolder) holder;
                NavigationItem item = items.get(position);

                {
                    navigationHolder.itemView.setEnabled(item.enabled);

                    navigationHolder.titleView.setText(item.title);

                    Drawable icon;
                    // An avatar wins over iconResId. It is drawn through a fresh AvatarDrawable
                    // that uses the holder's Glide manager for loading.
                    if (item.avatar != null) {
                        AvatarDrawable avatarDrawable = new AvatarDrawable(navigationHolder.itemView.getContext());
                        icon = avatarDrawable;
                        avatarDrawable.setRequestManager(navigationHolder.glide);
                        avatarDrawable.setAvatar(item.avatar);
                    } else {
                        if (item.iconResId == null) {
                            throw new IllegalArgumentException("either avatar or iconResId must be not null");
                        }
                        Context context = navigationHolder.itemView.getContext();
                        // Without an avatar the icon resource is required, and it is loaded as a
                        // tinted drawable through AppUtils.
                        icon = AppUtils.getTintedDrawable$default(context, item.iconResId, 0, null, 6);
                    }
                    navigationHolder.iconView.setImageDrawable(icon);

                    TextView subtitleView = navigationHolder.subtitleView;
                    // The inflated layout may lack the subtitle or unread view, so each is updated
                    // only when present.
                    if (subtitleView != null) {
                        subtitleView.setVisibility((item.subtitle != null) ? View.VISIBLE : View.GONE);
                        subtitleView.setText(item.subtitle);
                    }
                    TextView unreadView = navigationHolder.unreadView;
                    if (unreadView != null) {
                        unreadView.setVisibility((item.unreadText != null) ? View.VISIBLE : View.GONE);
                        unreadView.setText(item.unreadText);
                    }

                    Boolean selected = item.selected;
                    // A null selected leaves the view's activated state as the previous binding of
                    // this recycled view left it.
                    if (selected != null) {
                        boolean it = (boolean) (selected);
                        navigationHolder.itemView.setActivated(it);
                    }
                }
            }
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 1 and 4 need onItemClickListener, and a missing one fails with an
        // uninitialized-property exception. The listener check runs before the type check, so an
        // unknown type with no listener set reports the listener instead.
        switch (viewType) {
            case 1:
                if (onItemClickListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
                }
                return new WorkspaceItemViewHolder(viewGroup, glide, onItemClickListener);

            case 3:
                return new NavigationHeaderViewHolder(viewGroup);

            default:
                if (onItemClickListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("onItemClickListener");
                }
                if (viewType != 4) {
                    throw new IllegalArgumentException(Intrinsics.stringPlus("unsupported type: ", viewType));
                }
                return new NavigationItemViewHolder(R.layout.list_item_navigation_item, viewGroup, glide, onItemClickListener);
        }
    }
}
