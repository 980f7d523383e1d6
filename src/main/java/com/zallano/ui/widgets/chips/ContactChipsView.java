/*
 * A chip input for Contact items built on AbstractChipsView. ContactChipFactory turns each contact
 * into a ChipModel, and ContactChipsSavedState carries the chip list through state save and
 * restore. On save, the parent's state and getChips() are wrapped together. On restore, the
 * contacts are queued in pendingIds and flushPendingChips is called, while any other state object
 * goes straight to the parent. The factory reads two theme colors once in its constructor and
 * reuses them for every chip.
 */
package com.zallano.ui.widgets.chips;

import app.model.Contact;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zallano.R;
import com.zallano.ui.widgets.chips.core.AbstractChipsView;
import com.zallano.ui.widgets.chips.core.AbstractChipsView.ChipFactory;

import java.util.List;

import app.chips.ChipModel;

import util.AppUtils;

import app.util2.AvatarUtils;

import drawables.CenteredTextDrawable;

public class ContactChipsView extends AbstractChipsView<Contact> {
  public ContactChipsView(Context context, AttributeSet attrs) {
    super(context, attrs, 0, new ContactChipFactory(context));
  }

  @Override public int getDefaultInputType() {
    // The bitwise OR keeps the parent's input class and flags and adds the email-address
    // variation, so the keyboard is suited to typing addresses.
    return super.getDefaultInputType() | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
  }

  @Override public void onRestoreInstanceState(Parcelable state) {
    // A null state also fails this instanceof check and is handed to the parent unchanged.
    if (!(state instanceof ContactChipsSavedState)) {
      super.onRestoreInstanceState(state);
      return;
    }

    ContactChipsSavedState savedState = (ContactChipsSavedState) state;
    // The parent gets back its own wrapped state before any chips are re-added.
    super.onRestoreInstanceState(savedState.superState);

    // Restored contacts are queued as pending and then flushed, not added as chips directly.
    pendingIds.addAll(savedState.chips);
    flushPendingChips();
  }

  @Override public Parcelable onSaveInstanceState() {
    return new ContactChipsSavedState(super.onSaveInstanceState(), getChips());
  }

  public static class ContactChipFactory implements ChipFactory {
    public final Context context;

    public final int textColor;
    public final int chipBackgroundColor;

    /**
     * Both colors are resolved from the context's theme once, so every chip from this factory
     * shares them.
     */
    public ContactChipFactory(Context context) {
      this.context = context;
      Resources.Theme theme = context.getTheme();
      textColor = AppUtils.getThemeColor(theme, android.R.attr.textColorPrimary);
      chipBackgroundColor = AppUtils.getThemeColor(theme, R.attr.chipBackgroundColor);
    }

    /**
     * Builds a circular initials icon whose background color is chosen by
     * AvatarUtils.colorIndexFor from the contact's email and display name. The contact's photoUri
     * goes into the model as iconUri, with the initials drawable as defaultIcon.
     */
    @Override public ChipModel createChip(Parcelable item, int iconSize) {
      Contact contact = (Contact) item;
      CenteredTextDrawable iconDrawable = new CenteredTextDrawable(context);
      iconDrawable.setCircular(true);
      iconDrawable.setBackgroundColor(AvatarUtils.colorIndexFor(contact.email, contact.displayName));
      iconDrawable.setText(AvatarUtils.extractInitials(contact.displayName));
      // Bounds are reset only when the requested size differs from the drawable's own size. For
      // example, a request for 40 against a size of 40 leaves the bounds untouched.
      if (iconSize != iconDrawable.size) {
        iconDrawable.setBounds(0, 0, iconSize, iconSize);
        iconDrawable.invalidateSelf();
      }

      ChipModel model = new ChipModel();
      model.item = contact;
      model.label = contact.displayName;
      model.iconUri = contact.photoUri;
      // The model's height field holds the chip background color and its width field holds the
      // text color, the same mapping RecipientChipFactory uses.
      model.height = chipBackgroundColor;
      model.width = textColor;
      model.defaultIcon = iconDrawable;
      return model;
    }

    /**
     * Shows the contact's email under the chip. TextUtils.isEmpty treats null and "" alike, so
     * either one hides the view.
     */
    @Override public void bindChipView(Parcelable item, TextView chipTextView) {
      Contact contact = (Contact) item;
      if (TextUtils.isEmpty(contact.email)) {
        chipTextView.setVisibility(View.GONE);
      } else {
        chipTextView.setVisibility(View.VISIBLE);
        chipTextView.setText(contact.email);
      }
    }
  }

  //
  // Saved state
  //
  public static class ContactChipsSavedState implements Parcelable {
    /**
     * Parcel uses this creator to rebuild the saved state from the parcel constructor.
     */
    public static final Parcelable.Creator<ContactChipsSavedState> CREATOR =
        new Parcelable.Creator<ContactChipsSavedState>() {
          @Override public ContactChipsSavedState createFromParcel(Parcel source) {
            return new ContactChipsSavedState(source);
          }

          @Override public ContactChipsSavedState[] newArray(int size) {
            return new ContactChipsSavedState[size];
          }
        };

    public final Parcelable superState;
    public final List<Contact> chips;

    public ContactChipsSavedState(Parcelable superState, List<Contact> chips) {
      this.superState = superState;
      this.chips = chips;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the parent state first, then the
     * contact list. AbstractChipsView's class loader is used to unparcel the nested parent state.
     */
    public ContactChipsSavedState(Parcel in) {
      superState = in.readParcelable(AbstractChipsView.class.getClassLoader());
      chips = in.createTypedArrayList(Contact.CREATOR);
    }

    @Override public int describeContents() {
      // Zero means the parcel carries no file descriptors.
      return 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor, or restoring will read the
     * fields out of line.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(superState, flags);
      dest.writeTypedList(chips);
    }
  }
}
