/*
 * Shows a team's people in a RecyclerView fed by the guestList of the activity-scoped
 * TeamViewModel. onViewCreated binds views, builds a PeopleAdapter with Glide and wires its
 * person, avatar and banner callbacks. It then wraps the list, empty text and progress bar in a
 * ProgressEmptyRecyclerFlipper and starts observing. Person and avatar clicks go to two nested
 * listeners that read the user at the clicked position and start a detail screen with the view
 * model's ids. Banner callbacks open the join screen, open a help article, or mark the banner seen
 * and drop it from the list.
 */
package com.zallano.ui.fragments

import app.ui.adapters.PeopleAdapter
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.Twist
import com.zallano.ui.activities.ConversationDetailActivity
import com.zallano.ui.activities.JoinUrlActivity
import com.zallano.ui.activities.UserDetailActivity
import app.util6.AppUtils
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper
import app.viewmodel.TeamViewModel

/**
 * Shows the people list of a team.
 */
open class TeamPeopleFragment : ToolbarFragment() {

    /**
     * Scoped to the host activity, so this instance is shared with the activity's other users and
     * outlives this fragment's view; it supplies the application, both ids and guestList.
     */
    private val viewModel: TeamViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_team_people, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // ButterKnife binds this fragment against the new view, and the returned unbinder is kept
        // in the inherited unbinder property.
        unbinder = ButterKnife.bind(this, view)

        // Glide.with(this) ties image requests to this fragment's lifecycle.
        val listAdapter = PeopleAdapter(Glide.with(this))
        listAdapter.onPersonClickListener = UserClickListener(
            listAdapter,
            this
        )
        listAdapter.onAvatarClickListener = ConversationClickListener(
            listAdapter,
            this
        )
        // All three click arguments are ignored; the intent gets the application, workspaceId and
        // currentUserId.
        listAdapter.onBannerClickListener = ItemClickListener {
                _,
                _,
                _,
            ->
            startActivity(
                JoinUrlActivity.IntentBuilder.createIntent(
                    viewModel.getApplication<Application>(),
                    viewModel.workspaceId,
                    viewModel.currentUserId,
                )
            )
        }
        listAdapter.onBannerDismissListener = ItemClickListener {
                _,
                _,
                _,
            ->
            AppUtils.openCustomTab(
                requireContext(),
                "https://help.example/hc/articles/115003654369",
            )
        }
        // Records the banner as seen through the sync service with a fixed key and type, then
        // removes it locally without waiting for new data.
        listAdapter.onBannerActionListener = ItemClickListener {
                _,
                _,
                _,
            ->
            Twist.getAppComponent(viewModel.getApplication<Application>()).syncService
                .markBannerAsSeen(
                    "team_1",
                    2,
                )

            // Removes the banner right away if it is still the first item.
            if (listAdapter.getItem(0).viewType == 2) {
                // Removing the item before notifyItemRangeRemoved(0, 1) keeps the adapter's count
                // in step with what RecyclerView is told, so one row animates out at position 0.
                listAdapter.items.removeAt(0)
                listAdapter.notifyItemRangeRemoved(0, 1)
            }
        }
        val listView = view.findViewById<RecyclerView>(R.id.recycler)
        listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = listAdapter
        val progressView = view.findViewById<ProgressBar>(R.id.progress)
        val emptyView = view.findViewById<TextView>(R.id.empty)
        val listFlipper = ProgressEmptyRecyclerFlipper(
            listView,
            emptyView,
            progressView,
        )
        listFlipper.j(listAdapter)
        listFlipper.l(
            true,
            false,
        )
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and a fresh
        // observer is registered with each new view.
        viewModel.guestList.observe(
            viewLifecycleOwner,
            FragmentDataObserver(
                listAdapter,
                listFlipper,
                1,
            ),
        )
    }

    /**
     * A nested class may read the outer fragment's private viewModel, which is why the fragment
     * itself is passed in; the adapter is needed to map a position to its item.
     */
    private class UserClickListener(
        private val listAdapter: PeopleAdapter,
        private val fragment: TeamPeopleFragment,
    ) : ItemClickListener {
        override fun onItemClick(
            position: Int,
            modelId: Int,
            id: Long,
        ) {
            // requireNotNull throws IllegalArgumentException if the row at this position carries
            // no user.
            val item = requireNotNull(listAdapter.getItem(position).user)
            fragment.startActivity(
                UserDetailActivity.IntentBuilder.newIntent(
                    fragment.viewModel.getApplication<Application>(),
                    fragment.viewModel.currentUserId,
                    fragment.viewModel.workspaceId,
                    item.id,
                )
            )
        }
    }

    /**
     * Same position lookup as UserClickListener, but it opens a conversation with that user
     * instead of the profile.
     */
    private class ConversationClickListener(
        private val listAdapter: PeopleAdapter,
        private val fragment: TeamPeopleFragment,
    ) : ItemClickListener {
        override fun onItemClick(
            position: Int,
            modelId: Int,
            id: Long,
        ) {
            val item = requireNotNull(listAdapter.getItem(position).user)
            fragment.startActivity(
                ConversationDetailActivity.createIntentForUsers(
                    fragment.viewModel.getApplication<Application>(),
                    fragment.viewModel.currentUserId,
                    fragment.viewModel.workspaceId,
                    item.id,
                )
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
