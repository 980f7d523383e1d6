/*
 * Maps an item position to a spacing value: every position gets the spacing except the adapter's
 * last item, which gets 0.
 */
package app.ui.attachments;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.ui.widgets.AttachmentsView;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class LastPositionMapper extends Lambda<Integer> implements Function1<Integer, Integer> {
    public final AttachmentsView attachmentsView;
    public final int spacing;

    public LastPositionMapper(AttachmentsView attachmentsView, int spacing) {
        super(1);
        this.attachmentsView = attachmentsView;
        this.spacing = spacing;
    }

    @Override
    public Integer invoke(Integer obj) {
        int intValue = ((Number) obj).intValue();
        RecyclerView.Adapter<?> adapter = this.attachmentsView.getAdapter();
        // With 3 items, positions 0 and 1 give the spacing and 2 gives 0. With no adapter the
        // count is 0, so only -1 gives 0.
        if (intValue != (adapter == null ? 0 : adapter.getItemCount()) - 1) {
            return Integer.valueOf(this.spacing);
        }
        return 0;
    }
}
