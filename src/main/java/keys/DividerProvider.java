package keys;

import android.view.KeyEvent;
import android.view.View;

import com.zallano.ui.widgets.sheet.BottomSheetView;

/**
 * The back key slides the bottom sheet down (and so dismisses it) instead of leaving the screen.
 */
public final class DividerProvider implements View.OnKeyListener {
    public final BottomSheetView sheetView;

    public DividerProvider(BottomSheetView sheetView) {
        this.sheetView = sheetView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            sheetView.settleDown();
        }
        return true;
    }
}
