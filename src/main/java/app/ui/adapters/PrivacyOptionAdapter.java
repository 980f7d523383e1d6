/*
 * Shows a list of options as checkbox rows plus a banner row, with each checkbox's state read from
 * a shared Selector. Each item's id is its stable id, and its position field is used as the view
 * type: 0 is an enabled checkbox row, 1 the same row disabled and 2 a banner. The caller sets
 * clickListener before rows are created and selector before any checkbox row is bound.
 */
package app.ui.adapters;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.adapters.holders.ChannelGuestBannerHolder;

import java.util.ArrayList;
import java.util.List;

import app.list.holders.ChannelCheckboxViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

import io.melnolor.recyclerviewext.choice_modes.Selector;

public class PrivacyOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<AdapterItem> items = new ArrayList<>();

    public OnItemClickListener clickListener;
    public Selector selector;

    public PrivacyOptionAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int index) {
        return items.get(index).id;
    }

    @Override
    public int getItemViewType(int index) {
        // The position field doubles as the view type, so it must hold 0, 1 or 2, or
        // onCreateViewHolder throws.
        return items.get(index).position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int index) {
        if (holder.getItemViewType() == 1 || holder.getItemViewType() == 0) {
            final ChannelCheckboxViewHolder typeHolder = (ChannelCheckboxViewHolder) holder;

            final AdapterItem item = items.get(index);
            // The selector is queried by stable id, which equals item.id here because stable ids
            // are enabled.
            final boolean isSelected = selector.isSelected(holder.getItemId());

            typeHolder.iconView.setImageResource(item.iconRes);
            // The icon tint comes from the item's ColorStateList.
            typeHolder.iconView.setImageTintList(item.iconColor);
            typeHolder.nameView.setText(item.title);
            typeHolder.privateMarkerView.setVisibility(item.isPrivate ? View.GONE : View.VISIBLE);
            typeHolder.checkBox.setChecked(isSelected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 0) {
            return new ChannelCheckboxViewHolder(parent, clickListener, null);
        } else if (viewType == 1) {
            final ChannelCheckboxViewHolder disabledHolder = new ChannelCheckboxViewHolder(parent, clickListener, null);
            // Type 1 holders are disabled once, at creation; only type 1 items are bound to them,
            // so recycling never re-enables them.
            disabledHolder.itemView.setEnabled(false);
            disabledHolder.nameView.setEnabled(false);
            disabledHolder.iconView.setEnabled(false);
            disabledHolder.checkBox.setEnabled(false);
            return disabledHolder;
        } else if (viewType == 2) {
            // Banner rows have no bind step, because onBindViewHolder handles only types 0 and 1.
            return new ChannelGuestBannerHolder(parent, clickListener);
        } else {
            throw new IllegalArgumentException("unknown view type: " + viewType);
        }
    }

    public static class AdapterItem {
        final public long id;
        final public int position;

        final public String title;
        final public int iconRes;
        final public ColorStateList iconColor;

        final public boolean isPrivate;

        public AdapterItem(long id, int position, String title, int iconRes, ColorStateList iconColor, boolean isPrivate) {
            this.id = id;
            this.position = position;
            this.title = title;
            this.iconRes = iconRes;
            this.iconColor = iconColor;
            this.isPrivate = isPrivate;
        }
    }
}
