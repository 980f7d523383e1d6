/*
 * Builds a PostComposer for the attachment picker from the same inputs as the message composer,
 * and wires an optional send callback into it. When a result is built, the inherited intent is
 * extended with the channel name of the current draft and a copy of its post id. That intent is
 * then set as the hosting activity's result.
 */
package app.attachment.picker

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.zallano.Twist
import com.zallano.ui.util.composer.PostComposer
import app.ui.common.Attachments
import com.zallano.model.Draft
import app.references.ReferenceViewModel
import app.AppUtils

class PostComposerFragment: RecipientComposerFragment<PostComposer>()
{
    /**
     * Read once in createComposer, so it must be assigned before the composer is created; later
     * changes do not reach an existing composer.
     */
    var sendCallback: ((Draft, Draft) -> Unit)? = null

    private val viewModel by viewModels<ReferenceViewModel>()

    override fun createComposer(bundle: Bundle?): PostComposer {
        val arguments = this.arguments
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

        val sharedContent = activity?.intent?.getParcelableExtra<Attachments>("extras.shared_content")

        val args = PostComposer.PostComposerArgs(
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
        return PostComposer(args).apply {
            // The same callback serves as both the draft-change handler and a recipient-tracker
            // listener; a null callback still clears onDraftChanged but adds no listener.
            val callback = sendCallback
            onDraftChanged = callback
            if (callback != null) {
                recipientTracker.addListener(callback)
            }
            setOnEvent(NotifyResultAction(this@PostComposerFragment))
        }
    }

    override fun buildResultIntent(): Intent? {
        // Name of the channel the current draft belongs to
        val draft = composer?.run {
            // Gives a null name when there is no composer, no draft, or the draft has no channel
            // id.
            val channelId = recipientTracker.getDraft()?.channelId ?: return@run null
            // A null channel name is also given when no loaded channel has the draft's channel
            // id.
            val channel = channelAdapter.channels.firstOrNull { channel ->
                channel.id == channelId
            }
            channel?.name
        }
        return super.buildResultIntent()?.apply {
            putExtra("extras.channel_name", draft)
            // Copies the post id under extras.id; if extras.post_id is absent the value is -1.
            putExtra("extras.id", getLongExtra("extras.post_id", -1L))
        }.also { intent ->
            if (intent != null) {
                // The activity result is set only when the inherited builder returns an intent;
                // otherwise null is returned and no result is set.
                requireActivity().setResult(android.app.Activity.RESULT_OK, intent)
            }
        }
    }
}
