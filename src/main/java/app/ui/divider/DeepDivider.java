package app.ui.divider;

import android.content.res.Resources;

import app.ui.predicate.IndexPredicate;

import com.zallano.R;

/**
 * Themed divider using the drawable the theme gives for dividerDeep.
 */
public final class DeepDivider extends ThemedDivider {
    public DeepDivider(Resources.Theme theme, IndexPredicate predicate) {
        super(theme, R.attr.dividerDeep, predicate);
    }
}
