package app.ui.divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

/**
 * Applies the offset returned by {@code predict} to one side of each item: the bottom when both
 * flags are set, the top when only {@code setTop} is set, the right when only {@code setBottom}
 * is set and the left otherwise.
 */
public class ConditionalOffsetDecoration extends RecyclerView.ItemDecoration {
    public final boolean setTop;
    public final boolean setBottom;
    public final Function1<Integer, Integer> predict;

    /**
     * @param defaults bit mask of the arguments that take their default value
     */
    public ConditionalOffsetDecoration(
            boolean setTop,
            boolean setBottom,
            Function1 predict,
            int defaults
    ) {
        // Bits 1, 2 and 4 replace setTop, setBottom and predict with true, true and
        // ZeroValueFunction. With defaults 1, setTop is true whatever is passed.
        this((defaults & 1) != 0 || setTop,
                (defaults & 2) != 0 || setBottom,
                (defaults & 4) != 0 ? ZeroValueFunction.INSTANCE : predict);
    }

    /**
     * @param predict returns an int value as offset for a given position
     */
    public ConditionalOffsetDecoration(
            boolean setTop, boolean setBottom, Function1<? super Integer, Integer> predict
    ) {
        this.setTop = setTop;
        this.setBottom = setBottom;
        this.predict = (Function1<Integer, Integer>) predict;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position;
        // A view without a holder is treated as having no position.
        RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
        if (viewHolder != null) {
            position = viewHolder.getAdapterPosition();
        } else {
            position = RecyclerView.NO_POSITION;
        }

        // Views without an adapter position, as during pending adapter changes, get no offset on
        // any side.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
        } else if (this.setTop && this.setBottom) {
            outRect.set(0, 0, 0, this.predict.invoke(position));
        } else if (this.setTop && !this.setBottom) {
            outRect.set(0, this.predict.invoke(position), 0, 0);
        } else if (this.setBottom) {
            outRect.set(0, 0, this.predict.invoke(position), 0);
        } else {
            outRect.set(this.predict.invoke(position), 0, 0, 0);
        }
    }
}
