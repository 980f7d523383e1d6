/*
 * Shows an integration's adaptive card UI in a bottom sheet and reports bridge actions back to the
 * caller through the fragment result API. onAttach reads the arguments and configures the view
 * model, and onCreateView then hosts the Compose sheet using the stored peek height. Card actions
 * go to the view model or to an ACTION_VIEW intent. Bridge actions become a parcelable
 * BridgeActionResult, and the resultSent flag makes onDismiss publish an empty result only when no
 * bridge result was sent.
 */
package com.zallano.ui.fragments.dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.melnolor.adaptive_cardist.compose.ActionHandler
import com.melnolor.adaptive_cardist.model.action.Action
import com.melnolor.adaptive_cardist.model.bridge.Bridge
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallano.R
import com.zallano.integrations.AdaptiveCardistViewModel
import com.zallano.integrations.model.Integration
import com.zallano.ui.compose.AdaptiveCardistBottomSheet
import com.zallano.ui.compose.TwistTheme
import com.zallano.ui.fragments.delegates.ActionsBottomSheetDelegate
import com.zallano.ui.fragments.delegates.AdaptiveCardistContextDelegate
import com.zallano.util.ThemeUtils
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

class IntegrationsBottomSheetFragment : BottomSheetDialogFragment() {
    private var peekHeight: Int = 0
    private lateinit var integrationsContext: ActionsBottomSheetDelegate.IntegrationsContext
    private lateinit var contextDelegate: AdaptiveCardistContextDelegate

    private val viewModel: AdaptiveCardistViewModel by viewModels()
    private lateinit var initialIntegration: Integration

    /**
     * Set once a bridge result is published, so dismissal does not send a second, empty result
     * under the same request key.
     */
    private var resultSent: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val arguments = arguments
        // All arguments are required; requireNotNull throws IllegalArgumentException if the bundle
        // or a parcelable entry is missing.
        initialIntegration = requireNotNull(arguments?.getParcelable<Integration>(ARG_INTEGRATION_KEY))
        // getInt returns 0 for an absent key, so a missing peek height yields 0; only a null
        // arguments bundle fails here.
        peekHeight = requireNotNull(arguments?.getInt(ARG_PEEK_HEIGHT_KEY))
        integrationsContext =
            requireNotNull(arguments?.getParcelable<ActionsBottomSheetDelegate.IntegrationsContext>(ARG_CONTEXT_KEY))
        contextDelegate = AdaptiveCardistContextDelegate(requireContext())
        val isGuestUser = ThemeUtils.getThemeBoolean(requireContext().theme, R.attr.isLightTheme)

        viewModel.delegate = contextDelegate
        viewModel.userInfo = null
        viewModel.userId = integrationsContext.currentUserId
        viewModel.isGuest = isGuestUser
        viewModel.teamId = integrationsContext.workspaceId
        viewModel.channelId = integrationsContext.conversationId
        viewModel.threadId = integrationsContext.postId
        viewModel.messageId = null

        // The view model is scoped to this fragment and can outlive a recreation, so it may
        // already hold an integration from an earlier attach.
        val oldIntegration = viewModel.integration
        val newIntegration = initialIntegration
        viewModel.integration = newIntegration
        // Initialization runs only when the integration differs by equals, so reattaching with the
        // same integration keeps the loaded state.
        if (oldIntegration == null || oldIntegration != newIntegration) {
            viewModel.initializeIntegration(newIntegration)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = ComposeView(requireContext())
        // A DialogFragment creates its dialog before onCreateView, and this theme's sheet is a
        // BottomSheetDialog, so the cast and the pixel peek height can be applied here.
        val dialog = dialog as BottomSheetDialog
        dialog.behavior.peekHeight = peekHeight
        view.setContent {
            TwistTheme {
                // peekHeight is in pixels; the sheet takes Dp, so it is converted with the current
                // density.
                val themePeekHeight = with(LocalDensity.current) { peekHeight.toDp() }
                AdaptiveCardistBottomSheet(
                    viewModel = viewModel,
                    height = themePeekHeight,
                    actionHandler = actionHandler,
                    bridgeActionHandler = bridgeActionHandler,
                    onDismiss = onDismissHandler,
                )
            }
        }
        return view
    }

