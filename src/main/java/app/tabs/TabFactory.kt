package app.tabs

import android.content.Context
import android.content.res.Resources
import app.model.LinkType
import app.model.Reference
import app.spans.BoldTextSpan
import app.spans.ColoredTextSpan
import app.spans.RoundedBackgroundSpan
import app.theme2.ThemeComponents
import app.util5.AppUtils.getThemeColor
import com.zallano.R
import text.reference.ObjectReferenceMapper
import text.reference.PlainReferenceText
import text.reference.ReferenceProviders
import text.reference.ReferenceSpanFactory

/**
 * The reference providers of the app's text, keyed by link type: users, channels and posts (and GENERAL, with no
 * provider, for the general search). The notifications, loaders and composers render references through them.
 */
object TabFactory {

    @JvmStatic
    @JvmOverloads
    fun buildTabs(context: Context, theme: Resources.Theme, userId: Long, includeGeneral: Boolean = false): Map<LinkType, ReferenceProviders?> =
        buildMap {
            if (includeGeneral) put(LinkType.GENERAL, null)
            put(LinkType.USER, UserTab(context, theme, userId))
            put(LinkType.CHANNEL, ThemeComponents(theme))
            put(LinkType.POST, ThemeComponents(theme))
        }

    @JvmStatic
    fun buildDefaultTabs(context: Context, theme: Resources.Theme, userId: Long): Map<LinkType, ReferenceProviders> =
        @Suppress("UNCHECKED_CAST") (buildTabs(context, theme, userId) as Map<LinkType, ReferenceProviders>)
}

/** User references: plain text, and as spans a rounded background for the current user, bold for any other. */
class UserTab(context: Context, theme: Resources.Theme, currentUserId: Long) : ReferenceProviders {
    private val textMapper = PlainReferenceText()
    private val objectMapper = UserSpanFactory(context, theme, currentUserId)

    override fun getTextMapper() = textMapper

    override fun getObjectMapper(): ObjectReferenceMapper = objectMapper
}

class UserSpanFactory(context: Context, theme: Resources.Theme, private val currentUserId: Long) : ReferenceSpanFactory(theme) {
    private val backgroundColor = theme.getThemeColor(R.attr.referenceBackgroundColor)
    private val roundRadius = context.resources.getDimension(R.dimen.reference_span_round)
    private val padding = context.resources.getDimensionPixelSize(R.dimen.reference_span_padding)

    override fun createSpan(ref: Reference, text: String, color: Int): ColoredTextSpan =
        if (ref.id == currentUserId) RoundedBackgroundSpan(ref, text, color, backgroundColor, roundRadius, padding)
        else BoldTextSpan(ref, text, color)
}
