/*
 * Builds a message composer for the user id in the fragment arguments, passing any shared content
 * from the host activity's intent. It also passes the reference view model's results and query
 * listener. Saved drafts are written back through the engine.
 */
package com.zallano.ui.fragments.composer

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.zallano.Twist
import app.ui.common.Attachments as SharedContent
import com.zallano.ui.util.composer.MessageComposer
import com.zallano.ui.util.references.createProviders
import app.references.ReferenceViewModel

class MessageComposerFragment : AttachmentComposerFragment<MessageComposer>() {

	private val referenceViewModel by viewModels<ReferenceViewModel>()

	override fun createComposer(savedInstanceState: Bundle?): MessageComposer {
		val args = arguments
		val userIdArgument = args?.getLong("extras.current_user_id", -1L)
		requireNotNull(args) { "bundle is null for extras.current_user_id" }
		requireNotNull(userIdArgument) { "argument for extras.current_user_id is null" }
		// A missing key yields the default -1, which fails this check.
		require(userIdArgument != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
		val userId: Long = userIdArgument
		val composer = MessageComposer(MessageComposer.MessageComposerContext(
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
		// Saving passes false, as in ConclusionComposerFragment, where true is used only on
		// submit.
		composer.setOnDraftSavedListener { draft ->
			engine.execute { it.updateDraft(draft, false) }
		}
		return composer
	}

}
