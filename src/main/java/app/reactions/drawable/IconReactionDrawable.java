/*
 * Draws a reaction chip whose content is a single icon: the base class fills the rounded
 * background, then the icon is drawn over it. The chip is 1.75 times the icon's intrinsic width.
 * On each bounds change the icon gets a box as wide as the chip is tall, centered horizontally.
 * Alpha and color filter go to the icon only, so the background paint keeps its own.
 */
package app.reactions.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

import kotlin.jvm.internal.Intrinsics;

public final class IconReactionDrawable extends ReactionDrawable {
    public final CharSequence label;
    public final ReactionSource.IconSource reaction;
    public final ReactionSource.IconSource icon;
    public final int iconWidth;

    public IconReactionDrawable(ReactionSource.IconSource iconSource, float inset, float radius, int height, int color) {
        super(inset, radius, height, color);
        this.icon = iconSource;
        this.reaction = iconSource;
        // For example, a 24 px icon gives a 42 px chip, and a 25 px icon gives 43.75, truncated to
        // 43.
        this.iconWidth = (int) (iconSource.icon.getIntrinsicWidth() * 1.75d);
        this.label = iconSource.label;
    }

    @Override // app.reactions.drawable.ReactionDrawable
    public CharSequence getLabel() {
        return this.label;
    }

    @Override // app.reactions.drawable.ReactionDrawable
    public ReactionSource getSource() {
        return this.reaction;
    }

    @Override // app.reactions.drawable.ReactionDrawable
    public int getWidth() {
        return this.iconWidth;
    }

    @Override // app.reactions.drawable.ReactionDrawable, android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.draw(canvas);
        this.icon.icon.draw(canvas);
    }

    @Override // app.reactions.drawable.ReactionDrawable, android.graphics.drawable.Drawable
    public void onBoundsChange(Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        Rect rect = new Rect(bounds);
        // Half the height goes on each side of the center, so the icon box is square. Bounds 0..42
        // by 0..24 have center 21 and give 9..33 horizontally.
        int height = rect.height() / 2;
        this.icon.icon.setBounds(new Rect((int) (rect.exactCenterX() - height), bounds.top, (int) (rect.exactCenterX() + height), bounds.bottom));
    }

    @Override // app.reactions.drawable.ReactionDrawable, android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        this.icon.icon.setAlpha(alpha);
    }

    @Override // app.reactions.drawable.ReactionDrawable, android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.icon.icon.setColorFilter(colorFilter);
    }
}
