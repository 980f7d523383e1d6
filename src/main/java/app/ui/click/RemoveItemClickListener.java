package app.ui.click;

import android.view.View;
import android.widget.ImageView;

import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView;

import kotlin.jvm.internal.Intrinsics;

import app.list.holders.EmailViewHolder;
import com.zallano.ui.adapters.holders.OnItemClickListener;

/**
 * Shared click listener; {@code kind} selects which owner and payload it acts on.
 */

public final class RemoveItemClickListener implements View.OnClickListener {
  /**
   * Casts run on click, so owner and payload must match the type pair kind selects.
   */
  public RemoveItemClickListener(Object owner, Object payload, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
  }

  public final int kind;

  public final Object owner;

  public final Object payload;

  @Override
  public final void onClick(View V) {
    // kind 0 selects a category icon; any other value forwards a remove click from the email row
    // to the listener in payload.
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
      default: {
        EmailViewHolder holder = (EmailViewHolder) owner;
        OnItemClickListener onRemoveClickListener = (OnItemClickListener) payload;
        int VIEW_TYPE = EmailViewHolder.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(onRemoveClickListener, "$onRemoveClickListener");
        int pos = holder.getAdapterPosition();
        // A position of -1 is dropped, so the remove listener is never called with -1.
        if (pos != -1) onRemoveClickListener.onItemClick(pos, holder.getItemViewType(), holder.getItemId());
        return;
      }
    }
  }
}
