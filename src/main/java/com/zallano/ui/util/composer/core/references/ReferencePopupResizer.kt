package com.zallano.ui.util.composer.core.references

import android.content.res.Resources
import androidx.appcompat.widget.ListPopupWindow
import com.zallano.R

/**
 * Holds the list item heights of the reference popup for each kind of item.
 */
class ReferencePopupResizer(resources: Resources) {

    /**
     * Heights are read once at construction, in whole pixels.
     */
    val listItemHeightGeneral: Int = resources.getDimensionPixelSize(
        R.dimen.reference_popup_list_item_height_general)

    val listItemHeightUser: Int = resources.getDimensionPixelSize(
        R.dimen.reference_popup_list_item_height_user)

    val listItemHeightChannel: Int = resources.getDimensionPixelSize(
        R.dimen.reference_popup_list_item_height_channel)

    /**
     * Null until a caller assigns it.
     */
    var popupWindow: ListPopupWindow? = null

}
