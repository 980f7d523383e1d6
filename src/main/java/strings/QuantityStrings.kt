package strings

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/** The [singularRes] text for a count of one, otherwise the [pluralRes] quantity text for [count]. */
fun Context.getQuantityStringOrString(@PluralsRes pluralRes: Int, @StringRes singularRes: Int, count: Int): String =
    if (count == 1) getString(singularRes) else resources.getQuantityString(pluralRes, count)
