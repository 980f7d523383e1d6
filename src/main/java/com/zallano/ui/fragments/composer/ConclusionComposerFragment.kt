/*
 * Hosts the composer for a conclusion draft and reports the outcome through the activity result.
 * The base onCreate builds the composer from the fragment arguments. It then calls
 * onComposerCreated here, which wires the draft listener and the save, submit and send callbacks,
 * and only after that stores the composer. The result stays cancelled unless getSendIntent builds
 * an intent. While a composer exists, a back press opens a confirmation dialog instead of leaving.
 */
package com.zallano.ui.fragments.composer

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.zallano.Twist
import com.zallano.model.Draft
import com.zallano.ui.activities.secondary.SecondaryActivity
import com.zallano.ui.fragments.MiscActionRunner
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import com.zallano.ui.util.composer.ConclusionComposer
import com.zallano.ui.util.references.createProviders
import app.references.ReferenceViewModel

class ConclusionComposerFragment : RecipientComposerFragment<ConclusionComposer>() {

	private val referenceViewModel by viewModels<ReferenceViewModel>()

	/**
	 * Handed to the composer and its draft controller once the composer is created.
	 */
	var draftChangedListener: ((previousDraft: Draft?, currentDraft: Draft?) -> Unit)? = null

	/** The mention suggestions of the conclusion: the thread's users and the group's members (PostCloseFragment). */
	fun getMentionsDelegate(): ReferenceViewModel = referenceViewModel

	/** The result intent that carries the built conclusion draft (the send intent's form). */
	fun createResultIntent(draft: Draft) = createDraftIntent(draft)

	override fun createComposer(savedInstanceState: Bundle?): ConclusionComposer {
		val args = arguments
		val userIdArgument = args?.getLong("extras.current_user_id", -1L)
		requireNotNull(args) { "bundle is null for extras.current_user_id" }
		requireNotNull(userIdArgument) { "argument for extras.current_user_id is null" }
		// A missing key reads as the default -1, so a bundle without the id fails here with
		// IllegalArgumentException, just like a null bundle does.
		require(userIdArgument != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
		val userId: Long = userIdArgument
		return ConclusionComposer(ConclusionComposer.ConclusionComposerContext(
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
			null,
			parentFragmentManager,
			referenceViewModel
		))
	}

	/**
	 * Each non-null send intent is also stored as the activity's OK result, replacing the
	 * cancelled result set in onCreate.
	 */
	override fun getSendIntent() = super.getSendIntent()?.apply { requireActivity().setResult(Activity.RESULT_OK, this) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// This runs after the composer is built, so leaving without a send intent ends the
		// activity as cancelled.
		requireActivity().setResult(Activity.RESULT_CANCELED)
		(requireActivity() as? SecondaryActivity)?.addBackPressListener(backPressedListener)
	}

	override fun onDetach() {
		super.onDetach()
		(requireActivity() as? SecondaryActivity)?.backPressListeners?.remove(backPressedListener)
	}

	/**
	 * Returns true to consume the back press, or false while no composer has been assigned, which
	 * lets the activity handle it.
	 */
	private val backPressedListener: () -> Boolean = {
		val conclusionComposer = composer
		if (conclusionComposer != null) {
			conclusionComposer.showDialog.invoke(ConfirmationDialog.newInstance(32))
			true
		} else {
			false
		}
	}

	override fun onComposerCreated(composer: ConclusionComposer) {
		super.onComposerCreated(composer)

		// The listener is read once, during onCreate, so it must be set before the fragment is
		// created to reach the composer.
		val listener = draftChangedListener
		composer.apply {
			// attach draft changed listener
			draftChangedListener = listener
			if (listener != null) {
				draftController.listeners.add(listener)
			}

			// The send button's draft goes out as the comment that closes the thread.
			onDraftSendAction = { draft -> MiscActionRunner(draft, 2).execute(Twist.getEngine(requireContext()).apiClient) }

			onDraftSaved = { draft ->
				engine.execute { it.updateDraft(draft, false) }
			}

			// Passing true marks the draft as submitted, and the activity finishes right after the
			// update is handed to the engine.
			onDraftSubmitted = { draft ->
				engine.execute { it.updateDraft(draft, true) }
				requireActivity().finish()
			}
		}
	}

}
