/*
 * Turns the visible items of a MenuBuilder into bottom-sheet rows and binds them to RecyclerView
 * holders. rebuild() walks the visible items in order. It marks items whose ids are in
 * alertItemIds as alert rows, inserts a separator row wherever the group id changes after the
 * first item, and sums totalHeight. The view-type and binding callbacks then read the items list
 * that rebuild() filled. The constructor runs rebuild() before a caller can set alertItemIds,
 * colorIcons, showIcons or itemsPerRow, so after changing any of these the caller must call
 * rebuild() again and notify the adapter.
 */
package com.zallano.ui.widgets.sheet.menu;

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

import com.zallano.R;
import com.zallano.ui.adapters.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import com.zallano.util.ThemeUtils;

import java.util.ArrayList;
import java.util.Set;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * One row. menuItem is null for separator rows and set for item and alert rows.
   */
  public static class AdapterItem {
    public final int     type;
    public final MenuItem menuItem;

    private AdapterItem(int type, MenuItem menuItem) {
      this.type = type;
      this.menuItem = menuItem;
    }

    /** The row's view type, under the name MenuView's span lookup reads it by. */
    public int getViewType() {
      return type;
    }
  }

  public final static  int TYPE_ITEM    = 0;
  public final static  int TYPE_ALERT   = 1;
  /**
   * Private, so only rebuild() creates separator rows. They bind nothing and carry no menu item.
   */
  private final static int TYPE_SPACING = 2;
  public           Set<Integer> alertItemIds;
  /**
   * When true, normal rows are tinted with normalTint. Alert rows get alertTint either way.
   */
  public           boolean      colorIcons;

  public final MenuBuilder menu;

  public final ArrayList<AdapterItem> items = new ArrayList<>();
  public final ColorStateList         normalTint;
  public final ColorStateList         alertTint;
  public final int                    itemHeight;
  public final int                    iconSize;
  /**
   * Full separator height: the line height plus its top and bottom padding. rebuild() adds this
   * once per separator.
   */
  public final int                    dividerHeight;

  public boolean showIcons = true;
  /**
   * Sum of row and separator heights as of the last rebuild().
   */
  public int totalHeight;
  /**
   * Number of items laid side by side in one row. It must be above zero before rebuild() reaches
   * any item, since x % 0 throws ArithmeticException.
   */
  public int itemsPerRow;

  public OnItemClickListener itemClickListener;

  public MenuAdapter(Context context, MenuBuilder menu) {
    this.menu = menu;

    final Resources res = context.getResources();

    itemHeight = res.getDimensionPixelOffset(R.dimen.bottomsheet_item_height);
    iconSize = context.getResources()
                      .getDimensionPixelSize(R.dimen.bottomsheet_icon_size);
    normalTint = ThemeUtils.getThemeColorStateList(context.getTheme(),
                                                   R.attr.colorControlNormal);
    alertTint = ThemeUtils.getThemeColorStateList(context.getTheme(),
                                                  R.attr.colorAlert);

    int separatorHeight = res.getDimensionPixelOffset(R.dimen.bottomsheet_divider_height);
    int separatorPaddingTop = res.getDimensionPixelOffset(R.dimen.bottomsheet_divider_padding_top);
    int separatorPaddingBottom = res.getDimensionPixelOffset(R.dimen.bottomsheet_divider_padding_bottom);
    dividerHeight = separatorHeight + separatorPaddingTop + separatorPaddingBottom;

    rebuild();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    // The id is the position, so ids shift whenever rebuild() adds or drops rows.
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).type;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
    // Each holder gets the click listener held at the moment it is created. Unknown view types
    // give null.
    switch (viewType) {
      case TYPE_SPACING:
        return new SeparatorViewHolder(parent);
      case TYPE_ALERT:
        return new AlertViewHolder(parent, itemClickListener);
      case TYPE_ITEM:
        return new NormalViewHolder(parent, itemClickListener);
      default:
        return null;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final AdapterItem item = items.get(position);
    switch (items.get(position).type) {
      case TYPE_ITEM:
      case TYPE_ALERT:
        final TextView tv = (TextView) holder.itemView;
        tv.setText(item.menuItem.getTitle());

        if (showIcons) {
          Drawable.ConstantState constantState = item.menuItem.getIcon()
                                                              .getConstantState();
          // Taking a fresh copy from the constant state and then calling mutate() keeps the tint
          // and bounds set here off the drawable the MenuItem holds. With no constant state, the
          // item's own drawable is mutated and tinted directly.
          Drawable icon = (constantState == null ? item.menuItem.getIcon() : constantState.newDrawable())
              .mutate();
          // setCompoundDrawablesRelative uses the drawable's own bounds, so they must be set here
          // to size the icon.
          icon.setBounds(0, 0, iconSize, iconSize);

          if (item.type == TYPE_ALERT) {
            icon.setTintList(alertTint);
          } else if (colorIcons) {
            icon.setTintList(normalTint);
          }

          tv.setCompoundDrawablesRelative(icon, null, null, null);
        }
        break;
    }
  }

  @SuppressLint("RestrictedApi")
  public final void rebuild() {
    // Starts from empty, so repeated calls never double the rows or the height.
    items.clear();
    totalHeight = 0;
    // -1 stands for no group yet. The first item starts at row count 0 whether or not its group id
    // differs.
    int previousGroupId = -1;
    int rowCount = 0;

    for (int i = 0, size = menu.getVisibleItems()
                               .size(); i < size; i++) {
      final MenuItem item = menu.getVisibleItems()
                                .get(i);
      // With showIcons on, every visible item needs an icon, or rebuild() throws before finishing.
      if (showIcons && item.getIcon() == null) {
        throw new IllegalArgumentException("Bottom sheet menu item should " +
                                           "be has icon");
      }

      final int groupId = item.getGroupId();
      if (groupId != previousGroupId) {

        // divider
        if (i != 0) {
          items.add(new AdapterItem(TYPE_SPACING, null));
          totalHeight += dividerHeight;
        }

        // The count restarts per group, so each group begins on a new row.
        rowCount = 0;
        previousGroupId = groupId;
      }

      // add usual item
      if (alertItemIds != null && alertItemIds.contains(item.getItemId())) {
        items.add(new AdapterItem(TYPE_ALERT, item));
      } else {
        items.add(new AdapterItem(TYPE_ITEM, item));
      }

      // add row height to total
      if (rowCount % itemsPerRow == 0) {
        totalHeight += itemHeight;
      }

      // inc row count
      rowCount++;
    }
  }

  public static class NormalViewHolder extends BaseViewHolder {
    public NormalViewHolder(ViewGroup parent,
                            OnItemClickListener itemClickListener) {
      super(R.layout.view_bottomsheet_menu_item, parent, itemClickListener);
    }
  }

  public static class AlertViewHolder extends BaseViewHolder {
    public AlertViewHolder(ViewGroup parent,
                           OnItemClickListener itemClickListener) {
      super(R.layout.view_bottomsheet_menu_item_alert, parent, itemClickListener);
    }
  }

  /**
   * Built without the click listener, unlike the other two holders.
   */
  public static class SeparatorViewHolder extends BaseViewHolder {
    public SeparatorViewHolder(ViewGroup parent) {
      super(R.layout.view_bottomsheet_menu_item_separator, parent);
    }
  }
}
