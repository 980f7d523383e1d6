/*
 * A chip input for Recipient items built on AbstractChipsView. RecipientChipFactory colors each
 * chip by recipient type and gives it either a group icon or an initials icon with an optional
 * avatar URL. RecipientChipsSavedState saves and restores the chip list through pendingIds and
 * flushPendingChips. setUserMap stores a user map on the factory, which bindChipView later uses to
 * list group members' names. The factory holds its Context only weakly, and it reads the theme
 * colors and standard icon size once when it is built.
 */
package com.zallano.ui.widgets.chips;

import app.model.User2;
import app.model.Recipient;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.util2.LongArrays;

import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;
import com.zallano.ui.widgets.chips.core.AbstractChipsView;
import com.zallano.ui.widgets.chips.core.AbstractChipsView.ChipFactory;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import app.chips.ChipModel;

import util.AppUtils;


import app.util2.AvatarUtils;

import com.zallano.util.ResizeistUtils;

import drawables.CenteredTextDrawable;
import drawables.ImageCircleDrawable;

import app.text.list.ItemListFormatter;
import app.text.list.MentionItemFactory;

public class RecipientChipsView extends AbstractChipsView<Recipient> {
  public RecipientChipsView(Context context, AttributeSet attrs) {
    super(context, attrs, 0, new RecipientChipFactory(context));
  }

  @Override public void onRestoreInstanceState(Parcelable state) {
    // A null state also fails this instanceof check and goes to the parent unchanged.
    if (!(state instanceof RecipientChipsSavedState)) {
      super.onRestoreInstanceState(state);
      return;
    }

    RecipientChipsSavedState savedState = (RecipientChipsSavedState) state;
    super.onRestoreInstanceState(savedState.superState);

    // Restored recipients are queued as pending and then flushed rather than added directly.
    pendingIds.addAll(savedState.recipients);
    flushPendingChips();
  }

  @Override public Parcelable onSaveInstanceState() {
    return new RecipientChipsSavedState(super.onSaveInstanceState(), getChips());
  }

  public void setUserMap(Map<Long, User2> userMap) {
    // The constructor passes a RecipientChipFactory to the parent, and this cast expects that same
    // type back.
    RecipientChipFactory factory = (RecipientChipFactory) getChipFactory();
    // The map is read only in bindChipView, so it affects chips bound after this call.
    factory.userMap = userMap;
  }

  public static class RecipientChipFactory implements ChipFactory {
    /**
     * Stays null until setUserMap is called, and it is then handed to MentionItemFactory as is.
     */
    public Map<Long, User2> userMap;
    public WeakReference<Context> context;

    public int textColor;
    public int chipBackgroundColor;
    public int onColoredBackgroundColor;
    public int normalGroupColor;
    public int everyoneGroupColor;
    /**
     * Used only by buildGroupIcon. Initials icons and avatar URLs in createChip use the iconSize
     * argument instead, which shadows this field.
     */
    public int iconSize;

    public RecipientChipFactory(Context context) {
      this.context = new WeakReference<>(context);
      Resources.Theme theme = context.getTheme();
      textColor = AppUtils.getThemeColor(theme, android.R.attr.textColorPrimary);
      chipBackgroundColor = AppUtils.getThemeColor(theme, R.attr.chipBackgroundColor);
      onColoredBackgroundColor = AppUtils.getThemeColor(theme, R.attr.colorOnColoredBackground);
      normalGroupColor = AppUtils.getThemeColor(theme, R.attr.colorGroupNormal);
      everyoneGroupColor = AppUtils.getThemeColor(theme, R.attr.colorGroupEveryone);
      iconSize = context.getResources().getDimensionPixelSize(R.dimen.standard_list_item_icon_size);
    }

