/*
 * Shows a list that mixes add-user action rows with user rows. The public items list is the data
 * source, and each item's type is its view type. Types -1 to -3 get an AddUserHolder showing a
 * title and an icon; any other type gets a UserViewHolder. The click listener and the Glide
 * RequestManager are handed to each holder when it is created, so they must be set before the list
 * is first laid out.
 */
package app.ui.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.ui.adapters.holders.AddUserHolder;

import java.util.ArrayList;
import java.util.List;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.UserViewHolder;
import com.zallano.ui.widgets.avatar.core.Avatar;

public class AddUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final RequestManager requestManager;
    /**
     * Callers fill and change this list directly; the adapter issues no notify calls itself, so
     * callers must do so after each change.
     */
    public final List<AddUserItem> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;


    public AddUserAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
        // With stable ids on, each AddUserItem.id must be unique across the whole list, action
        // rows included, or RecyclerView may mix up rows.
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
        AddUserItem adapterItem = items.get(position);
        // Negative view types are the add-user actions, the rest are users.
        switch (viewHolder.getItemViewType()) {
            case -1:
            case -2:
            case -3:
                AddUserHolder holder = (AddUserHolder) viewHolder;
                holder.mTitle.setText(adapterItem.title);
                holder.mIcon.setImageResource(adapterItem.iconResId);
                break;
            default:
                UserViewHolder userHolder = (UserViewHolder) viewHolder;
                // The user row gets the item's id, title, subtitle, avatar and description; the
                // false and -1L arguments are the same for every user row.
                userHolder.bind(adapterItem.id, adapterItem.title, adapterItem.subtitle, adapterItem.avatar, false, -1L, adapterItem.description);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This switch must match the one in onBindViewHolder. A type handled differently in the
        // two would make the cast there throw ClassCastException.
        switch (viewType) {
            case -1:
            case -2:
            case -3:
                // The listener value is read at this moment, so assigning itemClickListener later
                // does not reach holders that already exist.
                return new AddUserHolder(parent, itemClickListener);
            default:
                return new UserViewHolder(parent, requestManager, itemClickListener);
        }

    }

    /**
     * Immutable row. iconResId is read only for action rows (types -1 to -3); subtitle, avatar and
     * description only for user rows; title and id for both.
     */
    public static class AddUserItem {
        public final long id;
        public final int type;
        public final String title;
        public final String subtitle;
        public final Avatar avatar;
        public final int iconResId;
        public final CharSequence description;

        /**
         * The argument order puts type before id, the reverse of the field order, so two int/long
         * arguments are easy to swap by mistake.
         */
        public AddUserItem(
                int type,
                long id,
                String title,
                String subtitle,
                Avatar avatar,
                int iconResId,
                CharSequence description
        ) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.avatar = avatar;
            this.iconResId = iconResId;
            this.description = description;
        }
    }
}
