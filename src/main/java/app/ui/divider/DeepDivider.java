/*
 * Divider decoration drawn with the theme drawable at dividerDeep, at the positions the given
 * predicate accepts.
 */
package app.ui.divider;

import android.content.res.Resources;

import io.melnolor.recyclerviewext.dividers.Dividers;

import com.zallano.R;

public final class DeepDivider extends ThemedDivider {
    public DeepDivider(Resources.Theme theme, Dividers predicate) {
        super(theme, R.attr.dividerDeep, predicate);
    }
}
