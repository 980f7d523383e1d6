package app.util

import com.zallano.model.ReferenceType
import com.zallano.ui.util.composer.EditContentComposer
import com.zallano.ui.widgets.text.style.ReferenceSpan

/**
 * app.util.AppUtils: helpers the app-side screens call by this name (add members as their callers need them).
 */
object AppUtils {
    /** The tinted-drawable helpers of com DrawableUtils under the names the multi-select dialogs call. */
    @JvmStatic
    @JvmName("getTintedDrawable\$default")
    fun getTintedDrawableDefault(context: android.content.Context, id: Int, tintColor: Int, tint: android.content.res.ColorStateList?, mask: Int) =
        com.zallano.util.DrawableUtils.getTintedDrawableOrNull(context, id, tintColor, tint, mask)

    @JvmStatic
    fun setIntrinsicBounds(drawable: android.graphics.drawable.Drawable) = com.zallano.util.DrawableUtils.setIntrinsicBounds(drawable)

    @JvmStatic
    fun tintDrawableSimple(context: android.content.Context, id: Int, tintColor: Int) =
        com.zallano.util.DrawableUtils.tintDrawableWithDefaults(context, id, tintColor)

    @JvmStatic
    fun tintDrawable(context: android.content.Context, id: Int, tintColor: Int, tint: android.content.res.ColorStateList?) =
        com.zallano.util.DrawableUtils.getTintedDrawableOrNull(context, id, tintColor, tint)

    /**
     * The ids of the users mentioned in the composer's text (its USER reference spans), in text
     * order, each once; the edit dialog hands them on with the edited content.
     */
    @JvmStatic
    fun toIdArray(composer: EditContentComposer): LongArray {
        val text = composer.holder?.input?.text ?: return LongArray(0)
        return text.getSpans(0, text.length, ReferenceSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
            .filter { it.reference.type == ReferenceType.USER }
            .map { it.reference.id }
            .distinct()
            .toLongArray()
    }
}
