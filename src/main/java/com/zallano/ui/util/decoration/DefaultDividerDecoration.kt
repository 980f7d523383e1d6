/*
 * Divider decoration whose drawable comes from the theme's dividerDefault attribute; all behaviour
 * is inherited.
 */
package com.zallano.ui.util.decoration

import android.content.res.Resources
import com.zallano.R
import io.melnolor.recyclerviewext.dividers.Dividers

class DefaultDividerDecoration(
    theme: Resources.Theme,
    dividers: Dividers
) : ThemedDividerDecoration(
    theme,
    R.attr.dividerDefault,
    dividers
)
