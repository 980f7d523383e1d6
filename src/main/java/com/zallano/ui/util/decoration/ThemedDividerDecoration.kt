/*
 * Base for theme-driven dividers: it resolves the drawable from the given theme attribute at
 * construction and passes it with the dividers rule to FixedDividerItemDecoration.
 */
package com.zallano.ui.util.decoration

import android.content.res.Resources
import androidx.annotation.AttrRes
import com.zallano.ui.widgets.util.FixedDividerItemDecoration
import com.zallano.util.ThemeUtils
import io.melnolor.recyclerviewext.dividers.Dividers

abstract class ThemedDividerDecoration(
    theme: Resources.Theme,
    @AttrRes dividerAttrRes: Int,
    dividers: Dividers
) : FixedDividerItemDecoration(ThemeUtils.getThemeDrawable(theme, dividerAttrRes), dividers)
