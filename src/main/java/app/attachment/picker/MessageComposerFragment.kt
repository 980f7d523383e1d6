/*
 * Builds the MessageComposer for a fragment of the attachment picker, reading the current user id
 * from the fragment arguments and any shared attachments from the hosting activity's intent. The
 * composer takes its lookup results and type handler from a ReferenceViewModel scoped to this
 * fragment, which also serves as its lifecycle owner. Its events go to a
 * MessageComposerEventHandler.
 */
package app.attachment.picker

import android.os.Bundle
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.zallano.Twist
import com.zallano.ui.util.composer.MessageComposer
import app.ui.common.Attachments
import app.references.ReferenceViewModel
import app.AppUtils

class MessageComposerFragment: AttachmentPickerFragment<MessageComposer>()
{
    private val viewModel by viewModels<ReferenceViewModel>()

    override fun createComposer(bundle: Bundle?): MessageComposer {
        val arguments = this.arguments
        // A missing key yields the -1 default, so an absent id and an explicit -1 both fail the
        // require check below with IllegalArgumentException.
        val currentUserId = arguments?.getLong("extras.current_user_id", -1L)
        requireNotNull(arguments) { "bundle is null for extras.current_user_id" }
        requireNotNull(currentUserId) { "argument for extras.current_user_id is null" }
        require(currentUserId != -1L) { "argument for key extras.current_user_id - is invalid (-1)" }
        val tabsMap = AppUtils.buildTabsMap(
            context = requireContext(),
            theme = requireContext().theme,
            currentUserId = currentUserId,
            hasOtherPrivateChats = true
        )

        // Null when the fragment has no activity or the intent carries no attachments under this
        // key.
        val sharedContent = activity?.intent?.getParcelableExtra<Attachments>("extras.shared_content")

        val args = MessageComposer.ComposerDependencies(
            context = requireContext(),
            theme = requireContext().theme,
            lifecycle = lifecycle,
            requestManager = Glide.with(this),
            markupProcessor = Twist.getMarkupProcessor(),
            tabsMap = tabsMap,
            results = viewModel.results,
            typeHandler = viewModel.typeHandler,
            savedInstanceState = bundle,
            currentUserId = currentUserId,
            sharedContent = sharedContent,
            fragmentManager = parentFragmentManager,
            lifecycleOwner = viewModel,
        )
        return MessageComposer(args)
                .apply {
                    setOnEvent(MessageComposerEventHandler(this@MessageComposerFragment))
                }
    }
}
