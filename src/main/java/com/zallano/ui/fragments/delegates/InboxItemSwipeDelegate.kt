/*
 * Holds shared swipe state for an inbox list: the inbox view model, the posts adapter, the swipe
 * helper, the inbox type and three swipe actions, all lateinit and so required to be set before
 * being read.
 */
package com.zallano.ui.fragments.delegates

import androidx.fragment.app.Fragment
import com.zallano.model.InboxType
import com.zallano.ui.adapters.PostsAdapter
import com.zallano.ui.util.SwipeHelper
import com.zallano.util.locatorViewModels
import com.zallano.viewmodel.InboxViewModel

class InboxItemSwipeDelegate(val fragment: Fragment) {

    val viewModel by fragment.locatorViewModels<InboxViewModel>()

    lateinit var adapter: PostsAdapter

    lateinit var swipeHelper: SwipeHelper
    lateinit var inboxType: InboxType

    lateinit var swipeSaveAction: SwipeHelper.SwipeAction
    lateinit var swipeDoneAction: SwipeHelper.SwipeAction
    lateinit var swipeActiveAction: SwipeHelper.SwipeAction
}
