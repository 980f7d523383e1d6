package app.conversation.menu

import app.ui.bottomsheet.OnMenuItemSelectedListener

/** The menu's bottom sheet without a visibility preparer, as the post menu listeners open it. */
fun PostActionMenu<*>.showBottomSheet(
    resId: Int,
    alertItemIds: Set<Int>,
    title: CharSequence?,
    subtitle: CharSequence?,
    hasPins: Boolean,
    listener: OnMenuItemSelectedListener?
) = PostActionMenu.showBottomSheet(this, resId, alertItemIds, title, subtitle, hasPins, null, listener, 0x20, null)
