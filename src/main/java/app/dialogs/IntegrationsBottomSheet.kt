/*
 * Bottom sheet that shows an integration in Compose and reports bridge events to its host as
 * fragment results under one request key. onAttach reads the integration, peek height and context
 * from the arguments and configures the view model, reloading only when the integration changed.
 * onCreateView applies the peek height and sets the Compose content. Card actions either open a
 * URL or submit through the view model. Bridge events become a BridgeAction result, and onDismiss
 * sends an empty result if no bridge event did, so the host hears back even when the sheet simply
 * closes.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.prinomex.AdaptiveCardistViewModel
import app.card.view.ActionListener
import com.zallano.ui.fragments.delegates.AdaptiveCardistContextDelegate
import app.conversation.detail.IntegrationsSheetHost
import com.zallano.ui.compose.TwistTheme as IntegrationTheme
import androidx.fragment.app.setFragmentResult
import com.zallano.util.getThemeBoolean
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallano.R
import com.zallano.integrations.model.Integration
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class IntegrationsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Parcelable so a variant can travel inside the result Bundle; bridgeHandler creates
     * ComposerAppend with the appended text and Generic(true) for a finished event.
     */
    sealed class BridgeAction : Parcelable {
        @Parcelize
        data class ComposerAppend(val text: String) : BridgeAction()

        @Parcelize
        data class Generic(val shouldFinish: Boolean) : BridgeAction()
    }

    /**
     * A null action means the sheet closed without a bridge event or the bridge type was
     * unsupported.
     */
    @Parcelize
    data class BridgeActionResult(
        val action: BridgeAction? = null
    ) : Parcelable

    private lateinit var integrationsContext: IntegrationsSheetHost.IntegrationsContext
    private lateinit var initialAction: Integration

    private val viewModel: AdaptiveCardistViewModel by viewModels()

    private var peekHeight = 0
    /**
     * Set by bridgeHandler and read in onDismiss; nothing shown resets it, so after any bridge
     * result the dismissal adds no empty one.
     */
    private var resultDelivered = false

    override fun getTheme() = R.style.Widget_Twist_Composer_BottomSheet

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        // These throw only when a value is absent; for peekHeight, getInt yields 0 for a missing
        // key, so requireNotNull fails there only when arguments itself is null.
        initialAction = requireNotNull(args?.getParcelable(INTEGRATION))
        peekHeight = requireNotNull(args?.getInt(PEEK_HEIGHT))
        integrationsContext = requireNotNull(args?.getParcelable(INTEGRATION_CONTEXT_KEY))
        // Must be assigned before the view model block below, which hands it over as the
        // repository.
        contextDelegate = AdaptiveCardistContextDelegate(context = requireContext())

        viewModel.apply {
            // Labels are needed because inside apply the receiver is the view model; this local
            // context also shadows the onAttach parameter.
            val context = this@IntegrationsBottomSheet.integrationsContext
            val integration = this@IntegrationsBottomSheet.initialAction
            repository = this@IntegrationsBottomSheet.contextDelegate
            onItemClick = null
            userId = context.currentUserId
            isLightTheme = requireContext().theme.getThemeBoolean(R.attr.isLightTheme)
            workspaceId = context.workspaceId
            conversationId = context.conversationId
            postId = context.postId
            lastResult = null
            // The integration is only loaded again when it differs from the current one
            val integrationChanged = currentIntegration != integration
            // The comparison must be taken before this assignment, otherwise the two values would
            // always be equal and nothing would load.
            currentIntegration = integration
            if (integrationChanged) {
                loadIntegration(integration)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = ComposeView(context = requireContext())

        // The dialog already exists here because onCreateDialog runs before onCreateView;
        // BottomSheetDialogFragment creates a BottomSheetDialog.
        val dialog = dialog as BottomSheetDialog
        val behavior = dialog.behavior
        behavior.peekHeight = peekHeight

        contentView.setContent {
            IntegrationTheme {
                ListContentLambda(this)
            }
        }
        return contentView
    }

    override fun onDismiss(dialog: DialogInterface) {
        // If the sheet was dismissed without a bridge action,
        // still deliver an empty result to the host.
        if (!resultDelivered) {
            setFragmentResult(
                requestKey = REQUEST_RESULT,
                result = bundleOf(EXTRA_BRIDGE_ACTION_RESULT to BridgeActionResult())
            )
        }
        // The empty result is set before the superclass handles the dismissal.
        super.onDismiss(dialog)
    }

    private val actionListener = object : ActionListener {

        // Only OpenUrl and Submit are handled; any other action is ignored.
        override fun onAction(action: Action.Base) {
            if (action is Action.OpenUrl) {
                requireActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url.toString())))
            } else if (action is Action.Submit) {
                viewModel.apply {
                    // Loading is set synchronously, before the submission coroutine starts.
                    state.value = AdaptiveCardistViewModel.State.Loading
                    val integration = currentIntegration
                        ?: throw UninitializedPropertyAccessException(
                            "lateinit property currentIntegration has not been initialized"
                        )
                    // A Submit action without an id throws IllegalArgumentException instead of
                    // being sent.
                    val actionId = requireNotNull(action.id) { "ActionId is required to submit an action." }
                    // A new submission replaces the one still running
                    submitJob?.cancel()
                    // Launched in viewModelScope, so the submission is tied to the view model's
                    // lifetime rather than to this view.
                    submitJob = viewModelScope.launch {
                        submitAction(integration, actionId, action)
                    }
                }
            }
        }
    }

    private val dismissCallback: () -> Unit = { dismiss() }

    /**
     * Every bridge event delivers a result and marks it delivered, even an unsupported type, which
     * delivers a null action.
     */
    val bridgeHandler: (Bridge.Base) -> Unit = {
        val action = when {
            // Inline composer append
            it is Bridge.Generic &&
                it.bridgeActionType.equals("composer.append", ignoreCase = true) -> {
                // A Generic bridge with type "Composer.Append" and text "hi" gives
                // ComposerAppend("hi"); a missing or non-string text gives an empty string.
                val text = (it.properties["text"] as? String).orEmpty()
                BridgeAction.ComposerAppend(text)
            }

            // Close action
            it.bridgeActionType.equals("finished", ignoreCase = true) -> {
                // Checked after the composer branch and for any Bridge type, so "FINISHED" from
                // any bridge kind maps to Generic(true).
                BridgeAction.Generic(true)
            }

            // Unsupported action types
            else -> null
        }

        setFragmentResult(
            requestKey = REQUEST_RESULT,
            result = bundleOf(EXTRA_BRIDGE_ACTION_RESULT to BridgeActionResult(action))
        )
        resultDelivered = true
        // Do NOT auto-dismiss for composer append
    }

    companion object {

        private const val INTEGRATION = "integrations_bottom_sheet:integration"
        private const val PEEK_HEIGHT = "integrations_bottom_sheet:peek_height"
        private const val INTEGRATION_CONTEXT_KEY = "integrations_bottom_sheet:integrations_context_key"
        /**
         * Hosts must listen on this request key and read the BridgeActionResult stored under
         * EXTRA_BRIDGE_ACTION_RESULT.
         */
        private const val REQUEST_RESULT = "integrations_bottom_sheet:result"
        private const val EXTRA_BRIDGE_ACTION_RESULT = "bridge_action_result"
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onAttach has run.
     */
    fun getIntegrationsContext(): IntegrationsSheetHost.IntegrationsContext = integrationsContext

    /**
     * Assigned in onAttach before the view model receives it as its repository.
     */
    private lateinit var contextDelegate: AdaptiveCardistContextDelegate
}
