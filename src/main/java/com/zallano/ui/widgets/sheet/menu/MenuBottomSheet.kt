/*
 * Shows a menu resource as a bottom sheet. The menu is inflated once when the sheet is built. Each
 * pick goes to both optional listeners and then settles the sheet down. Before showing, show()
 * lets prepareMenuListener edit the menu and refreshes the adapter so the edits appear.
 * setQuickReactions fills the reaction row with text drawables plus a trailing "more" drawable,
 * and routes clicks to the caller.
 */
package com.zallano.ui.widgets.sheet.menu

import android.app.Activity
import android.view.MenuItem
import android.view.View
import androidx.annotation.MenuRes
import com.zallano.R
import app.reactions.drawable.ReactionSource
import app.reactions.drawable.TextReactionDrawable
import com.zallano.ui.widgets.reactions.toReactionType
import com.zallano.ui.widgets.reactions.ReactionType
import com.zallano.ui.widgets.sheet.BottomSheet
import com.zallano.ui.widgets.sheet.BottomSheetView
import com.zallano.util.EmojiUtils

/**
 * Private, so instances come only from create.
 */
class MenuBottomSheet private constructor(
        activity: Activity, menuRes: Int, alertItemIdSet: Set<Int>
) : BottomSheet(activity) {

    val menuView: MenuView = MenuView(activity)

    var prepareMenuListener: OnPrepareMenuListener? = null
    var menuItemSelectedListener: OnMenuItemSelectedListener? = null

    // The screens' names: the sheet view, and a picked item as a function.
    val bottomSheet: BottomSheetView get() = sheetView
    var onMenuItemClick: ((MenuItem) -> Boolean)? = null

    init {
        // The alert id set is handed to the adapter inside inflateMenu before the menu items are
        // added.
        menuView.inflateMenu(menuRes, alertItemIdSet)
        menuView.onItemSelectedListener = object : OnMenuItemSelectedListener {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Both listeners run on every pick. The Boolean from onMenuItemClick is ignored,
                // and the pick is always reported as handled.
                menuItemSelectedListener?.onMenuItemSelected(menuItem)
                onMenuItemClick?.invoke(menuItem)
                // Runs after the listeners, so the sheet settles even when neither listener is
                // set.
                sheetView.settleDown()
                return true
            }
        }

        sheetView.setContent(menuView)
    }

    override fun show() {
        // Read once into a local so that the null check and the call see the same listener.
        val listener = prepareMenuListener
        if (listener != null) {
            listener.onPrepareMenu(menuView.menu)

            // Refreshed only when a prepare listener could have changed the menu. Rebuild comes
            // before notify so that the adapter's items match the edited menu.
            menuView.adapter.rebuild()
            menuView.adapter.notifyDataSetChanged()
        }

        super.show()
    }

    fun setQuickReactions(reactions: List<String>, onReactionSelected: (ReactionType) -> Unit) {
        menuView.reactionsView.visibility = View.VISIBLE

        val onReactionClickListener: (ReactionType) -> Unit = {
            onReactionSelected(it)
            sheetView.settleDown()
        }

        // Maps each reaction string to its emoji-replaced text. Duplicate strings share one entry.
        val textCache = reactions
                .map { it to EmojiUtils.replaceEmojiSpans(it) }
                .toMap()

        val reactionsView = menuView.reactionsView

        // Detach the previous drawables before replacing them
        reactionsView.removeAllViews()
        // Clears the old drawables' callbacks so they no longer invalidate this view.
        reactionsView.reactions?.forEach { it.callback = null }

        val factory = reactionsView.drawableFactory
        val quickReactions = reactions.map { reaction ->
            val text = textCache[reaction] ?: EmojiUtils.replaceEmojiSpans(reaction)
            TextReactionDrawable(
                    ReactionSource.TextSource(reaction, text),
                    factory.style.borderRadius,
                    factory.style.iconPadding.toInt(),
                    factory.smallSpacing,
                    factory.reactionColor,
                    factory.secondaryTextColorAlt,
                    factory.style.textSize
            ).apply {
                // Lets each new drawable ask its host to redraw.
                callback = factory.callback
            }
        }

        // The "more reactions" button always comes last
        reactionsView.reactions = quickReactions + factory.createReactionDrawable(R.drawable.ic_more_reactions)
        reactionsView.addReactionViews()

        // Converts the clicked drawable to a ReactionType and goes through the wrapper, which also
        // settles the sheet.
        reactionsView.onReactionClickListener = { onReactionClickListener(it.toReactionType()) }
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity, @MenuRes menuRes: Int, alertItemIdSet: Set<Int>): MenuBottomSheet {
            return MenuBottomSheet(activity, menuRes, alertItemIdSet)
        }
    }
}
