// Stand-in for the maker's RecyclerView divider library (io.melnolor.recyclerviewext), written from its callers:
// draws the drawable below each row that has a divider, in the space it adds under that row.
package io.melnolor.recyclerviewext.dividers;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public final Drawable drawable;
    public final Dividers dividers;

    public DividerItemDecoration(Drawable drawable, Dividers dividers) {
        this.drawable = drawable;
        this.dividers = dividers;
    }

    /** True when the row of this view gets a divider; with no Dividers every row does. */
    public boolean hasDivider(RecyclerView parent, View view) {
        int position = parent.getChildAdapterPosition(view);
        return position != RecyclerView.NO_POSITION && (dividers == null || dividers.hasDivider(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (drawable != null && hasDivider(parent, view)) {
            outRect.set(0, 0, 0, drawable.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            drawable.setBounds(left, top, right, top + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }
}
