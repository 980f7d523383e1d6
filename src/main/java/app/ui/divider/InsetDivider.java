package app.ui.divider;

import android.content.res.Resources;

import app.ui.predicate.IndexPredicate;

import com.zallano.R;

/**
 * Themed divider using the drawable the theme gives for dividerInset.
 */
public final class InsetDivider extends ThemedDivider {
    public InsetDivider(Resources.Theme theme, IndexPredicate predicate) {
        super(theme, R.attr.dividerInset, predicate);
    }
}
