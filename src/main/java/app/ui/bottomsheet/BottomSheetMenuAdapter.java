/*
 * Turns a MenuBuilder's visible items into a flat list of grid rows: plain items (type 0), alert
 * items whose ids are in alertItemIds (type 1), and separators between groups (type 2). These type
 * numbers are also the view types, and the span lookup reads them. rebuildItems fills items and
 * totals contentHeight, which the view uses to size the sheet. Changes to the menu, alertItemIds,
 * columnCount or iconsEnabled therefore appear only after another rebuild. clickListener must be
 * set before holders are created.
 */
package app.ui.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import app.list.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

import com.zallano.util.ThemeUtils;

import com.zallano.R;

import java.util.ArrayList;
import java.util.Set;

public class BottomSheetMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ids of items drawn as alert rows with alertTint. When null, there are no alert rows.
     */
    public Set<Integer> alertItemIds;
    public OnItemClickListener clickListener;
    public int columnCount;
    /**
     * Pixel height summed by rebuildItems. It adds one itemHeight each time an item lands in
     * column 0 of a row, and one dividerHeight per separator. Every item, alert or not, moves the
     * column on by one.
     */
    public int contentHeight;
    public final int dividerHeight;
    public final int iconSize;
    public boolean iconTintingEnabled;
    public final int itemHeight;
    public final MenuBuilder menu;
    public final ArrayList<MenuEntry> items = new ArrayList<>();
    /**
     * While true, rebuildItems throws IllegalArgumentException for any visible item without an
     * icon, and onBindViewHolder draws icons.
     */
    public boolean iconsEnabled = true;
    public final ColorStateList normalTint;
    public final ColorStateList alertTint;

    public static class AlertItemViewHolder extends BaseViewHolder {
        public AlertItemViewHolder(ViewGroup viewGroup, OnItemClickListener itemClickListener) {
            super(R.layout.view_bottomsheet_menu_item_alert, viewGroup, itemClickListener);
        }
    }

    public static class MenuEntry {
        public final MenuItem menuItem;
        // 0: menu item, 1: alert menu item, 2: group separator
        public final int type;

        public MenuEntry(int type, MenuItem menuItem) {
            this.type = type;
            this.menuItem = menuItem;
        }
    }

    public static class MenuItemViewHolder extends BaseViewHolder {
        public MenuItemViewHolder(ViewGroup viewGroup, OnItemClickListener itemClickListener) {
            super(R.layout.view_bottomsheet_menu_item, viewGroup, itemClickListener);
        }
    }

    public static class SeparatorViewHolder extends BaseViewHolder {
        public SeparatorViewHolder(ViewGroup viewGroup) {
            super(R.layout.view_bottomsheet_menu_item_separator, viewGroup);
        }
    }

    public BottomSheetMenuAdapter(Context context, MenuBuilder menu) {
        this.menu = menu;
        Resources resources = context.getResources();
        this.itemHeight = resources.getDimensionPixelOffset(R.dimen.bottomsheet_item_height);
        this.iconSize = context.getResources().getDimensionPixelSize(R.dimen.bottomsheet_icon_size);
        this.normalTint = ThemeUtils.getThemeColorStateList(context.getTheme(), R.attr.colorControlNormal);
        this.alertTint = ThemeUtils.getThemeColorStateList(context.getTheme(), R.attr.colorAlert);
        this.dividerHeight = resources.getDimensionPixelOffset(R.dimen.bottomsheet_divider_height) + resources.getDimensionPixelOffset(R.dimen.bottomsheet_divider_padding_top) + resources.getDimensionPixelOffset(R.dimen.bottomsheet_divider_padding_bottom);
        // Builds rows from whatever the menu holds at this point. Later menu changes show only
        // after another rebuildItems and a data-set notification.
        rebuildItems();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuEntry menuEntry = this.items.get(position);
        int viewType = getItemViewType(position);
        if (viewType == 0 || viewType == 1) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(menuEntry.menuItem.getTitle());
            if (this.iconsEnabled) {
                // The icon is copied through its constant state and then mutated, so bounds and
                // tint apply to this row's drawable and not to the one the MenuItem keeps. Without
                // a constant state, the MenuItem's own drawable is mutated.
                Drawable.ConstantState constantState = menuEntry.menuItem.getIcon().getConstantState();
                Drawable icon = (constantState == null ? menuEntry.menuItem.getIcon() : constantState.newDrawable()).mutate();
                int size = this.iconSize;
                icon.setBounds(0, 0, size, size);
                // Alert rows always use alertTint. Plain rows get normalTint only when
                // iconTintingEnabled is true; otherwise they keep their own colours.
                if (menuEntry.type == 1) {
                    icon.setTintList(this.alertTint);
                } else if (this.iconTintingEnabled) {
                    icon.setTintList(this.normalTint);
                }
                textView.setCompoundDrawablesRelative(icon, null, null, null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new MenuItemViewHolder(viewGroup, this.clickListener);
        }
        if (viewType == 1) {
            return new AlertItemViewHolder(viewGroup, this.clickListener);
        }
        if (viewType != 2) {
            return null;
        }
        return new SeparatorViewHolder(viewGroup);
    }

    @SuppressLint({"RestrictedApi"})
    public final void rebuildItems() {
        this.items.clear();
        this.contentHeight = 0;
        int size = this.menu.getVisibleItems().size();
        // Both group ids start at -1, and a group change at index 0 adds no separator, so
        // separators sit only between groups.
        int lastGroupId = -1;
        int column = 0;
        int currentGroupId = -1;
        // Example with columnCount 3, a group A of four items and a group B of two. Group A starts
        // rows at columns 0 and 3. The separator resets the column, and B starts a row at column
        // 0. The result is seven entries and a contentHeight of 3 itemHeight plus one
        // dividerHeight. columnCount must be above zero once any item is visible.
        for (int index = 0; index < size; index++) {
            MenuItem item = this.menu.getVisibleItems().get(index);
            if (this.iconsEnabled && item.getIcon() == null) {
                throw new IllegalArgumentException("Bottom sheet menu item should be has icon");
            }
            currentGroupId = item.getGroupId();
            if (currentGroupId != lastGroupId) {
                // every new group after the first is preceded by a separator
                if (index != 0) {
                    this.items.add(new MenuEntry(2, null));
                    this.contentHeight += this.dividerHeight;
                    column = 0;
                }
            } else {
                currentGroupId = lastGroupId;
            }
            Set<Integer> set = this.alertItemIds;
            if (set == null || !set.contains(Integer.valueOf(item.getItemId()))) {
                this.items.add(new MenuEntry(0, item));
            } else {
                this.items.add(new MenuEntry(1, item));
            }
            lastGroupId = currentGroupId;
            // one item height per started grid row
            if (column % this.columnCount == 0) {
                this.contentHeight += this.itemHeight;
            }
            column++;
        }
    }

    /**
     * Ids are row positions, so the same id can name a different item after a rebuild.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
