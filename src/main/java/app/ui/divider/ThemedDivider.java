package app.ui.divider;

import android.content.res.Resources;

import app.ui.decoration.BaseDivider;
import app.ui.predicate.IndexPredicate;
import app.util5.AppUtils;

/**
 * Resolves the divider drawable from the theme attribute once, at construction.
 */
public abstract class ThemedDivider extends BaseDivider {
    public ThemedDivider(Resources.Theme theme, int attribute, IndexPredicate predicate) {
        super(AppUtils.getThemeDrawable(theme, attribute), predicate);
    }
}
