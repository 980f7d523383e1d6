/*
 * Shows a channel's details as a list that a loader builds, and sends taps on the list rows to
 * edit screens, a clipboard copy or confirmation dialogs. onCreate reads three required ids from
 * the arguments, and onViewCreated wires the RecyclerView to the shared adapter, sets the click
 * listener and starts the loader with those ids. onLoadFinished swaps the adapter contents, stores
 * the channel and the edit permission, and invalidates the menu so onPrepareOptionsMenu can show
 * or hide the edit item. Dialog results come back through onConfirmed, keyed by the same type
 * numbers passed when each dialog was created.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.zallano.R
import com.zallano.ui.activities.AddMembersActivity
import com.zallano.ui.activities.ChannelManagementActivity
import com.zallano.ui.activities.EmailLoopInActivity
import com.zallano.ui.activities.ManageRecipientsActivity
import com.zallano.ui.activities.NotifyDefaultActivity
import com.zallano.ui.fragments.dialogs.ConfirmationDialog
import app.model.Channel
import app.loaders.ChannelInfoLoader
import app.loaders.LoaderResult
import app.observers.EditMode
import com.zallano.ui.adapters.holders.OnItemClickListener as ItemClickListener
import app.ui.adapters.ItemListAdapter
import app.ui.base2.ToolbarFragment
import app.ui.common.FeedbackHelper
import com.google.android.material.snackbar.Snackbar
import app.ui.divider.MaterialDivider
import app.util2.ToolbarUtils
import app.util2.TwistUrls
import app.util4.CommonUtils
import app.util6.AppUtils
import io.melnolor.recyclerviewext.dividers.Dividers

class ChannelInformationFragment : ToolbarFragment(), LoaderManager.LoaderCallbacks<LoaderResult<ItemListAdapter.Item>>,
    ConfirmationDialog.ConfirmationListener{

    /**
     * Stays null until the loader delivers; the -4, -5 and -6 taps call requireNotNull on it, so
     * tapping them before loading finishes throws.
     */
    var channel: Channel? = null

    // Decides around which items a divider is drawn, based on the item ids -5 and -6
    class DividerRule(val adapter: ItemListAdapter) : Dividers {
        val firstSpecialId = -5L
        val secondSpecialId = -6L

        /**
         * Marks a divider below row i, so the -5 and -6 rows read as one group. Example with ids
         * [-4, -5, -6, -7]: i=0 is true because the next row is -5; i=1 is false because -5 is
         * followed by -6; i=2 is true because row i is -6; i=3 is false as the last row.
         */
        override fun hasDivider(i: Int): Boolean {
            return (i in 0 until adapter.itemCount) &&
                    (i != adapter.itemCount - 1) && (
                    firstSpecialId == adapter.items[i].id && secondSpecialId != adapter.getItemId(
                        i +
                                1
                    ) ||
                            (firstSpecialId == adapter.getItemId(i + 1) ||
                                    secondSpecialId == adapter.items[i].id))
        }

    }

    companion object {
        const val  NO_FLAGS = 0
    }


    /**
     * Each id holds -1 until onCreate replaces it with the required argument.
     */
    @JvmField
    var currentUserId:Long = -1
    @JvmField
    var workspaceId:Long = -1
    @JvmField
    var channelId:Long = -1
    /**
     * Null until the first load finishes; the menu treats null as no edit permission.
     */
    var allowEdit:Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Any missing id makes onCreate throw, so the fragment cannot start without all three.
        currentUserId = requireLongArgument("extras.current_user_id")
        workspaceId = requireLongArgument("extras.workspace_id")
        channelId = requireLongArgument("extras.channel_id")
    }

    // Reads a required id from the arguments; -1 counts as missing
    private fun requireLongArgument(key: String): Long {
        val bundle = arguments ?: throw IllegalArgumentException("bundle is null for $key")
        // Using -1 as the default means an absent key and a stored -1 are both rejected by the
        // require below.
        val value = bundle.getLong(key, -1L)
        require(value != -1L) { "argument for key $key - is invalid (-1)" }
        return value
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater)
        menuInflater.inflate(R.menu.edit, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        helper.updateErrorMenu()
        // Runs again after each load, because onLoadFinished invalidates the menu.
        menu.findItem(R.id.menu_edit).isVisible = allowEdit ?: false
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_channel_information, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.menu_edit ->{
                // Opens channel management with no target, unlike the -3 row, which targets the
                // description.
                startActivity(ChannelManagementActivity.createIntent(requireContext(), currentUserId, workspaceId, channelId))
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        unbinder = ButterKnife.bind(this, view)

        val actionBarContext = AppUtils.getActionBarContext(this)
        ToolbarUtils.setupToolbar(actionBarContext, view.findViewById<Toolbar>(R.id.toolbar))
        // This sets up and initializes the RecyclerView/List
        view.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualifier is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@ChannelInformationFragment.adapter
            // This adds a Divider between groups of items
            addItemDecoration(MaterialDivider(requireContext().theme, DividerRule(this@ChannelInformationFragment.adapter)))
        }

        adapter.itemClickListener =  object : ItemClickListener {
            override fun onItemClick(groupPosition: Int, childPosition: Int, itemId: Long) {
                val ctx = requireContext()
                val mode = EditMode.EDIT
                // The ids are fixed negative values for the rows the loader builds; any other id
                // falls through and does nothing, since the when has no else.
                when(itemId) {
                    -3L -> startActivity(ChannelManagementActivity.createIntent(requireContext(),
                        currentUserId, workspaceId, channelId, target = ChannelManagementActivity.ChannelManagementTarget.DESCRIPTION))
                    -4L -> startActivity(AddMembersActivity.createIntent(ctx, workspaceId, requireNotNull(channel), mode, true))
                    -5L -> startActivity(NotifyDefaultActivity.createIntent(ctx, workspaceId, mode, requireNotNull(channel)))
                    -6L -> startActivity(ManageRecipientsActivity.createIntent(ctx, workspaceId, mode, ManageRecipientsFragment.RecipientsMode.REMOVE, requireNotNull(channel)))
                    -7L -> startActivity(EmailLoopInActivity.IntentFactory.createIntent(ctx, workspaceId, channelId, -1L, -1L, "CHANNEL") )
                    -8L -> {
                        // The link is built from the channel and workspace ids; a long snackbar
                        // confirms the copy.
                        CommonUtils.copyToClipboard(requireActivity(), TwistUrls.buildThreadUrl(channelId, workspaceId))
                        FeedbackHelper.showFragmentToastResWithDuration(this@ChannelInformationFragment, R.string.snackbar_message_link_copied, Snackbar.LENGTH_LONG)
                    }
                    -9L -> ConfirmationDialog.newInstanceWithModelName(5, channel?.name).show(parentFragmentManager, null)
                    -10L ->ConfirmationDialog.newInstanceWithModelName(6, channel?.name).show(parentFragmentManager, null)
                    -11L -> ConfirmationDialog.newInstanceWithModelName(27, channel?.name).show(parentFragmentManager, null)
                    -12L -> {
                    	// An unknown open state (null channel or null isOpen) picks type 4, the
                    	// same path as a closed channel.
                    	val type = when(channel?.isOpen) {
                           true -> 3
                           else -> 4
                        }
                        ConfirmationDialog.newInstance(type).show(parentFragmentManager, null)
                    }
                }
            }
        }

        // Loader id 0 is reused across configuration changes, and the bundle is read only when the
        // loader is first created.
        LoaderManager.getInstance(this).initLoader(0, bundleOf("extras.current_user_id" to currentUserId, "extras.workspace_id" to workspaceId, "extras.channel_id" to channelId), this)
    }

  


    override fun onCreateLoader(id: Int, args: Bundle?): Loader<LoaderResult<ItemListAdapter.Item>> {
        // Args must be present; any id missing from them reaches the loader as -1.
        return ChannelInfoLoader(requireContext(), requireNotNull(args).getLong("extras.current_user_id", -1), args.getLong(
            "extras.workspace_id", -1), args.getLong("extras.channel_id", -1), null)
    }

    override fun onLoadFinished(loader: Loader<LoaderResult<ItemListAdapter.Item>>, data: LoaderResult<ItemListAdapter.Item>?) {
        // When data or its items are null, the adapter keeps its old rows, but channel and
        // allowEdit below are still set to null.
        data?.items?.let{ items->
            adapter.apply{
                this.items.clear()
                this.items.addAll(items)
            }.notifyDataSetChanged()
        }

        // The safe cast yields null if the extra is missing or is not a Channel.
        this.channel = data?.extras?.get("extras.channel") as? Channel
        this.allowEdit = data?.getExtraBoolean("extras.allow_edit")
        // Makes the host rerun onPrepareOptionsMenu so the edit item follows the new allowEdit
        // value.
        requireActivity().invalidateOptionsMenu()
    }


    override fun onLoaderReset(loader: Loader<LoaderResult<ItemListAdapter.Item>>) {
    }

    /**
     * Built when the fragment is constructed, so the click listener, the divider rule and each
     * load all use this one instance.
     */
    val adapter = ItemListAdapter()

    override fun onConfirmed(typeFlags: Int) {
    	// Maps the dialog type numbers used above to actions: 3 and 4 come from the -12 row, 5, 6
    	// and 27 from the -9, -10 and -11 rows; any other type throws.
    	when(typeFlags){
    		3, 4 -> helper.execute(FinishActivityAction(this))
    		5 -> helper.execute(DraftActionCallback(this, 1))
    		6 -> helper.execute(RemoveDraftCallback(this, 0))
    		27 -> helper.execute(ActivityResultCallback(this, 0))
    		else -> throw IllegalStateException("unsupported confirmation type: $typeFlags")
    	}
    }

    /**
     * Cancelling leaves the screen and the channel unchanged.
     */
    override fun onCancelled(typeFlags: Int) {
		//do nothing
    }



}
