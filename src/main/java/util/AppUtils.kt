package util

import android.content.Context
import android.graphics.Paint
import com.zallano.util.formatRelativeTime
import com.zallano.util.measureTextWidth as paintTextWidth
import java.util.Date

/**
 * Text helpers under the name the comment header calls them by; each hands on to
 * com.zallano.util (AppDateUtils, PaintUtils).
 */
object AppUtils {
    @JvmStatic
    fun formatRelativeTime(context: Context, date: Date?): CharSequence = context.formatRelativeTime(date)

    @JvmStatic
    fun measureTextWidth(paint: Paint, text: CharSequence): Float = paint.paintTextWidth(text)
}
