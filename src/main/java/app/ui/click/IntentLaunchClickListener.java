/*
 * Routes a View click to one of several actions chosen by the kind given at construction:
 * selecting a reaction category icon, forwarding a banner row's adapter position, view type and
 * item id to an item listener, or starting an Intent from a Fragment. The three final fields are
 * set once in the constructor and read only in onClick. There owner and payload are cast to the
 * types kind implies, so a mismatched pair fails with ClassCastException at click time, not when
 * the listener is built.
 */
package app.ui.click;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView;
import com.zallano.ui.adapters.holders.ChannelGuestBannerHolder;
import com.zallano.ui.adapters.holders.PeopleListBannerHolder;

import kotlin.jvm.internal.Intrinsics;

import com.zallano.ui.adapters.holders.OnItemClickListener;

/**
 * Shared click listener; {@code kind} selects which owner and payload it acts on.
 */

public final class IntentLaunchClickListener implements View.OnClickListener {
  /**
   * Stores the arguments as given; nothing here checks kind or the object types.
   */
  public IntentLaunchClickListener(Object owner, Object payload, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
  }

  public final int kind;

  public final Object owner;

  public final Object payload;

  @Override
  public final void onClick(View V) {
    // kind 0 selects a category icon, 1 and 2 forward a banner row click, and any other value
    // starts the payload Intent from the owner fragment.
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
        ChannelGuestBannerHolder holder = (ChannelGuestBannerHolder) owner;
        OnItemClickListener listener = (OnItemClickListener) payload;
        int DEFAULT_MODE = ChannelGuestBannerHolder.DEFAULT_MODE;
        int holderPos = holder.getAdapterPosition();
        // A position of -1 means the holder has no adapter position, so the click is dropped
        // before the listener is touched.
        if (holderPos == -1) return;
        listener.onItemClick(holderPos, holder.getItemViewType(), holder.getItemId());
        return;
      }
      case 2: {
        PeopleListBannerHolder holder = (PeopleListBannerHolder) owner;
        OnItemClickListener listener = (OnItemClickListener) payload;
        int DEFAULT_TYPE = PeopleListBannerHolder.DEFAULT_TYPE;
        int holderPos = holder.getAdapterPosition();
        if (holderPos == -1) return;
        listener.onItemClick(holderPos, holder.getItemViewType(), holder.getItemId());
        return;
      }
      default: {
        // Unlike cases 1 and 2, this branch null-checks both objects before using them, so a
        // missing fragment or intent fails fast in the Kotlin parameter check.
        Fragment fragment = (Fragment) owner;
        Intent intent = (Intent) payload;
        Intrinsics.checkNotNullParameter(fragment, "$fragment");
        Intrinsics.checkNotNullParameter(intent, "$intent");
        fragment.startActivity(intent);
        return;
      }
    }
  }
}
