/*
 * Shows a dialog for editing a piece of text and starts a loader that supplies the users and the
 * text to display. show() packs the ids, the user ids, the original text and the allowEmpty flag
 * into the arguments. onCreate keeps the original text as the baseline. onViewCreated checks the
 * ids, wires an EditContentComposer to the input field, gates the Save button with a TextWatcher
 * and starts the loader. onLoadFinished then configures the shared ReferenceViewModel with the
 * loaded users and puts the loaded text into the field.
 */
package com.zallano.ui.fragments.dialogs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import butterknife.ButterKnife
import buttonlisteners.AddRecipientsClickListener
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.db.loader.EditContentLoader
import com.zallano.db.loader.LoaderData
import com.zallano.ui.fragments.knife.ButterKnifeDialogFragment
import com.zallano.ui.util.composer.EditContentComposer
import com.zallano.ui.util.references.createProviders
import com.zallano.util.ArgumentUtils
import com.zallano.util.WidgetUtils
import app.references.ReferenceViewModel
import savelisteners.AvatarClickListener

class EditContentDialog : ButterKnifeDialogFragment(),
	LoaderManager.LoaderCallbacks<LoaderData<Any>> {

	companion object {

		/**
		 * Each key set here is read back in onCreate or onViewCreated, and passing -1 for either
		 * id makes onViewCreated throw.
		 */
		@JvmStatic
		fun show(
			fragmentManager: FragmentManager,
			workspaceId: Long,
			currentUserId: Long,
			userIds: LongArray,
			content: String,
			allowEmpty: Boolean
		) {
			val fragment = EditContentDialog()
			ArgumentUtils.withArguments(
				fragment,

				"extras.workspace_id" to workspaceId,
				"extras.current_user_id" to currentUserId,
				"extras.user_ids" to userIds,
				"extras.content" to content,
				"extras.allow_empty" to allowEmpty
			)

			fragment.show(fragmentManager, null)
		}

	}

	/**
	 * The fragment owns this ViewModel instance, and it reaches the composer in three forms: its
	 * results, its query listener and the model itself. onLoadFinished configures the same
	 * instance.
	 */
	private val referenceModel by viewModels<ReferenceViewModel>()

	/**
	 * This field is assigned in onViewCreated, and both onSaveInstanceState and onLoadFinished
	 * read it.
	 */
	private lateinit var inputView: EditText
	/**
	 * This is the original text, which afterTextChanged compares against to decide whether Save is
	 * enabled.
	 */
	private lateinit var content: String

	/**
	 * -1 marks an unset id, and onViewCreated rejects it, so a missing key and an explicit -1 both
	 * fail.
	 */
	private var currentUserId = -1L
	private var workspaceId = -1L

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The original text always comes from the arguments, so a recreated dialog keeps its
		// baseline.
		val bundle = arguments
			?: throw IllegalStateException("arguments is null")
		content = bundle.getString("extras.content")
		          ?: throw IllegalArgumentException("argument for extras.content is null")
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.dialog_edit_content, container, false)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)

		// Read back in onViewCreated and passed to the loader, so a recreated dialog starts from
		// the text as it was being edited while content keeps the original.
		outState.putString("extras.content", inputView.text.toString())
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		unbinder = ButterKnife.bind(this, view)

		val bundle = arguments
			?: throw IllegalArgumentException("bundle is null for extras.current_user_id")
		currentUserId = bundle.getLong("extras.current_user_id", -1L)
		if (currentUserId == -1L) {
			throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
		}

		workspaceId = bundle.getLong("extras.workspace_id", -1L)
		if (workspaceId == -1L) {
			throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
		}

		val userIds = bundle.getLongArray("extras.user_ids") ?: throw IllegalArgumentException(
			"invalid argument for extras.user_ids"
		)

		// getBoolean returns false when the key is absent, so empty text is refused unless the
		// caller allowed it.
		val allowEmpty = bundle.getBoolean("extras.allow_empty")
		inputView = view.findViewById(R.id.content)
		val saveButton = view.findViewById<Button>(R.id.btn_positive)
		val addRecipientsButton = view.findViewById<Button>(R.id.btn_negative)

		// The providers built from the current user id, together with the model's results and
		// query listener, give the composer its references, which onLoadFinished later fills in
		// through configure.
		val composerContext = EditContentComposer.EditContentComposerContext(
			requireContext(),
			requireContext().theme,
			lifecycle,
			Glide.with(this),
			Twist.getMarkupProcessor(),
			requireContext().createProviders(requireContext().theme, currentUserId, true),
			referenceModel.results,
			referenceModel.queryListener,
			currentUserId,
			parentFragmentManager,
			referenceModel
		)

		val composer = EditContentComposer(composerContext)
		// The holder wraps inputView; it is bound first and then stored on the composer.
		val holder = composer.createHolder(inputView)
		composer.bindHolder(holder)
		composer.holder = holder

		inputView.addTextChangedListener(object : TextWatcher {

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
			}

			override fun afterTextChanged(s: Editable) {
				// For example, with content "hi" and allowEmpty false: "" gives false, "hi" gives
				// false and "hi!" gives true. With allowEmpty true, clearing the field gives true
				// because "" differs from "hi".
				saveButton.isEnabled = (s.isNotEmpty() || allowEmpty) && s.toString() != content
			}

		})
		saveButton.setText(R.string.dialog_button_save)
		saveButton.setOnClickListener(AvatarClickListener(this, composer))
		addRecipientsButton.setOnClickListener(AddRecipientsClickListener(this))

		// The loader gets the edited text from saved state when present, otherwise the original.
		// For example, after rotation with "hi!" typed, the loader starts from "hi!" while content
		// stays "hi".
		val loaderBundle = bundleOf(
			"extras.workspace_id" to workspaceId,
			"extras.current_user_id" to currentUserId,
			"extras.user_ids" to userIds,
			"extras.content" to (savedInstanceState?.getString("extras.content") ?: content)
		)

		// initLoader reuses an existing loader with the same id, and then this bundle is ignored
		// and the loader's last result is delivered again.
		LoaderManager.getInstance(this).initLoader(10, loaderBundle, this)
	}

	override fun onLoadFinished(loader: Loader<LoaderData<Any>>, data: LoaderData<Any>?) {
		// A null result leaves the model unconfigured and the field unchanged.
		if (data == null) {
			return
		}

		referenceModel.configure(
			currentUserId,
			workspaceId,
			data.users,
			null
		)
		// The loaded text comes back under the same extras key that onCreateLoader passed in.
		WidgetUtils.replaceText(inputView, data.extras["extras.content"] as CharSequence?)
	}

	/**
	 * These -1 defaults are not checked here because onViewCreated has already validated the ids
	 * in the bundle it hands to initLoader.
	 */
	override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoaderData<Any>> {
		val context = requireContext()
		val bundle = requireNotNull(args)

		val workspaceId = bundle.getLong("extras.workspace_id", -1L)
		val currentUserId = bundle.getLong("extras.current_user_id", -1L)
		val userIds = bundle.getLongArray("extras.user_ids") ?: throw IllegalArgumentException(
			"argument for extras.user_ids is null"
		)
		val content = bundle.getString("extras.content")
		              ?: throw IllegalArgumentException("argument for extras.content is null")

		return EditContentLoader(
			context,
			workspaceId,
			currentUserId,
			userIds,
			content,
			null
		)
	}

	override fun onLoaderReset(loader: Loader<LoaderData<Any>>) {
	}

	interface OnContentEditedListener {
		/**
		 * The callback receives the edited text together with the user ids.
		 */
		fun onContentEdited(content: String, userIds: LongArray)
	}

}
