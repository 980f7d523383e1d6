/*
 * Lets the user edit rich text in a dialog fragment with save and cancel buttons. showDialog packs
 * the workspace id, user ids, the text and an allowEmpty flag into arguments. onCreate keeps the
 * original text as the baseline. onViewCreated validates the ids, wires an EditContentComposer to
 * the input, attaches ContentWatcher to gate the save button and starts a loader. The
 * RichTextLoader result configures the ReferenceViewModel with its users and puts the loaded text
 * into the input.
 */
package app.dialogs

import android.os.Bundle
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
import app.ui.base3.BaseButterKnifeFragment
import com.zallano.ui.util.references.createProviders
import app.loaders.LoaderResult
import app.loaders.RichTextLoader
import app.references.ReferenceViewModel
import app.ui.click.ClickHandler
import app.util2.IntentExtras
import app.util4.CommonUtils
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.fragments.ClickHandler2
import com.zallano.ui.util.composer.EditContentComposer

class EditContentDialog: BaseButterKnifeFragment(), LoaderManager.LoaderCallbacks<LoaderResult<Any>> {

    interface OnContentEditListener {

        fun onContentEdited(content: String, userIds: LongArray)
    }

    companion object {

        const val EDIT_CONTENT_CODE = 0

        @JvmStatic
        fun showDialog(manager: FragmentManager, workspaceId: Long, userId: Long, userIds: LongArray, content: String, allowEmpty: Boolean) {
            val dialog = EditContentDialog()
            IntentExtras.withArguments(
                dialog,
                "extras.workspace_id" to workspaceId,
                "extras.current_user_id" to userId,
                "extras.user_ids" to userIds,
                "extras.content" to content,
                "extras.allow_empty" to allowEmpty
            )
            dialog.show(manager, null)
        }
    }

    lateinit var inputView: EditText

    val viewModel: ReferenceViewModel by viewModels()

    /**
     * -1 marks an unset id; onViewCreated throws if the argument still yields -1, so later code
     * sees real ids.
     */
    private var currentUserId: Long = -1L
    private var workspaceId: Long = -1L
    /**
     * Original text from the arguments, set in onCreate; ContentWatcher compares the input against
     * it to decide whether saving is allowed.
     */
    lateinit var content: String

    /**
     * The current input is saved under the argument key. After recreation, onViewCreated passes it
     * to the loader, while content keeps the original text that ContentWatcher compares against.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("extras.content", this.inputView.text.toString())
    }

    /**
     * Reads from the bundle handed to initLoader in onViewCreated, not from the fragment
     * arguments, so extras.content may be the restored edit rather than the original.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoaderResult<Any>> {

        val context = requireContext()

        val arguments = requireNotNull(args)

        val workspaceId = arguments.getLong("extras.workspace_id", -1L)
        val userId = arguments.getLong("extras.current_user_id", -1L)
        val userIds = arguments.getLongArray("extras.user_ids")
            ?: throw IllegalArgumentException("argument for extras.user_ids is null")
        val content = arguments.getString("extras.content")
            ?: throw IllegalArgumentException("argument for extras.content is null")

        return RichTextLoader(context, workspaceId, userId, userIds, content, null)
    }

    override fun onLoaderReset(loader: Loader<LoaderResult<Any>>) {
    }

    override fun onLoadFinished(loader: Loader<LoaderResult<Any>>, data: LoaderResult<Any>?) {

        // A null result leaves the input and the view model untouched.
        if (data == null) {
            return
        }

        // currentUserId and workspaceId were set in onViewCreated before initLoader, so they hold
        // the validated values here.
        viewModel.configure(userId = currentUserId, workspaceId = workspaceId, user = data.users, channels = null)
        // Replaces whatever is in the input with the loaded text, and this runs for each delivered
        // result.
        CommonUtils.setEditableText(inputView, data.extras["extras.content"] as CharSequence?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The original text always comes from the arguments, so a recreated dialog keeps its
        // baseline.
        val arguments = this.arguments

        if (arguments == null) throw IllegalStateException("arguments is null")

        content = arguments.getString("extras.content")
            ?: throw IllegalArgumentException("argument for extras.content is null")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_edit_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        unbinder = ButterKnife.bind(this, view)

        // getLong returns -1 for a missing key, so a missing id reaches the check below, and only
        // a null bundle throws here.
        currentUserId = arguments?.getLong("extras.current_user_id", -1L)
            ?: throw IllegalArgumentException("bundle is null for extras.current_user_id")

        if (currentUserId == -1L) {
            throw IllegalArgumentException("argument for key extras.current_user_id - is invalid (-1)")
        }

        workspaceId = arguments?.getLong("extras.workspace_id", -1L)
            ?: throw IllegalArgumentException("bundle is null for extras.workspace_id")

        if (workspaceId == -1L) {
            throw IllegalArgumentException("argument for key extras.workspace_id - is invalid (-1)")
        }

        val userIds = arguments?.getLongArray("extras.user_ids")
            ?: throw IllegalArgumentException("invalid argument for extras.user_ids")

        // getBoolean yields false when the key is absent, so only a null bundle throws.
        val allowEmpty = arguments?.getBoolean("extras.allow_empty")
            ?: throw IllegalArgumentException("bundle is null for extras.allow_empty")

        inputView = view.findViewById(R.id.content)
        val buttonSave = view.findViewById<Button>(R.id.btn_positive)
        val buttonCancel = view.findViewById<Button>(R.id.btn_negative)

        // The composer gets the same ReferenceViewModel that onLoadFinished configures, along with
        // its results and typeHandler.
        val composer = EditContentComposer(
            EditContentComposer.EditContentArgs(
                requireContext(),
                requireContext().theme,
                lifecycle,
                Glide.with(this),
                Twist.getMarkupProcessor(),
                createProviders(requireContext(), requireContext().theme, currentUserId, true),
                viewModel.results,
                viewModel.typeHandler,
                currentUserId,
                parentFragmentManager,
                viewModel
            )
        )
        // The holder wraps inputView, is bound once, and is also stored on the composer, which the
        // save handler receives.
        val holder = composer.createHolder(inputView)
        composer.bind(holder)
        composer.holder = holder

        // Registered before the loader starts, so it is in place by the time onLoadFinished sets
        // the text.
        inputView.addTextChangedListener(ContentWatcher(buttonSave, allowEmpty, this))
        buttonSave.setText(R.string.dialog_button_save)
        buttonSave.setOnClickListener(ClickHandler(this, composer, 3))
        buttonCancel.setOnClickListener(ClickHandler2(this, 7))

        // Content here is the saved edited text after recreation, otherwise the original text.
        val args = bundleOf(
            "extras.workspace_id" to workspaceId,
            "extras.current_user_id" to currentUserId,
            "extras.user_ids" to userIds,
            "extras.content" to (savedInstanceState?.getString("extras.content") ?: content)
        )

        // After recreation, initLoader reuses the retained loader with id 10 and its last result
        // instead of building a new one from these args.
        LoaderManager.getInstance(this).initLoader(10, args, this)
    }
}
