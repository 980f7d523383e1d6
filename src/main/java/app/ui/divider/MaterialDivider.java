package app.ui.divider;

import android.content.res.Resources;

import app.ui.predicate.IndexPredicate;

import com.zallano.R;

/**
 * Themed divider using the drawable the theme gives for dividerMaterial.
 */
public final class MaterialDivider extends ThemedDivider {
    public MaterialDivider(Resources.Theme theme, IndexPredicate predicate) {
        super(theme, R.attr.dividerMaterial, predicate);
    }
}
