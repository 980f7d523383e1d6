/*
 * After any selection change, recomputes whether the MultiSelectDialog's save button is enabled.
 * The ids passed in are ignored, because the dialog compares its own stored state.
 */
package app.dialogs;

import io.melnolor.recyclerviewext.choice_modes.Selector;

public final class SelectionChangedListener implements Selector.OnSelectionChangedListener {
    public final MultiSelectDialog dialog;

    public SelectionChangedListener(MultiSelectDialog multiSelectDialog) {
        this.dialog = multiSelectDialog;
    }

    @Override // app.selection.Selector.OnSelectionChangedListener
    public final void onSelectionChanged(long[] previousIds, long[] currentIds) {
        this.dialog.updateConfirmEnabled();
    }
}
