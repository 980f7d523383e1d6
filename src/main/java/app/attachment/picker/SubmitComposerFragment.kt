/*
 * Inflates and binds the view of an already created SubmitComposer, and connects its dismiss,
 * draft-save and draft-remove actions, the last two run through helper. When a result is needed,
 * unsaved changes are saved first. The draft's ids are then returned in an intent flagged with
 * extras.draft.
 */
package app.attachment.picker

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallano.ui.fragments.DraftActionCallback
import com.zallano.ui.fragments.RemoveDraftCallback
import com.zallano.ui.util.composer.core.SubmitComposer
import com.zallano.model.Draft

abstract class SubmitComposerFragment<C: SubmitComposer<*>>(): ReferenceComposerFragment<C>() {
    /**
     * Copied into the composer in bindComposer, so changes made after binding are not seen.
     */
    var onDismissAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composer = composer
        val view = composer?.run {
            inflater.inflate(layoutId, container, false).also {
                val holder = createHolder(it)
                bind(holder)
                setup()
                this.holder = holder
            }
        }
        // Throws when no composer exists yet, so the composer must be created before the view.
        return view ?: throw IllegalStateException()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        composer?.onSaveInstanceState(outState)
    }

    override fun bindComposer(composer: C) {
        composer.onDismissAction = onDismissAction
        composer.onDraftSaveAction = { draft ->
            helper.execute(DraftActionCallback(draft, 5))
        }
        composer.onDraftRemoveAction = { draft ->
            helper.execute(RemoveDraftCallback(draft, 2))
        }
    }

    open fun buildResultIntent(): Intent? {
        val composer = composer ?: return null
        // Null when nothing is unsaved or the tracker has no draft; otherwise the draft is saved
        // through onDraftSaveAction before the intent is built.
        val draft = when {
            composer.hasUnsavedChanges() -> composer.recipientTracker.getDraft()?.also { draft ->
                composer.onDraftSaveAction(draft)
            }
            else -> null
        }
        return draft?.let(::createDraftIntent)?.putExtra("extras.draft", true)
    }

    fun createDraftIntent(draft: Draft): Intent = Intent().apply {
        putExtra("extras.workspace_id", draft.workspaceId)
        putExtra("extras.channel_id", draft.channelId)
        putExtra("extras.post_id", draft.postId)
        putExtra("extras.comment_id", draft.commentId)
        putExtra("extras.conversation_id", draft.conversationId)
        putExtra("extras.message_id", draft.messageId)
    }
}
