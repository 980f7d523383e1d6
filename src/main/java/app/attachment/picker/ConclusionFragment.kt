/*
 * Hosts a conclusion composer inside an activity. On creation it marks the activity result
 * cancelled and registers a back-press handler that asks for confirmation. Concluding enqueues a
 * ConclusionRunner and closes the activity at once. Unlike the comment screen, no shared content
 * is passed in.
 */
package app.attachment.picker

import activities.BaseActivity
import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.viewModels
import app.AppUtils
import com.bumptech.glide.Glide
import com.zallano.Twist
import com.zallano.ui.fragments.ConclusionRunner
import com.zallano.ui.fragments.DeferredConclusionRunner
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.util.composer.ConclusionComposer
import content.ComposerContent
import app.references.ReferenceViewModel

class ConclusionFragment : RecipientComposerFragment<ConclusionComposer>() {

	var onContentChanged: ((ComposerContent, ComposerContent) -> Unit)? = null

	val viewModel: ReferenceViewModel by viewModels()

	// Returns true when the back press was consumed by showing the confirmation dialog
	val onBackPressed: () -> Boolean = {
		val current = composer
		if (current == null) {
			// Before a composer exists, the press is not consumed.
			false
		} else {
			current.showDialog(ConfirmationDialog.newInstance(31))
			true
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The activity reports cancelled unless a result is set later.
		requireActivity().setResult(Activity.RESULT_CANCELED)
		(requireActivity() as? BaseActivity)?.addOnBackPressedListener(onBackPressed)
	}

	override fun onDestroy() {
		super.onDestroy()
		(requireActivity() as? BaseActivity)?.onBackPressedListeners?.remove(onBackPressed)
	}

	override fun bindComposer(composer: ConclusionComposer) {
		super.bindComposer(composer)
		// The callback is read once, so the field assignment and the observer registration get the
		// same value. A null listener only clears the field.
		val listener = onContentChanged
		composer.onContentChanged = listener
		if (listener != null) {
			composer.contentObserver.listeners.add(listener)
		}
		composer.onDeferredSubmit = { content ->
			helper.enqueue(DeferredConclusionRunner(content, 2))
		}
		// The activity finishes right after enqueueing, without waiting for the runner to run.
		composer.onConclude = { content ->
			helper.enqueue(ConclusionRunner(content, 2))
			requireActivity().finish()
		}
	}

	override fun createComposer(bundle: Bundle?): ConclusionComposer {
		val args = arguments
		val argUserId = args?.getLong("extras.current_user_id", -1L)
		requireNotNull(args) { "bundle is null for extras.current_user_id" }
		requireNotNull(argUserId) { "argument for extras.current_user_id is null" }
		require(argUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
		val myId: Long = argUserId
		// The user id checks match CommentFragment's, and shared content is always null here.
		return ConclusionComposer(ConclusionComposer.Delegates(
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
			null,
			parentFragmentManager,
			viewModel
		))
	}
}
