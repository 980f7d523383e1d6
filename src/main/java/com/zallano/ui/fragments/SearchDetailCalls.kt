package com.zallano.ui.fragments

import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.RecyclerView
import app.permissions.ui.PermissionRequester
import com.zallano.Twist
import com.zallano.db.loader.LoaderData
import com.zallano.db.loader.SearchDetailLoader
import com.zallano.R
import com.zallano.engine.action.SyncAction
import com.zallano.engine.sync.SyncManager
import com.zallano.ui.adapters.SearchDetailItemAdapter
import com.zallano.ui.widgets.reactions.ReactionData
import com.zallano.ui.widgets.sheet.menu.MenuBottomSheet
import com.zallano.ui.widgets.sheet.menu.OnMenuItemSelectedListener
import com.zallano.ui.widgets.sheet.menu.OnPrepareMenuListener
import com.zallano.util.FeatureFlag
import com.zallano.util.FeatureFlagManager
import io.melnolor.recyclerviewext.dividers.Dividers

// The calls SearchDetailFragment makes under its own names, and the steps it hands the engine and its list.

val Twist.featuresManager: FeatureFlagManager get() = featureFlags

fun FeatureFlagManager.getBoolean(flag: FeatureFlag): Boolean = isEnabled(flag)

/** A row posted by an integration (masked poster): its link opens instead of the poster's profile. */
val SearchDetailItemAdapter.AdapterItem.isDayOff: Boolean get() = userMask
val SearchDetailItemAdapter.AdapterItem.url: String? get() = integrationUrl
val SearchDetailItemAdapter.AdapterItem.reactions: ReactionData? get() = reactionData
/** The item menu's header: the poster's name. */
val SearchDetailItemAdapter.AdapterItem.title: CharSequence? get() = userName

/** Who reacted with each emoji. */
val ReactionData.reactorArray get() = reactions

/** The loaded search items by the index of their first row, and the indexes to rebuild (an item was expanded or collapsed). */
val SearchDetailLoader.modelItems get() = items
val SearchDetailLoader.expanded get() = refreshIds

var MenuBottomSheet.menuConfig: OnPrepareMenuListener?
    get() = prepareMenuListener
    set(value) { prepareMenuListener = value }
var MenuBottomSheet.actionListener: OnMenuItemSelectedListener?
    get() = menuItemSelectedListener
    set(value) { menuItemSelectedListener = value }

fun PermissionRequester.requestPermission(bundle: Bundle?) = resumeDownload(bundle)
fun PermissionRequester.onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
    handlePermissionResult(requestCode, permissions, grantResults)

/**
 * The item menu's entries: download for a file or image attachment, copy text for a row without one, the link always
 * (this menu has no recipients entry).
 */
class SheetMenuConfig(
    private val fileOrImage: Boolean,
    private val hasAttachment: Boolean,
    private val hasRecipients: Boolean
) : OnPrepareMenuListener {
    override fun onPrepareMenu(menu: Menu) {
        menu.findItem(R.id.menu_download_attachment)?.isVisible = fileOrImage
        menu.findItem(R.id.menu_copy_text)?.isVisible = !hasAttachment
    }
}

/** The first load of the search detail: the hits behind the result's detail link (search/comments or search/messages). */
class ChannelMembersSaver(fragment: SearchDetailFragment) : SyncAction {
    private val workspaceId = fragment.workspaceId
    private val searchId = fragment.searchId
    private val searchDetailId = fragment.searchDetailId
    private val detailLink = fragment.detailLink

    override fun applySync(manager: SyncManager) = manager.loadSearchDetail(workspaceId, searchId, searchDetailId, detailLink, 1)
}

/** An expander row's range (search/expand_*_range), or the users the loaded rows name but the db lacks. */
class DayOffUpdater private constructor(fragment: SearchDetailFragment, private val expandLink: String?, private val userIds: LongArray?) :
    SyncAction {
    private val workspaceId = fragment.workspaceId
    private val searchId = fragment.searchId
    private val searchDetailId = fragment.searchDetailId

    constructor(fragment: SearchDetailFragment, item: SearchDetailItemAdapter.AdapterItem) : this(fragment, item.expandLink, null)
    constructor(userIds: LongArray, fragment: SearchDetailFragment) : this(fragment, null, userIds)

    override fun applySync(manager: SyncManager) {
        userIds?.forEach { manager.loadUser(workspaceId, it, null, 2) }
        expandLink?.let { manager.loadSearchDetail(workspaceId, searchId, searchDetailId, it, 1) }
    }
}

/** Puts a load's rows in the list once the running item animations have finished. */
class ItemAnimatorFinishListener(
    private val fragment: SearchDetailFragment,
    private val data: LoaderData<SearchDetailItemAdapter.AdapterItem>
) : RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    override fun onAnimationsFinished() {
        val adapter = fragment.adapter
        adapter.items.clear()
        adapter.items.addAll(data.items)
        adapter.users.clear()
        data.users?.let { adapter.users.putAll(it) }
        adapter.notifyDataSetChanged()
        fragment.flipper.l(false, true)
        fragment.flipper.j(adapter)
    }
}

/** A divider between the rows of two search items (an item's header and attachments stay together). */
class SearchDetailDividers(private val fragment: SearchDetailFragment) : Dividers {
    override fun hasDivider(position: Int): Boolean {
        val items = fragment.adapter.items
        return position in 0 until items.size - 1 && items[position].index != items[position + 1].index
    }
}
