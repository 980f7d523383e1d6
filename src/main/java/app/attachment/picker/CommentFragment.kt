/*
 * Builds a comment composer from the fragment's arguments and wires the host's click callbacks and
 * deferred submit into it. createComposer reads the current user id and fails fast when it is
 * missing. bindComposer copies each callback field into the composer.
 */
package app.attachment.picker

import android.os.Bundle
import androidx.fragment.app.viewModels
import app.AppUtils
import com.bumptech.glide.Glide
import com.zallano.Twist
import com.zallano.ui.fragments.DeferredActionRunner
import com.zallano.ui.util.composer.CommentComposer
import app.references.ReferenceViewModel

class CommentFragment : RecipientComposerFragment<CommentComposer>() {

	var onSubmitClick: (() -> Unit)? = null
	var onRecipientsClick: (() -> Unit)? = null

	var onAttachmentsClick: (() -> Unit)? = null
	var onCancelClick: (() -> Unit)? = null
	var onPhotoClick: (() -> Unit)? = null
	var onMentionClick: (() -> Unit)? = null

	val viewModel: ReferenceViewModel by viewModels()

	/**
	 * The composer receives the callback values current at bind time, so assigning onSubmitClick
	 * and the rest after binding does not reach the composer.
	 */
	override fun bindComposer(composer: CommentComposer) {
		super.bindComposer(composer)
		// The state is checked when a deferred submit fires, not at bind time. A Reopen state tags
		// the DeferredActionRunner with "reopen", and any other state gives null.
		composer.onDeferredSubmit = { tempContent ->
			helper.enqueue(DeferredActionRunner(tempContent, if (composer.state is CommentComposer.ComposerState.Reopen) "reopen" else null, 1))
		}
		composer.eventListener = null

		composer.onMediaClick = onAttachmentsClick
		composer.onFileClick = onCancelClick
		composer.onSubmitClick = onSubmitClick
		composer.onAttachClick = onRecipientsClick
		composer.onMaximizeClick = onPhotoClick
		composer.onExpandClick = onMentionClick
	}

	override fun createComposer(bundle: Bundle?): CommentComposer {
		val args = arguments
		// A missing key yields the -1 default, while null arguments make this null. A real user id
		// of -1 is rejected along with a missing one.
		val argUserId = args?.getLong("extras.current_user_id", -1L)
		requireNotNull(args) { "bundle is null for extras.current_user_id" }
		requireNotNull(argUserId) { "argument for extras.current_user_id is null" }
		require(argUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
		val myId: Long = argUserId
		// Shared content is read from the hosting activity's intent, and is null when there is no
		// activity or no such extra.
		return CommentComposer(CommentComposer.Delegates(
			requireContext(),
			requireContext().theme,
			lifecycle,
			Glide.with(this),
			Twist.getMarkupProcessor(),
			AppUtils.buildTabsMap(requireContext(), requireContext().theme, myId, true),
			viewModel.results,
			viewModel.typeHandler,
			bundle,
			myId,
			activity?.intent?.getParcelableExtra("extras.shared_content"),
			parentFragmentManager,
			viewModel
		))
	}
}
