/*
 * Hosts Compose actions content in a bottom sheet for one workspace and reports the outcome
 * through the fragment result API. onAttach reads the arguments, starts the integrations fetch and
 * builds the view model's uiState. onCreateView applies the peek height and renders the content.
 * An action event from the view model, or a dismissal without one, posts an ActionResult under
 * REQUEST_KEY.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.zallano.ui.compose.TwistTheme as IntegrationTheme
import app.model.LinkType
import app.viewmodel.ActionsStateCombiner
import app.viewmodel.ActionsViewModel
import app.viewmodel.IntegrationsFlow
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallano.R
import com.zallano.integrations.model.Integration
import kotlinx.coroutines.flow.combine

class ActionsBottomSheet : BottomSheetDialogFragment() {

    private val viewModel: ActionsViewModel by viewModels()

    /**
     * Filled from the arguments in onAttach before the view model is wired. It holds -1 only until
     * then.
     */
    private var workspaceId = -1L

    private var peekHeight = 0

    /**
     * Set once an action event has posted a result, so that onDismiss skips its dismiss-only
     * result.
     */
    private var resultSent = false

    override fun getTheme() = R.style.Widget_Twist_Composer_BottomSheet

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // requireNotNull guards only against missing arguments. A Bundle without the key returns 0
        // from getInt and getLong, so a peek height of 0 or a workspace id of 0 passes without
        // error.
        peekHeight = requireNotNull(arguments?.getInt(ARGUMENT_PEEK_HEIGHT))
        workspaceId = requireNotNull(arguments?.getLong(ARGUMENT_WORKSPACE_ID))

        with(viewModel) {
            this.workspaceId = this@ActionsBottomSheet.workspaceId
            integrationsManager.fetchIntegrationsForWorkspace(this@ActionsBottomSheet.workspaceId)

            // After both flows have emitted, each new value from either the view model's state or
            // the Composer integrations of this workspace is merged by ActionsStateCombiner into
            // uiState.
            uiState = combine(
                state,
                IntegrationsFlow(
                    integrationsManager.integrationsState,
                    workspaceId = this@ActionsBottomSheet.workspaceId,
                    type = Integration.Type.Composer,
                ),
                ActionsStateCombiner(this),
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // A dialog fragment creates its dialog before onCreateView, so the behavior can take
            // the peek height here. The cast requires the dialog to be a BottomSheetDialog.
            val sheetDialog = dialog as BottomSheetDialog
            sheetDialog.behavior.setPeekHeight(peekHeight)

            setContent {
                IntegrationTheme {
                    ActionsBottomSheetContent(this@ActionsBottomSheet)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is set before posting and before dismiss(), so the onDismiss that follows does
        // not post a dismiss-only result over the chosen one.
        viewModel.actionEventsView.observe(viewLifecycleOwner) { result ->
            resultSent = true
            setFragmentResult(REQUEST_KEY, bundleOf(ARGUMENT_RESULT to result))
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closing without a chosen action still reports a result to the caller
        if (!resultSent) setFragmentResult(
            REQUEST_KEY,
            bundleOf(ARGUMENT_RESULT to ActionResult(onlyDismiss = true)),
        )

        super.onDismiss(dialog)
    }

    /**
     * Outcome sent to the caller: a chosen integration and/or link type, or onlyDismiss = true
     * with both left null when the sheet closed without a choice.
     */
    data class ActionResult(
        val integration: Integration? = null,
        val referenceType: LinkType? = null,
        val onlyDismiss: Boolean = false,
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<ActionResult> {
            /**
             * Reads in the exact order writeToParcel writes. That is a presence int then the
             * Integration, a presence int then the LinkType name, then onlyDismiss as 0 or 1.
             */
            override fun createFromParcel(parcel: Parcel) = ActionResult(
                integration = if (parcel.readInt() == 0) null
                else Integration.CREATOR.createFromParcel(parcel),
                referenceType = if (parcel.readInt() != 0) LinkType.valueOf(parcel.readString()!!)
                else null,
                onlyDismiss = parcel.readInt() != 0,
            )

            override fun newArray(size: Int) = arrayOfNulls<ActionResult>(size)
        }

        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            // Each nullable field is prefixed with 1 or 0. For example, ActionResult(onlyDismiss =
            // true) writes 0, 0, 1.
            if (integration == null) out.writeInt(0)
            else {
                out.writeInt(1)
                integration.writeToParcel(out, flags)
            }
            if (referenceType == null) out.writeInt(0)
            else {
                out.writeInt(1)
                // The enum travels by name and is restored with valueOf, so a name unknown to
                // LinkType throws while reading.
                out.writeString(referenceType.name)
            }
            out.writeInt(if (onlyDismiss) 1 else 0)
        }
    }
}

private val ActionsBottomSheet.ARGUMENT_RESULT: String
    get() = "action_result:value"

private val ActionsBottomSheet.ARGUMENT_PEEK_HEIGHT: String
    get() = "actions_bottom_sheet:peek_height"

private val ActionsBottomSheet.ARGUMENT_WORKSPACE_ID: String
    get() = "actions_bottom_sheet:workspace_id"

/**
 * Public so the caller can register its result listener under the same key the sheet posts to.
 */
val ActionsBottomSheet.REQUEST_KEY: String
    get() = "actions_bottom_sheet:result"
