package app.util5

import app.model.LinkType
import com.zallano.ui.util.composer.core.ReferenceComposer

/**
 * The composer helper of AppUtils, moved out of it so that AppUtils (cursor, content-value and model helpers of the
 * data layer) does not wait on the composer UI.
 */
object MentionUtils {

    @JvmStatic
    fun getMentionedUserIds(composer: ReferenceComposer<*>) = composer.referenceTracker.spanPositions.keys.map { it.owner }
            .filter { it.type == LinkType.USER }.map { it.id }.toLongArray()
}
