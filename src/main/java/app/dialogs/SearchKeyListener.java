/*
 * Handles the back key for a ChannelPickerSheet. On key-down, a focused search field is collapsed
 * first; otherwise the sheet is dismissed.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import app.conversation.detail.SearchBarController;

import kotlin.jvm.internal.Intrinsics;

public final class SearchKeyListener implements DialogInterface.OnKeyListener {
    public final ChannelPickerSheet pickerSheet;

    public SearchKeyListener(ChannelPickerSheet channelPickerSheet) {
        this.pickerSheet = channelPickerSheet;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        ChannelPickerSheet sheet = this.pickerSheet;
        boolean handled = true;
        boolean searchClosed = false;
        // Back key: close the search first, otherwise close the sheet.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            SearchBarController searchBar = sheet.state;
            EditText searchView = searchBar.searchView;
            if (searchView == null) {
                // Throws when the search view has not been set up yet.
                Intrinsics.throwUninitializedPropertyAccessException("searchView");
                throw null;
            }
            if (searchView.isFocused()) {
                // A focused search field is treated as open. Collapsing it uses up this back
                // press, so the sheet stays open until the next one.
                searchBar.collapse(true);
                searchClosed = true;
            }
            if (!searchClosed) {
                sheet.dismiss();
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
