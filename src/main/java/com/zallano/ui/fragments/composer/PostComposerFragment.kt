/*
 * Builds the post composer from the fragment's arguments, its host activity and a shared
 * ReferenceViewModel. It then supplies the result intents the host reads when the post screen
 * closes. createComposer wires the draft-change listener and the update and send actions into the
 * PostComposer. The two intent overrides add the channel name and post id to the base draft intent
 * and set it as the activity's OK result.
 */
package com.zallano.ui.fragments.composer

import com.zallano.ui.fragments.composer.DraftAction
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.zallano.Twist
import com.zallano.ui.fragments.ActionRunner
import com.zallano.model.Draft
import app.ui.common.Attachments as SharedContent
import com.zallano.ui.util.composer.PostComposer
import com.zallano.ui.util.references.createProviders
import app.references.ReferenceViewModel

class PostComposerFragment : RecipientComposerFragment<PostComposer>() {

	/**
	 * Read only once, inside createComposer, so a listener assigned after the composer exists
	 * never reaches it or its draft manager.
	 */
	var draftChangeListener: ((oldDraft: Draft?, newDraft: Draft?) -> Unit)? = null

	val referenceViewModel by viewModels<ReferenceViewModel>()

	// The names the post screen (PostCreateFragment) reaches these by.
	var sendCallback: ((oldDraft: Draft?, newDraft: Draft?) -> Unit)?
		get() = draftChangeListener
		set(value) { draftChangeListener = value }
	val viewModel: ReferenceViewModel get() = referenceViewModel
	fun buildResultIntent(): Intent? = getSaveDraftIntent()

	override fun createComposer(savedInstanceState: Bundle?): PostComposer {
		val arguments = arguments
		// A missing key gives the -1 fallback, which the third check rejects; argument is null
		// only when the bundle itself is null.
		val argument = arguments?.getLong("extras.current_user_id", -1L)
		if (arguments == null) {
			throw IllegalArgumentException("bundle is null for extras.current_user_id")
		}
		if (argument == null) {
			throw IllegalArgumentException("argument for extras.current_user_id is null")
		}
		if (argument == -1L) {
			throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
		}
		val currentUserId: Long = argument

		return PostComposer(
			PostComposer.PostComposerContext(
				requireContext(),
				requireContext().theme,
				lifecycle,
				Glide.with(this),
				Twist.getMarkupProcessor(),
				createProviders(requireContext(), requireContext().theme, currentUserId, true),
				referenceViewModel.results,
				referenceViewModel.typeHandler,
				savedInstanceState,
				currentUserId,
				activity?.intent?.getParcelableExtra<SharedContent>("extras.shared_content"),
				parentFragmentManager,
				referenceViewModel,
			)
		).also {
			// The same listener goes to the composer and, when present, is registered on its draft
			// manager so it also hears draft changes.
			val listener = draftChangeListener
			it.draftChangeListener = listener
			if (listener != null) {
				it.draftManager.addListener(listener)
			}
		}.also {
			it.setOnDraftUpdateAction { draft -> engine.dispatch(DraftAction(draft, 3)) }
			// Send creates the thread from the draft (PostCreateTask on the engine's SyncService).
			it.onDraftSendAction = { draft -> ActionRunner(draft, 1).dispatch(Twist.getEngine(requireContext()).apiClient) }
		}
	}

	override fun getSaveDraftIntent(): Intent? {
		val channelName = composer?.channelName

		// When the base class returns null because there is nothing to save, no extras are added
		// and no activity result is set.
		return super.getSaveDraftIntent()
			?.apply {
				putExtra("extras.channel_name", channelName)
				// Copies the post id that createDraftIntent already stored, so a draft with postId
				// 42 gets extras.id 42; -1 appears only if no long is stored under extras.post_id.
				putExtra("extras.id", getLongExtra("extras.post_id", -1L))
			}
			?.also { requireActivity().setResult(Activity.RESULT_OK, it) }
	}

	override fun getSendIntent(): Intent? {
		val channelName = composer?.channelName

		return super.getSendIntent()
			?.apply {
				putExtra("extras.channel_name", channelName)
				putExtra("extras.id", getLongExtra("extras.post_id", -1L))
			}
			?.also { requireActivity().setResult(Activity.RESULT_OK, it) }
	}
}
