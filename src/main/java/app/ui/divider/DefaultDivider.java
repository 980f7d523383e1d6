package app.ui.divider;

import android.content.res.Resources;

import app.ui.predicate.IndexPredicate;

import com.zallano.R;

/**
 * Themed divider using the drawable the theme gives for dividerDefault.
 */
public final class DefaultDivider extends ThemedDivider {
    public DefaultDivider(Resources.Theme theme, IndexPredicate predicate) {
        super(theme, R.attr.dividerDefault, predicate);
    }
}
