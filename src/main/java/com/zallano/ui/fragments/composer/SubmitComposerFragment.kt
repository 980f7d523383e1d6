/*
 * Gives composer fragments save, send and remove steps that dispatch DraftAction events, and turns
 * the current draft into a result intent carrying its ids. The save action installed in
 * onComposerCreated is the one getSaveDraftIntent calls. The view is built only when a composer
 * already exists.
 */
package com.zallano.ui.fragments.composer

import com.zallano.ui.fragments.composer.DraftAction
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallano.model.Draft
import com.zallano.ui.util.composer.core.SubmitComposer

abstract class SubmitComposerFragment<C : SubmitComposer<*>> : ReferenceComposerFragment<C>() {

	var onSubmitAction: (() -> Unit)? = null

	/** onSubmitAction under the name the post screen sets it by (its close step once the draft is sent). */
	var onDismissAction: (() -> Unit)?
		get() = onSubmitAction
		set(value) { onSubmitAction = value }

	override fun onComposerCreated(composer: C) {
		// Copied once, so onSubmitAction has to be set before the composer is created to take
		// effect.
		composer.onSubmit = onSubmitAction

		composer.onDraftSaveAction = { draft ->
			engine.dispatch(DraftAction(draft, 4))
		}

		composer.onRemoveDraft = { draft ->
			engine.dispatch(DraftAction(draft, 5))
		}
	}

	open fun getSaveDraftIntent(): Intent? {
		// Only a composer with content saves its current draft.
		val draft = composer?.let { composer ->
			if (composer.hasContent()) {
				// The draft is saved through the action set in onComposerCreated before the intent
				// is built, and extras.draft true marks the intent as a saved draft rather than a
				// sent one.
				composer.draftManager.currentDraft()?.also { composer.onDraftSaveAction(it) }
			} else {
				null
			}
		} ?: return null

		return createDraftIntent(draft).apply { putExtra("extras.draft", true) }
	}

	open fun getSendIntent(): Intent? {
		// A null from sendDraft yields no intent, so callers must handle null.
		val draft = composer?.sendDraft() ?: return null
		return createDraftIntent(draft).apply { putExtra("extras.draft", false) }
	}

	fun setDraftContent(content: String): Unit? {
		return composer?.setContentDraft(content)
	}

	fun createDraftIntent(draft: Draft): Intent {
		return Intent()
				.putExtra("extras.workspace_id", draft.workspaceId)
				.putExtra("extras.channel_id", draft.channelId)
				.putExtra("extras.post_id", draft.postId)
				.putExtra("extras.comment_id", draft.commentId)
				.putExtra("extras.conversation_id", draft.conversationId)
				.putExtra("extras.message_id", draft.messageId)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val composer = composer
		// A fragment without a composer cannot build its view and throws; otherwise the layout is
		// inflated, then the holder is created and bound before setUp runs.
		return composer.takeIf { it != null }
			?.run {
				val view = inflater.inflate(getLayoutId(), container, false)
				val holder = createHolder(view)
				bindHolder(holder)
				setUp()
				return@run view
			}
			?: throw IllegalStateException()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		composer?.saveInstanceState(outState)
	}
}
