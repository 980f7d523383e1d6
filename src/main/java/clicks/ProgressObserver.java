package clicks;

import android.view.View;

import com.zallano.ui.widgets.sheet.BottomSheetView;

/**
 * A tap on the dimmed overlay around a bottom sheet slides the sheet down, which dismisses it.
 */
public final class ProgressObserver implements View.OnClickListener {
    public final BottomSheetView sheetView;

    public ProgressObserver(BottomSheetView sheetView) {
        this.sheetView = sheetView;
    }

    @Override
    public void onClick(View view) {
        sheetView.settleDown();
    }
}
