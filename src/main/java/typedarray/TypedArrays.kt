package typedarray

import android.content.res.TypedArray
import androidx.annotation.StyleableRes

/** The dimension at [index] in pixels, 0 when the attribute is not set. */
fun TypedArray.readDimension(@StyleableRes index: Int): Float = getDimension(index, 0f)