    @Override public ChipModel createChip(Parcelable item, int iconSize) {
      Recipient recipient = (Recipient) item;
      Context context = this.context.get();
      // Once the weakly held context has been collected, no chip is built and null is returned.
      if (context == null) {
        return null;
      }

      ChipModel model = new ChipModel();
      model.item = recipient;
      model.label = recipient.name;

      // types 1 to 3 are groups, type 4 is a single user
      int color;
      // For example, type 2 gets everyoneGroupColor as height, onColoredBackgroundColor as width
      // and the everyone-in-thread icon, while any type outside 1 to 4 throws before a model is
      // returned.
      switch (recipient.type) {
        case 1:
        case 2:
          color = everyoneGroupColor;
          break;
        case 3:
          color = normalGroupColor;
          break;
        case 4:
          color = chipBackgroundColor;
          break;
        default:
          throw new IllegalArgumentException("unknown recipient type: " + recipient.type);
      }
      model.height = color;

      // Group chips get their icon as errorIcon and no iconUri, so they have no remote image to
      // load.
      if (recipient.type != 4) {
        model.width = onColoredBackgroundColor;

        Drawable icon;
        // The icon is picked by the group type (as AvatarPresets.fromRecipient does). An unmatched
        // type leaves errorIcon null.
        switch (recipient.type) {
          case 1:
            icon = buildGroupIcon(context, everyoneGroupColor, R.drawable.ic_group_everyone_in_channel);
            break;
          case 2:
            icon = buildGroupIcon(context, everyoneGroupColor, R.drawable.ic_group_everyone_in_thread);
            break;
          case 3:
            icon = buildGroupIcon(context, normalGroupColor, R.drawable.ic_group_regular);
            break;
          default:
            icon = null;
        }
        model.errorIcon = icon;

      } else {
        // Single-user chips use the primary text color and an initials icon colored from the
        // recipient's email and name.
        model.width = textColor;
        CenteredTextDrawable iconDrawable = new CenteredTextDrawable(context);
        iconDrawable.setCircular(true);
        iconDrawable.setBackgroundColor(AvatarUtils.colorIndexFor(recipient.email, recipient.name));
        iconDrawable.setText(AvatarUtils.extractInitials(recipient.name));
        // Here iconSize is the createChip argument, not the factory field.
        if (iconSize != iconDrawable.size) {
          iconDrawable.setBounds(0, 0, iconSize, iconSize);
          iconDrawable.invalidateSelf();
        }
        model.defaultIcon = iconDrawable;

        String avatarId = recipient.avatarId;
        // Without an avatarId, iconUri stays unset and only the initials icon is available.
        if (avatarId != null) {
          // The avatar URL is built for iconSize and then passed through the resize helper for an
          // iconSize by iconSize square, with the last two options left null.
          String url = AvatarUtils.buildAvatarUrl(avatarId, iconSize);
          url = ResizeistUtils.INSTANCE.buildResizeUrl(url, iconSize, iconSize, null, null);
          model.iconUri = Uri.parse(url);
        }
      }

      return model;
    }

    /**
     * Builds a colored circle with the given drawable resource inside, sized to the factory's
     * iconSize field.
     */
    private ImageCircleDrawable buildGroupIcon(Context context, int color, int iconRes) {
      ImageCircleDrawable drawable = new ImageCircleDrawable();
      drawable.setColor(color);
      drawable.setImageRes(context, iconRes);
      drawable.setBounds(0, 0, iconSize, iconSize);
      return drawable;
    }

    /**
     * Picks the subtitle by priority: profession first, then email, then a list of member names
     * for a type 3 group shown in a SmartListTextView. If none of these applies, the view is
     * hidden.
     */
    @Override public void bindChipView(Parcelable item, TextView chipTextView) {
      Recipient recipient = (Recipient) item;

      if (!TextUtils.isEmpty(recipient.profession)) {
        chipTextView.setVisibility(View.VISIBLE);
        chipTextView.setText(recipient.profession);

      } else if (!TextUtils.isEmpty(recipient.email)) {
        chipTextView.setVisibility(View.VISIBLE);
        chipTextView.setText(recipient.email);

      } else if (recipient.type == 3 && chipTextView instanceof SmartListTextView) {
        chipTextView.setVisibility(View.VISIBLE);

        // Member IDs are converted to a long array for MentionItemFactory, which resolves them to
        // names through userMap.
        long[] members = LongArrays.toLongArray(recipient.groupUserIds);
        MentionItemFactory factory = new MentionItemFactory();
        factory.userIds = members;
        factory.setUsers(userMap);
        ItemListFormatter smartListText = ((SmartListTextView) chipTextView).getSmartListText();
        // The formatter is set up again on every bind, with its more-text string, plural form and
        // empty-group fallback, and refresh then redraws the text with the new factory.
        smartListText.moreTextRes = R.string.recipient_text_default_text;
        smartListText.quantityRes = R.plurals.recipient_text_default_fallback;
        smartListText.fallbackText = smartListText.textView.getContext().getText(R.string.empty_group);
        smartListText.setItemFactory(factory);
        smartListText.refresh();

      } else {
        chipTextView.setVisibility(View.GONE);
      }
    }
  }

  //
  // Saved state
  //
  public static class RecipientChipsSavedState implements Parcelable {
    /**
     * Parcel uses this creator to rebuild the saved state from the parcel constructor.
     */
    public static final Parcelable.Creator<RecipientChipsSavedState> CREATOR =
        new Parcelable.Creator<RecipientChipsSavedState>() {
          @Override public RecipientChipsSavedState createFromParcel(Parcel source) {
            return new RecipientChipsSavedState(source);
          }

          @Override public RecipientChipsSavedState[] newArray(int size) {
            return new RecipientChipsSavedState[size];
          }
        };

    public final Parcelable superState;
    public final List<Recipient> recipients;

    public RecipientChipsSavedState(Parcelable superState, List<Recipient> recipients) {
      this.superState = superState;
      this.recipients = recipients;
    }

    /**
     * Reads the parent state and then the recipient list, matching the order writeToParcel uses.
     * AbstractChipsView's class loader unparcels the nested parent state.
     */
    public RecipientChipsSavedState(Parcel in) {
      this.superState = in.readParcelable(AbstractChipsView.class.getClassLoader());
      this.recipients = in.createTypedArrayList(Recipient.CREATOR);
    }

    @Override public int describeContents() {
      // Zero means the parcel carries no file descriptors.
      return 0;
    }

    /**
     * This order must match the Parcel constructor, or the fields will be read back out of line.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(this.superState, flags);
      dest.writeTypedList(recipients);
    }
  }
}
