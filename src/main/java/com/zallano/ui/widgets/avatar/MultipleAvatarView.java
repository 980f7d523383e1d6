/*
 * An image view that shows a MultipleAvatarDrawable, which holds a list of avatar drawables. The
 * constructor fills the drawable's circle paint with the theme's window background color, sets its
 * vertical padding to the divider dimension, and then installs it as the image. setAvatar replaces
 * the list with a single drawable built from the given avatar. setGlide stores the request manager
 * on the drawable and passes it to each AvatarDrawable already in the list.
 */
package com.zallano.ui.widgets.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.RequestManager;
import com.zallano.R;

import com.zallano.util.ThemeUtils;

import com.zallano.ui.widgets.avatar.core.Avatar;

import com.zallano.ui.widgets.avatar.drawables.AvatarDrawable;

import com.zallano.ui.widgets.avatar.drawables.MultipleAvatarDrawable;

public class MultipleAvatarView extends AppCompatImageView {
  public final MultipleAvatarDrawable avatarDrawable;

  public MultipleAvatarView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    Resources res = context.getResources();

    // width of the divider
    int dividerWidth = res.getDimensionPixelSize(R.dimen.multiple_avatar_divider_width);
    avatarDrawable = new MultipleAvatarDrawable(context);

    int windowBackground = ThemeUtils.getThemeColor(context.getTheme(), android.R.attr.windowBackground);
    avatarDrawable.circlePaint.setColor(windowBackground);
    // The divider width is reused as the drawable's vertical padding.
    avatarDrawable.verticalPadding = dividerWidth;

    setImageDrawable(avatarDrawable);
  }

  public void setAvatar(Avatar avatar) {
    // Clearing first means the list holds exactly one drawable after this call, however many it
    // held before.
    avatarDrawable.avatarDrawables.clear();
    avatarDrawable.avatarDrawables.add(avatarDrawable.createAvatarDrawable(avatar));
    // Asks the drawable to redraw so the new avatar appears.
    avatarDrawable.invalidateSelf();
  }

  public void setGlide(RequestManager manager) {
    avatarDrawable.requestManager = manager;
    // pass the manager on to the avatars already in the stack
    for (Drawable drawable : avatarDrawable.avatarDrawables) {
      // Entries that are not AvatarDrawable are skipped and never get the manager.
      if (drawable instanceof AvatarDrawable) {
        AvatarDrawable avatar = (AvatarDrawable) drawable;
        avatar.setRequestManager(manager);
      }
    }
  }
}
