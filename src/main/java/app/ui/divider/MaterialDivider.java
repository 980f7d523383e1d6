/*
 * Divider decoration drawn with the theme drawable at dividerMaterial, at the positions the given
 * predicate accepts.
 */
package app.ui.divider;

import android.content.res.Resources;

import io.melnolor.recyclerviewext.dividers.Dividers;

import com.zallano.R;

public final class MaterialDivider extends ThemedDivider {
    public MaterialDivider(Resources.Theme theme, Dividers predicate) {
        super(theme, R.attr.dividerMaterial, predicate);
    }
}
