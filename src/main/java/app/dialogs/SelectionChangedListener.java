package app.dialogs;

import io.melnolor.recyclerviewext.choice_modes.Selector;

/**
 * Re-evaluates the save button on every selection change. The old and new id arrays are not used.
 */
public final class SelectionChangedListener implements Selector.OnSelectionChangedListener {
    public final MultiSelectDialog f$0;

    public SelectionChangedListener(MultiSelectDialog multiSelectDialog) {
        this.f$0 = multiSelectDialog;
    }

    @Override // app.selection.Selector.OnSelectionChangedListener
    public final void onSelectionChanged(long[] previousIds, long[] currentIds) {
        this.f$0.updateConfirmEnabled();
    }
}
