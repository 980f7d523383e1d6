/*
 * Performs one of four click actions chosen by the kind given at construction: selecting a
 * reaction category icon, forwarding a people-list banner row's position to an item listener,
 * asking a fragment to check the email typed in an EditText, or toggling a '/' at the cursor of a
 * composer's input field. owner and payload are untyped and cast in onClick to the pair that kind
 * implies, so they must be supplied together. Any kind other than 0, 1 or 2 reaches the composer
 * branch.
 */
package app.ui.click;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView;
import com.zallano.ui.adapters.holders.PeopleListBannerHolder;
import com.zallano.ui.fragments.CheckEmailExistsFragment;
import com.zallano.ui.util.composer.core.Composer;
import com.zallano.ui.util.composer.core.ReferenceButtonComposer;

import kotlin.jvm.internal.Intrinsics;

import com.zallano.ui.adapters.holders.OnItemClickListener;
import app.util6.AppUtils;

/**
 * Shared click listener; {@code kind} selects which owner and payload it acts on.
 */

public final class ReferenceButtonClickListener implements View.OnClickListener {
  public ReferenceButtonClickListener(Object owner, Object payload, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
  }

  public final int kind;

  public final Object owner;

  public final Object payload;

  @Override
  public final void onClick(View V) {
    // kind 0 selects a category icon, 1 forwards a banner row click, 2 checks the typed email,
    // and any other value toggles a '/' in the composer text.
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
        PeopleListBannerHolder holder = (PeopleListBannerHolder) owner;
        OnItemClickListener listener = (OnItemClickListener) payload;
        int DEFAULT_TYPE = PeopleListBannerHolder.DEFAULT_TYPE;
        int holderPos = holder.getAdapterPosition();
        if (holderPos == -1) return;
        listener.onItemClick(holderPos, holder.getItemViewType(), holder.getItemId());
        return;
      }
      case 2: {
        CheckEmailExistsFragment fragment = (CheckEmailExistsFragment) owner;
        EditText emailText = (EditText) payload;
        int DEFAULT_VALUE = CheckEmailExistsFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The text is passed exactly as typed, with no trimming, so any surrounding spaces reach
        // checkEmail.
        fragment.checkEmail(emailText.getText().toString());
        return;
      }
      default: {
        ReferenceButtonComposer composer = (ReferenceButtonComposer) owner;
        Composer.TextHolder holder = (Composer.TextHolder) payload;
        Intrinsics.checkNotNullParameter(composer, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        Editable editable = holder.getInputText().getText();
        int selStart = holder.getInputText().getSelectionStart();
        // pos is the index of the character just before the cursor. At the start of the text it is
        // -1, which both character tests guard against.
        int pos = selStart - 1;
        // Removes a '/' right before the cursor, otherwise inserts one
        // (preceded by a space when the previous char is not whitespace).
        if (pos >= 0 && editable.charAt(pos) == '/') {
          // Example: text "ab/" with the cursor at 3 gives pos 2, which is '/', so replace(2, 3,
          // "") leaves "ab"; this branch does not request focus.
          editable.replace(pos, selStart, "");
        } else if (pos >= 0 && !kotlin.text.CharsKt.isWhitespace(editable.charAt(pos))) {
          holder.getInputText().requestFocus();
          // Example: text "ab" with the cursor at 2 gives pos 1, which is 'b', so " /" replaces
          // any selection from the cursor to the selection end, giving "ab /".
          editable.replace(selStart, holder.getInputText().getSelectionEnd(), " " + '/');
        } else {
          holder.getInputText().requestFocus();
          // Reached at the start of the text or after whitespace; for example, empty text gives
          // pos -1 and becomes "/".
          editable.replace(selStart, holder.getInputText().getSelectionEnd(), String.valueOf('/'));
        }
        return;
      }
    }
  }
}
