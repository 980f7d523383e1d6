package app.ui.click;

import android.view.View;
import android.widget.ImageView;

import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView;
import com.zallano.ui.adapters.holders.JoinChannelHolder;
import com.zallano.ui.adapters.holders.PeopleListBannerHolder;

import kotlin.jvm.internal.Intrinsics;

import com.zallano.ui.adapters.holders.OnItemClickListener;

/**
 * Shared click listener; {@code kind} selects which owner and payload it acts on.
 */

public final class JoinChannelClickListener implements View.OnClickListener {
  /**
   * Owner and payload types must match kind, since the casts happen only when clicked.
   */
  public JoinChannelClickListener(Object owner, Object payload, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
  }

  public final int kind;

  public final Object owner;

  public final Object payload;

  @Override
  public final void onClick(View V) {
    // kind 0 selects a category icon, 1 forwards a click from a join-channel row, and any other
    // value from a people-list banner row.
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
        JoinChannelHolder holder = (JoinChannelHolder) owner;
        OnItemClickListener listener = (OnItemClickListener) payload;
        int DEFAULT_MODE = JoinChannelHolder.DEFAULT_MODE;
        int holderPos = holder.getAdapterPosition();
        // A position of -1 ends the click without calling the listener; the default case keeps the
        // same rule.
        if (holderPos == -1) return;
        listener.onItemClick(holderPos, holder.getItemViewType(), holder.getItemId());
        return;
      }
      default: {
        PeopleListBannerHolder holder = (PeopleListBannerHolder) owner;
        OnItemClickListener listener = (OnItemClickListener) payload;
        int DEFAULT_TYPE = PeopleListBannerHolder.DEFAULT_TYPE;
        int holderPos = holder.getAdapterPosition();
        if (holderPos == -1) return;
        listener.onItemClick(holderPos, holder.getItemViewType(), holder.getItemId());
        return;
      }
    }
  }
}
