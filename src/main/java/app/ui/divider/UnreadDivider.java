/*
 * Divider drawn as a label with the unread divider text in the accent colour, at the positions
 * where the Kotlin predicate, wrapped as a Dividers, returns true.
 */
package app.ui.divider;

import android.content.Context;

import com.zallano.ui.widgets.util.FixedDividerItemDecoration;
import drawables.LabelDrawable;

import com.zallano.R;

import kotlin.jvm.functions.Function1;

public final class UnreadDivider extends FixedDividerItemDecoration {
   public UnreadDivider(Context context, Function1<? super Integer, Boolean> predicate) {
      super(new LabelDrawable(context, R.string.unread_divider_text, R.attr.colorAccent, R.dimen.divider_size, R.dimen.divider_text_size, R.dimen.standard_small_spacing), new PredicateWrapper(predicate));
   }
}
