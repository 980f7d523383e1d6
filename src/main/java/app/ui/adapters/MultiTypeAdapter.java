/*
 * Builds a user-detail screen as a RecyclerView of mixed rows: avatar, header, info lines, a
 * progress banner, detail rows and an add row. Each AdapterItem's type picks the holder and its id
 * is the stable id. onCreateViewHolder decides which rows get itemClickListener, and
 * onBindViewHolder copies the item's fields into that holder's views. Callers fill items and
 * notify the adapter; the listener is read only when holders are created, so it should be set
 * before the list first lays out.
 */
package app.ui.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.widgets.avatar.core.Avatar;
import app.list.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.UserAvatarViewHolder;
import app.list.holders.UserBannerViewHolder;
import app.list.holders.UserDetailAddViewHolder;
import app.list.holders.UserDetailHeaderViewHolder;
import app.list.holders.UserDetailInfoViewHolder;
import app.list.holders.UserDetailViewHolder;
import app.text.list.ItemListFormatter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import com.bumptech.glide.RequestManager;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in order; callers fill and edit it directly and must notify the adapter of each change.
     */
    public final List<AdapterItem> items;
    public final RequestManager imageLoader;

    /**
     * Passed to types 0, 3, 4, 6, 7 and 8 when their holders are built; types 2 and 5 get null and
     * type 1 takes none.
     */
    public OnItemClickListener itemClickListener;

    public MultiTypeAdapter(RequestManager imageLoader) {
        this.imageLoader = imageLoader;
        items = new ArrayList<AdapterItem>();
        // Stable ids come from AdapterItem.id, so ids should be unique across items.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        switch (holder.getItemViewType()) {
            case 0:
                UserAvatarViewHolder userAvatarViewHolder = (UserAvatarViewHolder) holder;
                AdapterItem items = MultiTypeAdapter.this.items.get(position);
                Intrinsics.checkNotNullParameter(items, "item");
                Avatar avatar = items.avatar;
                // A null avatar leaves the view showing what it had before, e.g. from a recycled
                // row.
                if (avatar != null) userAvatarViewHolder.avatarView.setAvatar((Avatar) avatar);
                String imageUrl = items.avatar != null ? items.avatar.getOriginalUrl() : null;
                // The avatar row is clickable only when its avatar has a non-empty original URL; a
                // null avatar or empty URL disables the click.
                userAvatarViewHolder.itemView.setClickable(!(imageUrl == null || imageUrl.length() == 0));
                break;

            case 1:
                UserDetailHeaderViewHolder userDetailHeaderViewHolder = (UserDetailHeaderViewHolder) holder;
                AdapterItem items2 = MultiTypeAdapter.this.items.get(position);
                Intrinsics.checkNotNullParameter(items2, "item");
                userDetailHeaderViewHolder.titleView.setText(items2.title);
                userDetailHeaderViewHolder.descriptionView.setText(items2.description);
                break;
            // Types 2 and 3 share a holder and binding; they differ only in whether a click
            // listener was attached.
            case 2:
            case 3:
                UserDetailInfoViewHolder userDetailInfoViewHolder = (UserDetailInfoViewHolder) holder;
                AdapterItem items3 = MultiTypeAdapter.this.items.get(position);
                Intrinsics.checkNotNullParameter(items3, "item");
                userDetailInfoViewHolder.textView.setText(items3.title);
                break;

            case 4:
                UserBannerViewHolder userBannerViewHolder = (UserBannerViewHolder) holder;
                AdapterItem items4 = MultiTypeAdapter.this.items.get(position);
                Intrinsics.checkNotNullParameter(items4, "item");
                // Progress comes straight from profileProgress, so an item built with mask bit 8
                // shows 0.
                userBannerViewHolder.progressBar.setProgress(items4.profileProgress);
                break;

            // Types 5, 6 and 7 all use UserDetailViewHolder and bind alike; only creation sets
            // them apart.
            case 5:
            case 6:
            case 7:
                UserDetailViewHolder userDetailViewHolder = (UserDetailViewHolder) holder;
                AdapterItem items5 = MultiTypeAdapter.this.items.get(position);
                Intrinsics.checkNotNullParameter(items5, "item");
                ImageView iconView = userDetailViewHolder.iconView;
                {
                    int iconResId = items5.iconResId;
                    // An iconResId of 0 leaves the image view untouched, and a layout without an
                    // icon view is tolerated.
                    if (iconResId != 0) {
                        if (iconView != null) {
                            iconView.setImageResource(iconResId);
                        }
                    }
                    userDetailViewHolder.titleView.setText(items5.title);
                    userDetailViewHolder.actionTextView.setText(items5.action);

                    // Plain text is used unless both an item factory and a description are
                    // present; then the description becomes the formatter's fallback text and the
                    // factory builds the list. A null factory with description "None" just shows
                    // "None".
                    if (items5.itemFactory == null || items5.description == null) {
                        userDetailViewHolder.descriptionView.setText(items5.description);
                    } else {
                        ItemListFormatter smartListText = userDetailViewHolder.descriptionView.getSmartListText();
                        CharSequence description = items5.description;
                        Objects.requireNonNull(smartListText);
                        Intrinsics.checkNotNullParameter(description, "empty");
                        smartListText.fallbackText = description;
                        ItemListFormatter.ItemFactory itemFactory = items5.itemFactory;
                        smartListText.setItemFactory(itemFactory);
                        // Refresh runs after both fallback text and factory are set so the text is
                        // rebuilt from the new values.
                        smartListText.refresh();
                    }
                }
                break;

            case 8:
                UserDetailAddViewHolder userAddViewHolder = (UserDetailAddViewHolder) holder;
                AdapterItem items6 = MultiTypeAdapter.this.items.get(position);
                Intrinsics.checkNotNullParameter(items6, "item");
                userAddViewHolder.titleView.setText(items6.title);
                break;

            // Unknown types bind nothing; onCreateViewHolder has already rejected them.
            default:
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        switch (viewType) {
            case 0:
                baseViewHolder = new UserAvatarViewHolder(parent, imageLoader, itemClickListener);
                break;

            case 1:
                baseViewHolder = new UserDetailHeaderViewHolder(parent);
                break;

            case 2:
                baseViewHolder = new UserDetailInfoViewHolder(parent, null);
                break;

            case 3:
                baseViewHolder = new UserDetailInfoViewHolder(parent, itemClickListener);
                break;

            case 4:
                baseViewHolder = new UserBannerViewHolder(parent, itemClickListener);
                break;

            case 5:
                // Type 5 detail rows get no click listener; type 6 gets one through the same
                // factory method.
                baseViewHolder = UserDetailViewHolder.create(parent, null);
                break;

            case 6:
                baseViewHolder = UserDetailViewHolder.create(parent, itemClickListener);
                break;

            case 7:
            {
                OnItemClickListener itemClickListener = MultiTypeAdapter.this.itemClickListener;
                // Type 7 calls the constructor directly with the listener and null as its last
                // argument.
                baseViewHolder = new UserDetailViewHolder(parent, itemClickListener, null);
                break;
            }

            case 8:
                baseViewHolder = new UserDetailAddViewHolder(parent, itemClickListener);
                break;

            default:
                // Any type outside 0 to 8 is rejected, with the type in the message.
                throw new IllegalArgumentException(Intrinsics.stringPlus("unknown type: ",
                        Integer.valueOf(viewType)));
        }
        return baseViewHolder;
    }

    /**
     * One immutable row; each type reads only some fields, e.g. type 0 avatar, type 4
     * profileProgress, types 5 to 7 icon, title, action, description and itemFactory.
     */
    public static final class AdapterItem {
        public final long id;
        public final int type;
        public final int iconResId;
        public final int profileProgress;
        public final CharSequence title;
        public final CharSequence description;
        public final CharSequence action;
        public final Avatar avatar;
        public final ItemListFormatter.ItemFactory itemFactory;

        @Override
        public boolean equals(Object other) {
            // Equal only when every field matches, nulls included.
            if (this == other) return true;
            if (!(other instanceof AdapterItem)) {
                return false;
            }
            AdapterItem adapterItem = (AdapterItem) other;
            if (this.id != adapterItem.id) {
                return false;
            }
            if (this.type != adapterItem.type) {
                return false;
            }
            if (this.iconResId != adapterItem.iconResId) {
                return false;
            }
            if (this.profileProgress != adapterItem.profileProgress) return false;
            if (!Intrinsics.areEqual(this.title, adapterItem.title)) return false;
            if (!Intrinsics.areEqual(this.description, adapterItem.description)) return false;
            if (!Intrinsics.areEqual(this.action, adapterItem.action)) return false;
            if (!Intrinsics.areEqual(this.avatar, adapterItem.avatar)) return false;
            if (!Intrinsics.areEqual(this.itemFactory, adapterItem.itemFactory)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // The id is folded by XOR of its halves, then type, iconResId and profileProgress are
            // mixed in with factor 31 before the nullable fields, each null adding 0; id 5 and
            // type 1 with zero icon and progress give 4647396 before title.
            int result = ((((int) (this.id ^ (this.id >>> 32)) * 31 + this.type) * 31 + this.iconResId) * 31 + this.profileProgress) * 31;
            result = (result + (title == null ? 0 : title.hashCode())) * 31;
            result = (result + (description == null ? 0 : description.hashCode())) * 31;
            result = (result + (action == null ? 0 : action.hashCode())) * 31;
            result = (result + (avatar == null ? 0 : avatar.hashCode())) * 31;
            result += itemFactory == null ? 0 : itemFactory.hashCode();
            return result;
        }

        @Override
        public String toString() {
            // Lists every field by name for logging.
            StringBuilder stringBuilder = new StringBuilder("AdapterItem(id=");
            stringBuilder.append(this.id);
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
            stringBuilder.append(", iconResId=");
            stringBuilder.append(this.iconResId);
            stringBuilder.append(", profileProgress=");
            stringBuilder.append(this.profileProgress);
            stringBuilder.append(", title=");
            stringBuilder.append((Object) this.title);
            stringBuilder.append(", description=");
            stringBuilder.append((Object) this.description);
            stringBuilder.append(", action=");
            stringBuilder.append((Object) this.action);
            stringBuilder.append(", avatar=");
            stringBuilder.append((Object) this.avatar);
            stringBuilder.append(", itemFactory=");
            stringBuilder.append((Object) this.itemFactory);
            stringBuilder.append(')');
            return stringBuilder.toString();
        }

        /**
         * Each set bit of mask swaps one argument for its default: 4 iconResId and 8
         * profileProgress become 0, 16 title, 32 description, 64 action, 128 avatar and 256
         * itemFactory become null. Mask 48 clears title and description; id and type are always
         * kept.
         */
        public AdapterItem(long id, int type, int iconResId, int profileProgress, CharSequence title, CharSequence description, CharSequence action, Avatar avatar, ItemListFormatter.ItemFactory itemFactory, int mask) {
            iconResId = (mask & 4) != 0 ? 0 : iconResId;
            profileProgress = (mask & 8) != 0 ? 0 : profileProgress;
            title = (mask & 16) != 0 ? null : title;
            description = (mask & 32) != 0 ? null : description;
            action = (mask & 64) != 0 ? null : action;
            avatar = (mask & 128) != 0 ? null : avatar;
            itemFactory = (mask & 256) != 0 ? null : itemFactory;

            this.id = id;
            this.type = type;
            this.iconResId = iconResId;
            this.profileProgress = profileProgress;
            this.title = title;
            this.description = description;
            this.action = action;
            this.avatar = avatar;
            this.itemFactory = itemFactory;
        }
    }
}
