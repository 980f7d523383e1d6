/*
 * Draws nothing and ignores alpha and colour filters; it is a transparent drawable that only
 * carries a public enabled flag.
 */
package drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class FlagDrawable extends Drawable {

    public boolean enabled;

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
        // no-op
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // no-op
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
