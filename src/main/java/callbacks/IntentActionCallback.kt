package callbacks

import androidx.activity.result.ActivityResultCallback
import com.zallano.ui.fragments.InboxFragment
import com.zallano.viewmodel.InboxViewModel

/**
 * Result of a thread opened from the inbox: a thread marked done there is marked done in the inbox
 * list too, which offers its undo snackbar.
 */
class IntentActionCallback(private val fragment: InboxFragment) : ActivityResultCallback<InboxFragment.IntentAction> {
    override fun onActivityResult(result: InboxFragment.IntentAction) {
        if (result is InboxFragment.IntentAction.ShowUndoDone) {
            fragment.viewModel.sendEvent(InboxViewModel.MarkDoneEvent(result.channelId, result.postId))
        }
    }
}
