/*
 * Card holder for event items that adds avatar, creator and date views on top of
 * BaseCardViewHolder. The base receives GravityCompat.END and the long-click, reaction and title
 * listeners.
 */
package app.list.holders;

import com.zallano.ui.adapters.holders.OnItemLongClickListener;
import com.zallano.ui.adapters.holders.OnItemClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.bumptech.glide.RequestManager;
import com.zallano.R;
import com.zallano.ui.widgets.avatar.AvatarView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EventViewHolder extends BaseCardViewHolder {
  /**
   * Always 0, assigned in the static block below.
   */
  public static final int NO_VALUE;
  public final AvatarView avatarView;
  public final TextView creatorView;
  public final TextView dateView;

  public EventViewHolder(int layout, ViewGroup parent, RequestManager glide, OnItemLongClickListener longClickListener, ReactionClickListener reactionClickListener, ReactionLongClickListener reactionLongClickListener, OnItemClickListener titleClickListener, OnItemLongClickListener titleLongClickListener, OnItemClickListener avatarClickListener, DefaultConstructorMarker marker) {
    super(layout, parent, glide, GravityCompat.END, null, longClickListener, reactionClickListener, reactionLongClickListener, titleClickListener, titleLongClickListener);
    AvatarView avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
    // The avatar is optional in the passed layout. If it is missing, avatarView stays null and no
    // Glide or click wiring happens, so readers of the field must check for null.
    if (avatarView != null) {
      avatarView.setGlide(glide);
      // Avatar taps go to avatarClickListener through an AvatarClickListener that also holds this
      // holder, rather than through the row listeners.
      avatarView.setOnClickListener(new AvatarClickListener(this, avatarClickListener, 1));
    }
    this.avatarView = avatarView;
    // creatorView and dateView are not null-checked, so layouts used with this holder need the
    // creator and date ids.
    this.creatorView = itemView.findViewById(R.id.creator);
    this.dateView = itemView.findViewById(R.id.date);
  }

  static {
    NO_VALUE = 0;
  }
}
