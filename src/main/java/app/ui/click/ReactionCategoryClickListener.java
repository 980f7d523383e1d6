package app.ui.click;

import android.view.View;
import android.widget.ImageView;

import com.melnolor.androist.reactionpicker.widget.ReactionsCategoriesView;
import com.zallano.ui.fragments.ConfirmEmailFragment;

import app.viewmodel.SessionViewModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared click listener; {@code kind} selects which owner and payload it acts on.
 */

public final class ReactionCategoryClickListener implements View.OnClickListener {
  public ReactionCategoryClickListener(Object owner, Object payload, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.payload = payload;
  }

  public final int kind;

  public final Object owner;

  public final Object payload;

  @Override
  public final void onClick(View V) {
    // kind 0 selects the tapped category icon in the reactions view; any other value treats owner
    // as the fragment and payload as the email to confirm.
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
        ConfirmEmailFragment fragment = (ConfirmEmailFragment) owner;
        String email = (String) payload;
        int DEFAULT_MODE = ConfirmEmailFragment.DEFAULT_MODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        SessionViewModel viewModel = fragment.getViewModel();
        // The view model is fetched first, but a null email throws here, so no confirmation
        // request is sent.
        if (email == null) {
          throw new IllegalArgumentException("Required value was null.".toString());
        }
        viewModel.sendEmailConfirmation(email);
        return;
      }
    }
  }
}
