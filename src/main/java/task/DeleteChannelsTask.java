package task;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes a dismissed bottom sheet out of its container. Posted, because the sheet is still in the
 * middle of a drag callback when it is dismissed.
 */
public final class DeleteChannelsTask implements Runnable {
    public final ViewGroup container;
    public final View sheetView;

    public DeleteChannelsTask(ViewGroup container, View sheetView) {
        this.container = container;
        this.sheetView = sheetView;
    }

    @Override
    public void run() {
        container.removeView(sheetView);
    }
}
