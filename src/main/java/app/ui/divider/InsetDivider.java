/*
 * Divider decoration drawn with the theme drawable at dividerInset, at the positions the given
 * predicate accepts.
 */
package app.ui.divider;

import android.content.res.Resources;

import io.melnolor.recyclerviewext.dividers.Dividers;

import com.zallano.R;

public final class InsetDivider extends ThemedDivider {
    public InsetDivider(Resources.Theme theme, Dividers predicate) {
        super(theme, R.attr.dividerInset, predicate);
    }
}
