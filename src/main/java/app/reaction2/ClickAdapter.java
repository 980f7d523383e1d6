package app.reaction2;

import android.view.View;

import ui.bottomsheet.BottomSheetLayout;

/**
 * A click handler bound to a target. Action 5: a click on a bottom sheet's overlay hides the
 * sheet.
 */
public final class ClickAdapter implements View.OnClickListener {
    public final Object target;
    public final int action;

    public ClickAdapter(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 5) {
            ((BottomSheetLayout) target).hide();
        }
    }
}
