/*
 * Forwards a View click to the action chosen by kind. Kind 0 selects the payload icon in a
 * reactions category view, while 1, 2 and every other value pass a row holder's adapter position,
 * view type and item id to the OnItemClickListener in payload. The three fields are fixed at
 * construction and read only in onClick. Because the default branch takes all values other than 0,
 * 1 and 2, any unexpected kind is treated as a retry row and owner is cast to RetryViewHolder.
 */
package app.ui.click;

import android.view.View;
import android.widget.ImageView;

import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView;

import kotlin.jvm.internal.Intrinsics;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.list.holders.MessageCommentViewHolder;
import app.list.holders.MessageViewHolder;
import app.list.holders.RetryViewHolder;

/**
 * Shared click listener; {@code kind} selects which owner and payload it acts on.
 */

public final class RecipientClickListener implements View.OnClickListener {
  /**
   * Owner and payload are cast only on click, so a pair that doesn't match kind fails with
   * ClassCastException then, not at construction.
   */
  public RecipientClickListener(Object owner, Object payload, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
  }

  public final int kind;

  public final Object owner;

  public final Object payload;

  @Override
  public final void onClick(View V) {
    // kind 0 selects a category icon; 1, 2 and 3 forward a row click from a comment, message or
    // retry holder to the listener in payload.
    switch (kind) {
      case 0: {
        ReactionsCategoriesView categoriesView = (ReactionsCategoriesView) owner;
        ImageView icon = (ImageView) payload;
        int DEFAULT_CATEGORY = ReactionsCategoriesView.DEFAULT_CATEGORY;
        // A cast of null succeeds in Java, so a null owner or icon gets past the casts and fails
        // in these checks instead.
        Intrinsics.checkNotNullParameter(categoriesView, "this$0");
        Intrinsics.checkNotNullExpressionValue(icon, "icon");
        categoriesView.selectView(icon);
        return;
      }
      case 1: {
        MessageCommentViewHolder holder = (MessageCommentViewHolder) owner;
        OnItemClickListener recipientClickListener = (OnItemClickListener) payload;
        int DEFAULT_VALUE = MessageCommentViewHolder.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(recipientClickListener, "$recipientClickListener");
        int holderPos = holder.getAdapterPosition();
        // A -1 position means the holder is not at a valid adapter index, so the listener is
        // skipped rather than handed -1.
        if (holderPos == -1) return;
        recipientClickListener.onItemClick(holderPos, holder.getItemViewType(), holder.getItemId());
        return;
      }
      case 2: {
        MessageViewHolder holder = (MessageViewHolder) owner;
        OnItemClickListener contentClickListener = (OnItemClickListener) payload;
        int DEFAULT_VALUE = MessageViewHolder.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(contentClickListener, "$contentClickListener");
        int position = holder.getAdapterPosition();
        if (position == -1) return;
        // The listener receives position first, then view type, then item id, in the same order in
        // all three holder branches.
        contentClickListener.onItemClick(position, holder.getItemViewType(), holder.getItemId());
        return;
      }
      default: {
        RetryViewHolder holder = (RetryViewHolder) owner;
        OnItemClickListener clickListener = (OnItemClickListener) payload;
        int DEFAULT_TYPE = RetryViewHolder.DEFAULT_TYPE;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(clickListener, "$clickListener");
        int position = holder.getAdapterPosition();
        if (position == -1) return;
        clickListener.onItemClick(position, holder.getItemViewType(), holder.getItemId());
        return;
      }
    }
  }
}
