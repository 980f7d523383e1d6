/*
 * Divider decoration whose drawable comes from the theme's dividerInset attribute; no extra
 * behaviour.
 */
package com.zallano.ui.util.decoration

import android.content.res.Resources
import com.zallano.R
import io.melnolor.recyclerviewext.dividers.Dividers

class InsetDividerDecoration(theme: Resources.Theme, dividers: Dividers) : ThemedDividerDecoration(theme, R.attr.dividerInset, dividers)
