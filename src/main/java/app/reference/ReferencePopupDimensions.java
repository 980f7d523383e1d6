/*
 * Reads the pixel heights of the three kinds of reference popup list items from resources once, at
 * construction. It also holds an assignable slot for the popup window.
 */
package app.reference;

import android.content.res.Resources;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import com.zallano.R;

/**
 * Holds the list item heights of a reference popup.
 */
public final class ReferencePopupDimensions {

    /**
     * The constructor does not set this, so it stays null until a caller assigns a window.
     */
    @Nullable
    public ListPopupWindow popup;

    /** Member variables. */
    public final int channelItemHeight;
    public final int generalItemHeight;
    public final int userItemHeight;


    /** Constructor. */
    public ReferencePopupDimensions(Resources resources) {
        // getDimensionPixelSize rounds each dimension to whole pixels and gives at least 1 for any
        // nonzero size.
        generalItemHeight = resources.getDimensionPixelSize(R.dimen.reference_popup_list_item_height_general);
        userItemHeight = resources.getDimensionPixelSize(R.dimen.reference_popup_list_item_height_user);
        channelItemHeight = resources.getDimensionPixelSize(R.dimen.reference_popup_list_item_height_channel);
    }
}