    /**
     * Every dismissal yields a result: if no bridge action arrived, an empty action list is sent
     * so the listener can tell the sheet closed with nothing to apply.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!resultSent) {
            val argumentResult = BridgeActionResult(emptyList())
            setFragmentResult(ARG_ACTION_REQUEST_KEY, bundleOf(ARG_ACTION_RESULT_KEY to argumentResult))
        }
        super.onDismiss(dialog)
    }

    override fun getTheme(): Int {
        return R.style.Widget_Twist_Composer_BottomSheet
    }

    private val actionHandler = object : ActionHandler {
        override fun handleAction(action: Action.Base) {
            // Submit needs an id and fails with the given message if it is null. Types other than
            // Submit and OpenUrl are ignored.
            if (action is Action.Submit) {
                viewModel.submitIntegrationAction(initialIntegration, requireNotNull(action.id) { "ActionId is required to submit an action." }, action)
            } else if (action is Action.OpenUrl) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action.url.toString()))
                requireActivity().startActivity(intent)
            }
        }
    }

    /**
     * A Generic bridge built with "finished" is appended after the received action. For example,
     * composer.append with text "hi" gives [ComposerAppend("hi"), Generic(true)], and an
     * unrecognized action gives only [Generic(true)].
     */
    private val bridgeActionHandler: (Bridge.Base) -> Unit = { bridgeAction: Bridge.Base ->
        val bridgeActions = listOf(bridgeAction, Bridge.Generic("finished", mapOf()))
        val resultActions = bridgeActions.mapNotNull { bridgeAction ->
            when {
                bridgeAction is Bridge.Generic &&
                    bridgeAction.bridgeActionType.equals(
                        "composer.append",
                        ignoreCase = true,
                    ) -> {
                    // A missing or non-String text property becomes an empty append instead of
                    // failing.
                    val text = (bridgeAction.properties["text"] as? String) ?: ""
                    BridgeActionResult.IntegrationBridgeAction.ComposerAppend(text)
                }
                bridgeAction.bridgeActionType.equals("finished", ignoreCase = true) -> {
                    BridgeActionResult.IntegrationBridgeAction.Generic(shouldFinish = true)
                }
                else -> null
            }
        }
        val argumentResult = BridgeActionResult(resultActions)
        setFragmentResult(ARG_ACTION_REQUEST_KEY, bundleOf(ARG_ACTION_RESULT_KEY to argumentResult))
        resultSent = true
    }

    /**
     * dismiss() leads to onDismiss, which sends the empty result unless a bridge result was
     * already sent.
     */
    private val onDismissHandler: () -> Unit = {
        dismiss()
    }

    /**
     * Parcelable so that it can be put in the result Bundle under ARG_ACTION_RESULT_KEY and read
     * back by the listener.
     */
    @Parcelize
    data class BridgeActionResult(val actions: List<IntegrationBridgeAction> = emptyList()) : Parcelable {
        sealed class IntegrationBridgeAction : Parcelable {
            @Parcelize
            data class ComposerAppend(val text: String) : IntegrationBridgeAction()

            @Parcelize
            data class Generic(val shouldFinish: Boolean) : IntegrationBridgeAction()
        }
    }

    companion object {
        private const val ARG_INTEGRATION_KEY = "integrations_bottom_sheet:integration"
        private const val ARG_CONTEXT_KEY = "integrations_bottom_sheet:integrations_context_key"
        private const val ARG_PEEK_HEIGHT_KEY = "integrations_bottom_sheet:peek_height"

        /**
         * Public keys that callers use to register for this sheet's result and to read the
         * BridgeActionResult from it.
         */
        const val ARG_ACTION_REQUEST_KEY = "integrations_bottom_sheet:result"
        const val ARG_ACTION_RESULT_KEY = "bridge_action_result"
    }
}
