package com.zallano.ui.fragments.composer

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.references.ReferenceViewModel
import app.ui.common.Attachments as SharedContent
import com.bumptech.glide.Glide
import com.zallano.Twist
import com.zallano.ui.util.composer.CommentComposer
import com.zallano.ui.util.references.createProviders

/**
 * The post screen's comment composer. The screen sets its thread actions here and on the composer once it exists;
 * a composer made later (recreation) gets them in onComposerCreated.
 */
class CommentComposerFragment : RecipientComposerFragment<CommentComposer>() {

	private val referenceViewModel by viewModels<ReferenceViewModel>()

	var onSubmitted: (() -> Unit)? = null
	var onReadStateToggle: (() -> Unit)? = null
	var onStarToggle: (() -> Unit)? = null
	var onMoveToInbox: (() -> Unit)? = null
	var onMarkDone: (() -> Unit)? = null
	var onUnarchiveChannel: (() -> Unit)? = null
	var onJoinChannel: (() -> Unit)? = null

	/** The mention suggestions: the post's users, the channel's members first (update = configure). */
	fun mentionsHelper(): ReferenceViewModel = referenceViewModel

	override fun createComposer(savedInstanceState: Bundle?): CommentComposer {
		val args = arguments
		val userIdArgument = args?.getLong("extras.current_user_id", -1L)
		requireNotNull(args) { "bundle is null for extras.current_user_id" }
		requireNotNull(userIdArgument) { "argument for extras.current_user_id is null" }
		require(userIdArgument != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
		val userId: Long = userIdArgument
		val composer = CommentComposer(CommentComposer.ComposerParams(
			requireContext(),
			requireContext().theme,
			lifecycle,
			Glide.with(this),
			Twist.getMarkupProcessor(),
			createProviders(requireContext(), requireContext().theme, userId, true),
			referenceViewModel.results,
			referenceViewModel.queryListener,
			savedInstanceState,
			userId,
			activity?.intent?.getParcelableExtra<SharedContent>("extras.shared_content"),
			parentFragmentManager,
			referenceViewModel
		))
		return composer
	}

	/** Hides the keyboard and the mention suggestions (the thread is being closed on its own screen). */
	fun collapse() {
		composer?.run { keyboard.hide(); dismissSuggestions() }
	}

	override fun onComposerCreated(composer: CommentComposer) {
		super.onComposerCreated(composer)
		composer.onSubmit = onSubmitted
		// The send button's draft goes out as a comment; a reopening one when the closed thread's composer is open.
		composer.onDraftSendAction = { draft -> engine.dispatch(DraftAction(draft, if (composer.mode is CommentComposer.Mode.Reopen) 7 else 6)) }
		composer.onStarToggle = onStarToggle
		composer.onMoveToInbox = onMoveToInbox
		composer.onMarkDone = onMarkDone
		composer.onUnarchiveChannel = onUnarchiveChannel
		composer.onJoinChannel = onJoinChannel
	}
}
