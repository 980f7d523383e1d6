/*
 * Dispatches a View click by the kind fixed in the constructor. Kind 0 hands the payload icon to
 * the reactions category view, and other values forward the owning row holder's adapter position,
 * view type and item id to the OnItemClickListener held in payload. owner and payload are plain
 * Objects cast inside onClick, so their types must agree with kind or the click throws
 * ClassCastException.
 */
package app.ui.click;

import android.view.View;
import android.widget.ImageView;

import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView;
import com.zallano.ui.adapters.holders.PeopleHolder;

import kotlin.jvm.internal.Intrinsics;

import app.list.holders.BaseViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

/**
 * Shared click listener; {@code kind} selects which owner and payload it acts on.
 */

public final class ListItemClickListener implements View.OnClickListener {
  public ListItemClickListener(Object owner, Object payload, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
  }

  public final int kind;

  public final Object owner;

  public final Object payload;

  @Override
  public final void onClick(View V) {
    // kind 0 selects a category icon, 1 routes a click from a BaseViewHolder row, and any other
    // value from a PeopleHolder row; the last two differ only in the holder type.
    switch (kind) {
      case 0: {
        ReactionsCategoriesView categoriesView = (ReactionsCategoriesView) owner;
        ImageView icon = (ImageView) payload;
        int DEFAULT_CATEGORY = ReactionsCategoriesView.DEFAULT_CATEGORY;
        Intrinsics.checkNotNullParameter(categoriesView, "this$0");
        Intrinsics.checkNotNullExpressionValue(icon, "icon");
        categoriesView.selectView(icon);
        return;
      }
      case 1: {
        BaseViewHolder holder = (BaseViewHolder) owner;
        OnItemClickListener listener = (OnItemClickListener) payload;
        int DEFAULT_VALUE = BaseViewHolder.DEFAULT_VALUE;
        // Only this holder branch null-checks the holder and listener before use; the PeopleHolder
        // branch below has no such check.
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        int position = holder.getAdapterPosition();
        // -1 marks a holder with no adapter position; returning here keeps the listener from
        // receiving an invalid index.
        if (position == -1) return;
        listener.onItemClick(position, holder.getItemViewType(), holder.getItemId());
        return;
      }
      default: {
        PeopleHolder holder = (PeopleHolder) owner;
        OnItemClickListener listener = (OnItemClickListener) payload;
        int DEFAULT_MODE = PeopleHolder.DEFAULT_MODE;
        int holderPos = holder.getAdapterPosition();
        if (holderPos == -1) return;
        listener.onItemClick(holderPos, holder.getItemViewType(), holder.getItemId());
        return;
      }
    }
  }
}
