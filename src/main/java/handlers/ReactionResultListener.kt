package handlers

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.ui.ReactionPickerFragment
import com.zallano.ui.fragments.PostDetailFragment

/** The reaction picked in the picker the post screen opened: added to the row it was opened for, unless already given. */
class ReactionResultListener(private val fragment: PostDetailFragment) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        with(ReactionPickerFragment) {
            val reaction = result.getSelectedReaction()
            val requestData = result.getRequestData()
            val selected = requireNotNull(requestData.getStringArray("extras.selected_reactions"))
            if (reaction !in selected) {
                fragment.actionHolder.requestAddReaction(requestData.getLong("extras.next_reaction_comment_id"), reaction)
            }
        }
    }
}
