/*
 * Base for dividers whose drawable is resolved from a theme attribute; subclasses supply the
 * attribute and a Dividers predicate that picks the positions.
 */
package app.ui.divider;

import android.content.res.Resources;

import com.zallano.ui.widgets.util.FixedDividerItemDecoration;
import io.melnolor.recyclerviewext.dividers.Dividers;
import com.zallano.util.ThemeUtils;

public abstract class ThemedDivider extends FixedDividerItemDecoration {
    public ThemedDivider(Resources.Theme theme, int attribute, Dividers predicate) {
        super(ThemeUtils.getThemeDrawable(theme, attribute), predicate);
    }
}
