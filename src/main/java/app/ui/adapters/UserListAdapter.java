/*
 * Adapter for a list of users with four view types. Types 0 and 1 are user rows, type 2 is a
 * progress row and type 3 is a title row using the premium-lock search layout. A user row is bound
 * from its UserListItem together with the user found under its userId in the users map. That map
 * must therefore contain every listed user before the rows are bound. The items list and the users
 * map are public and changed by callers, who must notify the adapter themselves.
 */
package app.ui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.list.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.PostViewHolder;
import app.list.holders.ProgressViewHolder;
import app.list.holders.TitleContentViewHolder;
import app.model.User2;
import app.avatars.AvatarPresets;

public final class UserListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public final RequestManager requestManager;
    public final List<UserListItem> items;
    public OnItemClickListener onItemClickListener;
    /**
     * Not final: callers may replace the whole map, and onBindViewHolder always reads the current
     * one.
     */
    public Map<Long, User2> users = new LinkedHashMap<>();

    public UserListAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
        this.items = new ArrayList<>();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case 0:
            case 1:
                viewHolder = PostViewHolder.create(viewGroup, requestManager, true, this.onItemClickListener, null);
                break;
            case 2:
                // Type 2 rows get a holder but are never bound, because onBindViewHolder has no
                // case for them.
                viewHolder = new ProgressViewHolder(viewGroup);
                break;
            case 3:
                // The null last argument is the same for every title row.
                viewHolder = new TitleContentViewHolder(R.layout.list_item_premium_lock_search, viewGroup, null);
                break;
            default:
                throw new IllegalArgumentException("unknown view type: " + viewType);
        }
        return viewHolder;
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
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        UserListItem item = items.get(position);
        switch (holder.getItemViewType()) {
            case 0:
            case 1:
                PostViewHolder userViewHolder = (PostViewHolder) holder;
                // Throws when the user is missing from the map; items without a user look up -1.
                User2 user = (User2) kotlin.collections.MapsKt.getValue(users, item.userId == null ? -1L : item.userId.longValue());
                // name, title, description, subtitle and selected come straight from the item.
                // Description is passed before subtitle, so keep that order when changing bind.
                userViewHolder.bind(
                        user,
                        item.name,
                        item.title,
                        AvatarPresets.fromMember(user),
                        item.description,
                        item.subtitle,
                        item.selected
                );
                break;
            case 3:
                TitleContentViewHolder titleHolder = (TitleContentViewHolder) holder;
                titleHolder.titleView.setText(item.title);
                break;
        }
    }

    public static final class UserListItem {
        public final int type;
        public final CharSequence name;
        public final CharSequence title;
        public final CharSequence subtitle;
        public final CharSequence description;
        public final Long userId;
        public final boolean selected;
        public final Long extraId1;
        public final Long extraId2;
        public final Long extraId3;
        public final Long extraId4;
        public final Long extraId5;

        /**
         * Stores the kept fields as given. userId may be null, which onBindViewHolder turns into
         * the key -1.
         */
        public UserListItem(
                int type,
                String text,
                String secondaryText,
                CharSequence name,
                CharSequence title,
                CharSequence subtitle,
                Integer value,
                CharSequence description,
                Long userId,
                boolean selected,
                Long extraId1,
                Long extraId2,
                Long extraId3,
                Long extraId4,
                Long extraId5
        ) {
            this.type = type;
            this.name = name;
            this.title = title;
            this.subtitle = subtitle;
            this.description = description;
            this.userId = userId;
            this.selected = selected;
            this.extraId1 = extraId1;
            this.extraId2 = extraId2;
            this.extraId3 = extraId3;
            this.extraId4 = extraId4;
            this.extraId5 = extraId5;
        }

        /**
         * For example, mask 0x210 yields a null title and selected false, while mask 0 keeps both.
         * name, subtitle, description, userId and the extra ids are always null here. A type 0 or
         * 1 item built this way therefore looks up -1 in the users map and throws unless that key
         * is present.
         */
        public UserListItem(
                int type,
                String text,
                String secondaryText,
                CharSequence name,
                CharSequence title,
                CharSequence subtitle,
                Integer value,
                CharSequence description,
                Long userId,
                boolean selected,
                Long extraId1,
                Long extraId2,
                Long extraId3,
                Long extraId4,
                Long extraId5,
                int mask
        ) {
            // Only type, title and selected are taken over; a set bit in mask selects the default.
            this(type, null, null, null, (mask & 0x10) != 0 ? null : title, null, null, null, null,
                    (mask & 0x200) != 0 ? false : selected, null, null, null, null, null);
        }

    }
}
