/*
 * Lists groups from the activity-scoped TeamViewModel in a RecyclerView, with a
 * ProgressEmptyRecyclerFlipper that switches between the list, a progress bar and an illustrated
 * empty view. Tapping an item of type 0 opens the user-management screen for that group. The empty
 * view's button opens AddEditGroupDialog in add mode, and the dialog's addGroup result starts the
 * group-creation activity. Updates arrive through usersList, where a GroupListObserver receives
 * both the adapter and the flipper.
 */
package com.zallano.ui.fragments

import app.ui.adapters.GroupListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base2.ToolbarFragment
import butterknife.ButterKnife
import com.bumptech.glide.Glide
import com.zallano.R
import com.zallano.ui.fragments.dialogs.AddEditGroupDialog
import com.zallano.ui.widgets.IllustrationEmptyView
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.viewmodel.TeamViewModel

class TeamGroupsFragment : ToolbarFragment(), AddEditGroupDialog.GroupEditListener {
    private val viewModel: TeamViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val requestManager = Glide.with(this)
        val adapter = GroupListAdapter(requestManager)
        adapter.clickListener = object : ItemClickListener {
            override fun onItemClick(position: Int, viewType: Int, id: Long) {
                // The position indexes adapter.items directly, and items of any type other than 0
                // ignore the click.
                val item = adapter.items[position]
                if (item.type == 0) {
                    startActivity(viewModel.userManagementIntent(item.group.modelId))
                }
            }
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        val emptyView = view.findViewById<IllustrationEmptyView>(R.id.empty).apply {
            setPrimaryButtonClickListener(View.OnClickListener {
                // Opened for adding, with an empty name; its result comes back through addGroup.
                AddEditGroupDialog.show(parentFragmentManager, AddEditGroupDialog.REQUEST_GROUP_ADD, "", false, null)
            })
        }

        val flipper = io.melnolor.recyclerviewext.flippers.ProgressEmptyRecyclerFlipper(recyclerView, emptyView, progressBar)
        flipper.j(adapter)
        flipper.l(true, false)

        // Bound to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.usersList.observe(viewLifecycleOwner, GroupListObserver(adapter, flipper))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_team_groups, container, false)
    }

    override fun addGroup(groupName: String?) {
        startActivity(viewModel.createGroupIntent(groupName))
    }

    /**
     * This fragment opens the dialog only with the add request, so an update result needs no
     * handling.
     */
    override fun updateGroup(groupName: String?) {
        // Do nothing
    }

    companion object {
        /** The R8 leftover constant the click glue (FragmentClickListener kind 4) reads. */
        const val DEFAULT_VALUE = 0
    }
}
