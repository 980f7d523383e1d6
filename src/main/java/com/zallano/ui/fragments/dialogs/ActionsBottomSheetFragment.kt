/*
 * Shows a bottom sheet dialog, drawn with Compose, that lists reference actions and integrations
 * and lets the user narrow them with a search field, reading everything from
 * ActionsBottomSheetViewModel's state. The peek height is read from the fragment arguments in
 * onAttach, so the fragment has to be created with that argument. A tap or a search submit calls
 * the view model's select methods; its actionResult then fires, and the fragment marks an action
 * as taken and posts the value under REQUEST_KEY. If the sheet closes with no action taken,
 * onDismiss posts a result with onlyDismiss set instead, so the caller hears back either way.
 */
package com.zallano.ui.fragments.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zallano.R
import com.zallano.integrations.model.Integration
import com.zallano.model.ReferenceType
import com.zallano.ui.compose.DragHandle
import com.zallano.ui.compose.NestedScrollView
import com.zallano.ui.compose.TwistTheme
import com.zallano.viewmodel.ActionsBottomSheetViewModel
import kotlinx.parcelize.Parcelize

class ActionsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Scoped to this fragment, so the filter and the list last only as long as this sheet.
     */
    private val viewModel: ActionsBottomSheetViewModel by viewModels()

    private var peekHeight: Int = 0
    /**
     * Set by the actionResult observer and read in onDismiss, so that a chosen action is not
     * followed by a second, dismiss-only result.
     */
    private var actionTaken = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Bundle.getInt gives 0 when the key is absent, so requireNotNull fails only when there
        // are no arguments at all; a missing peek height quietly becomes 0.
        peekHeight = requireNotNull(arguments?.getInt(ARG_PEEK_HEIGHT))
    }

    override fun getTheme(): Int {
        return R.style.Widget_Twist_Composer_BottomSheet
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The dialog already exists when the view is created, and BottomSheetDialogFragment
            // makes a BottomSheetDialog, which is why the cast and the peek height setup can
            // happen here.
            val behavior = (dialog as BottomSheetDialog).behavior
            behavior.peekHeight = peekHeight
            setContent {
                TwistTheme {
                    val normalPadding = 16.dp
                    val compactPadding = 12.dp

                    // The flow is collected with a null start value, so the first frames draw
                    // nothing until the view model emits a state.
                    val state = viewModel.state.collectAsState(null).value ?: return@TwistTheme

                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        DragHandle()

                        SearchInput(
                            query = state.query,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = normalPadding),
                            onValueChange = { viewModel.filter(it) },
                            onDone = {
                                // Picks the action directly when it is the only one left visible.
                                viewModel.run {
                                    // Reads the view model's current value directly rather than
                                    // the state captured by this composition. For example, one
                                    // visible integration and no visible references selects that
                                    // integration, while two visible entries, or one of each kind,
                                    // do nothing.
                                    val actions = mutableState.value!!
                                    val references = actions.referenceActions.filter { it.isVisible }
                                    val integrations = actions.integrations.filter { it.isVisible }

                                    if (integrations.size == 1 && references.isEmpty()) {
                                        // Takes the first visible entry from the full list, which
                                        // is the same single item that was counted above.
                                        val integration = actions.integrations.first { it.isVisible }
                                        selectIntegration(integration)
                                    } else if (references.size == 1 && integrations.isEmpty()) {
                                        val reference = actions.referenceActions.first { it.isVisible }
                                        selectReference(reference)
                                    }
                                }
                            }
                        )

                        // The empty-results message and the lists share one scroll container;
                        // EmptyResults hides itself unless state.isEmpty is true.
                        NestedScrollView(Modifier.fillMaxSize()) {
                            EmptyResults(
                                query = state.query,
                                visible = state.isEmpty,
                                modifier = Modifier.fillMaxWidth()
                            )

                            Column(modifier = Modifier.padding(vertical = 8.dp)) {
                                SectionTitle(
                                    text = stringResource(R.string.actions_title),
                                    visible = state.hasActions,
                                    modifier = Modifier.padding(horizontal = normalPadding, vertical = compactPadding)
                                )
                                // Every action is composed, and filtering only flips its visible
                                // flag, so the list itself keeps the same entries while the user
                                // types.
                                state.referenceActions.forEach { action ->
                                    ReferenceAction(
                                        type = action.type,
                                        text = action.title,
                                        visible = action.isVisible,
                                        onClickAction = { viewModel.selectReference(action) },
                                        modifier = Modifier
                                            .padding(horizontal = normalPadding, vertical = compactPadding)
                                            .fillMaxWidth()
                                    )
                                }

                                SectionTitle(
                                    text = stringResource(R.string.integrations_title),
                                    visible = state.hasIntegrations,
                                    modifier = Modifier
                                        .padding(horizontal = normalPadding, vertical = compactPadding)
                                        .fillMaxWidth()
                                )
                                state.integrations.forEach { action ->
                                    IntegrationAction(
                                        integration = action.integration,
                                        visible = action.isVisible,
                                        onClickAction = {
                                            viewModel.selectIntegration(action)
                                        },
                                        modifier = Modifier
                                            .padding(horizontal = normalPadding, vertical = compactPadding)
                                            .fillMaxWidth()
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so results delivered after the view is destroyed are not
        // observed.
        viewModel.actionResult.observe(viewLifecycleOwner) {
            actionTaken = true
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(ARG_RESULT to it)
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reports a plain dismissal when no action was chosen.
        if (!actionTaken) {
            // Sends a result that carries no integration or reference type, with only onlyDismiss
            // set.
            setFragmentResult(
                REQUEST_KEY,
                bundleOf(ARG_RESULT to ActionResult(onlyDismiss = true))
            )
        }
        // The result is posted before the superclass dismisses the dialog.
        super.onDismiss(dialog)
    }

    /**
     * Parcelable so that it can travel inside the result Bundle; the integration and the reference
     * type default to null, and onlyDismiss defaults to false.
     */
    @Parcelize
    data class ActionResult(
        val integration: Integration? = null,
        val referenceType: ReferenceType? = null,
        val onlyDismiss: Boolean = false
    ) : Parcelable

    companion object {
        /**
         * Public so the caller can register a listener for this key, while the argument and result
         * keys stay private to this class.
         */
        const val REQUEST_KEY = "actions_bottom_sheet:result"
        private const val ARG_PEEK_HEIGHT = "actions_bottom_sheet:peek_height"
        private const val ARG_RESULT = "action_result:value"
    }
}
