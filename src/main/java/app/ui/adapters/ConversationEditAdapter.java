/*
 * Builds the rows of a conversation settings list from a flat list of items, each carrying its own
 * stable id and view type. The view type picks the holder: 0 a header, -1 the title row, -2 a row
 * with a switch, -3 and -5 action buttons, -6 an alert-styled action button and -4 a user row.
 * onCreateViewHolder hands the shared click listener to each holder except the header.
 * onBindViewHolder copies the fields that type needs from the item into the holder's views.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.adapters.holders.ConversationEditMuteHolder;
import com.zallano.ui.adapters.holders.ConversationEditTitleHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.list.holders.HeaderViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.TitleIconViewHolder;
import app.list.holders.UserViewHolder;

import com.zallano.ui.widgets.avatar.core.Avatar;

public class ConversationEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<AdapterItem> items = new ArrayList<>();

    public final RequestManager requestManager;

    /**
     * Read only when holders are created, so it must be assigned before the list is first laid
     * out.
     */
    public OnItemClickListener clickListener;

    public ConversationEditAdapter(RequestManager requestManager) {
        this.requestManager = requestManager;
        // Stable ids come from AdapterItem.id, so each row keeps its holder across updates only if
        // ids are unique.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(final int index) {
        return items.get(index).id;
    }

    @Override
    public int getItemViewType(final int index) {
        return items.get(index).viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        final AdapterItem item = items.get(index);

        // No default branch is needed, because onCreateViewHolder throws for any other type before
        // a holder of that type can exist.
        switch (holder.getItemViewType()) {
            case 0: {
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

                Intrinsics.checkNotNullParameter(item, "adapterItem");

                CharSequence title = item.title;

                headerHolder.titleView.setText(title);
                break;
            }
            case -1: {
                ConversationEditTitleHolder editHolder = (ConversationEditTitleHolder) holder;

                editHolder.mTitle.setText(item.title);
                editHolder.mSubTitle.setText(item.subTitle);
                break;
            }
            case -2: {
                ConversationEditMuteHolder muteHolder = (ConversationEditMuteHolder) holder;

                muteHolder.mTitle.setText(item.title);
                // The subtitle line shows only when a subtitle is given and is hidden otherwise,
                // so recycled rows drop old text; the switch mirrors the item's checked flag.
                if (item.subTitle != null) {
                    muteHolder.mSubTitle.setText(item.subTitle);
                    muteHolder.mSubTitle.setVisibility(View.VISIBLE);
                } else {
                    muteHolder.mSubTitle.setVisibility(View.GONE);
                }
                muteHolder.mSwitchCompat.setChecked(item.checked);
                break;
            }
            case -3:
            // Types -3 and -5 share one holder class and bind the same way, filling the title and
            // the icon resource.
            case -5: {
                TitleIconViewHolder actionHolder = (TitleIconViewHolder) holder;
                Intrinsics.checkNotNullParameter(item, "adapterItem");
                actionHolder.titleView.setText(item.title);
                actionHolder.iconView.setImageResource(item.iconRes);
                break;
            }
            case -4: {
                UserViewHolder userHolder = (UserViewHolder) holder;
                AdapterItem adapterItem = item;

                Intrinsics.checkNotNullParameter(adapterItem, "adapterItem");

                Avatar avatar = adapterItem.image;
                // Position, title, subtitle, avatar, time and description come straight from the
                // item, and the fifth argument is fixed to false for every user row.
                userHolder.bind(adapterItem.position, adapterItem.title, adapterItem.subTitle, avatar, false, adapterItem.time, adapterItem.description);
                break;
            }
            case -6: {
                TitleIconViewHolder alertHolder = (TitleIconViewHolder) holder;
                Intrinsics.checkNotNullParameter(item, "adapterItem");
                alertHolder.titleView.setText(item.title);
                alertHolder.iconView.setImageResource(item.iconRes);
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Type -6 uses the alert layout; types -3 and -5 below use the plain action layout with
        // the same holder class.
        if (viewType == -6) {
            return new TitleIconViewHolder(
                R.layout.list_item_action_button_alert,
                parent,
                clickListener,
                null
            );
        } else if (viewType == 0) {
            // Headers are built without a click listener.
            return new HeaderViewHolder(parent);
        } else if (viewType == -1) {
            return new ConversationEditTitleHolder(parent, clickListener);
        } else if (viewType == -2) {
            return new ConversationEditMuteHolder(parent, clickListener);
        } else if (viewType == -3 || viewType == -5) {
            return new TitleIconViewHolder(
                R.layout.list_item_action_button,
                parent,
                clickListener,
                null
            );
        } else if (viewType == -4) {
            // Built without a holder registry, so these rows do not take part in the selection
            // tracking used by UserManagementAdapter.
            return new UserViewHolder(parent, requestManager, clickListener);
        }

        // Any type not listed above throws, so every item's viewType must be one of 0 and -1 to
        // -6.
        throw new IllegalArgumentException("unknown view type:" + viewType);
    }

    /**
     * Row data shared by all view types, each reading only some fields: headers use title, the
     * title row adds subTitle, the switch row adds checked, action rows use iconRes, and user rows
     * use position, image, time and description.
     */
    public static class AdapterItem {
        final public long id;

        final public long position;
        final public int viewType;
        /**
         * Holds the itemId constructor argument; nothing in this adapter reads it.
         */
        final public long extra;

        final public CharSequence title;
        final public CharSequence subTitle;

        final public Avatar image;

        final public int iconRes;

        final public boolean checked;

        final public long time;

        /**
         * Filled from isEnabled by the short constructor; not read by this adapter.
         */
        final public boolean flag;

        final public CharSequence description;

        /**
         * For header and action rows: position and time become -1, subTitle, image and description
         * null, checked false, and isEnabled goes into flag; for example (7, -3, 42, "Leave",
         * icon, true) gives id 7, type -3, extra 42 and flag true.
         */
        public AdapterItem(long id, int viewType, final long itemId, final CharSequence title, final int iconRes, boolean isEnabled) {
            // delegate
            this(id, -1L, viewType, itemId, title, null, null, iconRes, false, -1L, isEnabled, null);
        }

        public AdapterItem(long id, long position, int viewType, final long itemId, CharSequence title, CharSequence subTitle, Avatar image, int iconRes, boolean checked, long time, boolean flag, CharSequence description) {
            this.id = id;
            this.position = position;
            this.viewType = viewType;
            this.extra = itemId;
            this.title = title;
            this.subTitle = subTitle;
            this.image = image;
            this.iconRes = iconRes;
            this.checked = checked;
            this.time = time;
            this.flag = flag;
            this.description = description;
        }

        /**
         * For user rows: iconRes becomes 0 and the other values are passed by position to the full
         * constructor.
         */
        public AdapterItem(long id, long position, int viewType, final long itemId, CharSequence title, CharSequence subTitle, Avatar image, long time, boolean flag, CharSequence description) {
            // delegate
            this(id, position, viewType, itemId, title, subTitle, image, 0, flag, time, false, description);
        }
    }
}
