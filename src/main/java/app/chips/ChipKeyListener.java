/*
 * Key listener serving two kinds of target, chosen by an integer given at construction. Type 0
 * treats the target as a chip search view's text watcher; any other value treats it as a bottom
 * sheet. For the search field, releasing delete removes the last chip, but only while the field is
 * empty and a chip search listener is attached. It then tells the chip listener and points
 * lastChip at the new last span. This path always returns false, so the key still reaches the
 * view. For the sheet, releasing back hides it.
 */
package app.chips;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zallano.ui.widgets.chips.core.AbstractChipsView;
import com.zallano.ui.widgets.chips.core.ChipImageSpan;
import com.zallano.ui.widgets.chips.core.ChipSearchView;

import java.util.Objects;

import ui.bottomsheet.BottomSheetLayout;

public final class ChipKeyListener implements View.OnKeyListener {
    public final int handlerType;
    public final Object target;

    public ChipKeyListener(Object obj, int i) {
        this.handlerType = i;
        this.target = obj;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled;
        switch (this.handlerType) {
            case 0:
                ChipSearchView.SearchTextWatcher searchTextWatcher = (ChipSearchView.SearchTextWatcher) this.target;
                Objects.requireNonNull(searchTextWatcher);
                // Reacts only when delete is released.
                if (keyCode != KeyEvent.KEYCODE_DEL || keyEvent.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                ChipSearchView chipSearchView = searchTextWatcher.searchView;
                if (chipSearchView.chipSearchListener != null && TextUtils.isEmpty(chipSearchView.getText())) {
                    // The search listener is cast to AbstractChipsView.ChipSearchListener to reach
                    // its chips view. With no chips left, lastChip is null and nothing is removed.
                    AbstractChipsView abstractChipsView = ((AbstractChipsView.ChipSearchListener) searchTextWatcher.searchView.chipSearchListener).chipsView;
                    if (abstractChipsView.lastChip == null) {
                        return false;
                    }
                    abstractChipsView.removeChip(abstractChipsView.lastChip.item);
                    if (abstractChipsView.chipListener != null) {
                        // This runs before lastChip is reassigned, so the listener receives the
                        // item that was just removed.
                        abstractChipsView.chipListener.onChipRemoved(abstractChipsView.lastChip.item);
                    }
                    if (abstractChipsView.chipSpans.size() == 0) {
                        abstractChipsView.lastChip = null;
                    } else {
                        int size = abstractChipsView.chipSpans.size() - 1;
                        // The new lastChip is the chip of the final span in chipSpans.
                        abstractChipsView.lastChip = size >= 0 ? ((ChipImageSpan) abstractChipsView.chipSpans.get(size)).chip : null;
                    }
                }
                return false;
            default:
                BottomSheetLayout bottomSheetLayout = (BottomSheetLayout) this.target;
                // Back on release hides the sheet and consumes the event. Every other key passes
                // through.
                if (keyEvent.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
                    handled = false;
                } else {
                    bottomSheetLayout.hide();
                    handled = true;
                }
                return handled;
        }
    }
}
