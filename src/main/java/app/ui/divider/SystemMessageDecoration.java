/*
 * Draws a short filled bar under each visible item whose adapter position passes the predicate,
 * centred on the item's bottom edge. The constructor fixes the bar's horizontal extent, its half
 * height and its paint once. onDraw then only moves the shared rect vertically for each matching
 * child before drawing it, so one rect is reused across items and frames.
 */
package app.ui.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zallano.util.ThemeUtils;

import com.zallano.R;

import kotlin.jvm.functions.Function1;

public final class SystemMessageDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint;
    public final RectF rect;
    public final float halfHeight;
    public final Function1<Integer, Boolean> predicate;

    public final int dimenToPixels(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * As an ItemDecoration's onDraw, this runs before the children are drawn, so any item content
     * that overlaps the bar covers it.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (childCount > 0) {
            int i = 0;
            int it = 0;
            do {
                i = it++;
                View view = parent.getChildAt(i);
                // A child with no adapter position yields NO_POSITION, which is still passed to
                // the predicate.
                Integer position = parent.getChildAdapterPosition(view);
                if ((this.predicate.invoke(position)).booleanValue()) {
                    RectF rect = this.rect;
                    float viewBottom = (float)view.getBottom();
                    // Only top and bottom change per child: for a view bottom of 100 and a
                    // halfHeight of 2, the bar spans 98 to 102.
                    rect.top = viewBottom - this.halfHeight;
                    this.rect.bottom = viewBottom + this.halfHeight;
                    c.drawRect(this.rect, this.paint);
                }
            } while(it < childCount);

        }

    }

    public SystemMessageDecoration(Context context, Function1<? super Integer, Boolean> predicate) {
        this.predicate = (Function1<Integer, Boolean>) predicate;
        // Halving the height makes the bar straddle the item's bottom edge evenly.
        this.halfHeight = (float)this.dimenToPixels(context, R.dimen.system_message_with_content_decoration_height) / 2.0F;
        RectF lineRect = new RectF();
        int standardSpacing = this.dimenToPixels(context, R.dimen.standard_big_horizontal_margin);
        float halfLineLength = (float)this.dimenToPixels(context, R.dimen.system_message_with_content_decoration_width) / 2.0F;
        // The bar is centred on the midpoint of standard_big_horizontal_margin: a 16px margin and
        // a 4px width give left 6 and right 10.
        lineRect.left = (float)standardSpacing / 2.0F - halfLineLength;
        lineRect.right = (float)standardSpacing / 2.0F + halfLineLength;
        this.rect = lineRect;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the bar's edges; the colour comes from
        // the theme's colorControlNormal.
        Paint linePaint = new Paint(1);
        linePaint.setColor(ThemeUtils.getThemeColor(context.getTheme(), R.attr.colorControlNormal));
        this.paint = linePaint;
    }
}
