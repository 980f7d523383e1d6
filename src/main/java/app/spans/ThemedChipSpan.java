/*
 * Renders a label as an inline chip drawable. Each getDrawable call builds a new two-layer
 * LayerDrawable: a theme-resolved background underneath, and a TextBlockDrawable on top showing
 * the label in a theme color at a size taken from a dimension resource.
 */
package app.spans;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.style.DynamicDrawableSpan;

import com.zallano.R;

import drawables.TextBlockDrawable;

import kotlin.jvm.internal.Intrinsics;

public final class ThemedChipSpan extends DynamicDrawableSpan
{
    public final Context context;
    public final Resources.Theme theme;
    public final String label;

    public ThemedChipSpan(Context context, Resources.Theme theme, String label)
    {
        super(); Intrinsics.checkNotNullParameter(context, "context"); Intrinsics.checkNotNullParameter(theme, "theme"); this.context = context;
        this.theme = theme;
        this.label = label;
    }

    @Override
    public final Drawable getDrawable() {
        Drawable[] drawables = new Drawable[2];
        drawables[0] = com.zallano.util.ThemeUtils.getThemeDrawable(this.theme, R.attr.listItemChipTimeOffBackground); TextBlockDrawable textDrawable = new TextBlockDrawable(this.context);
        textDrawable.text = this.label;
        // updateLayout runs once after the text is set, and runs again below only when the text
        // size changes, so the drawable follows the final paint size.
        textDrawable.updateLayout();

        // getDimensionPixelSize returns whole pixels, so this comparison matches only when the
        // paint already holds exactly that rounded size.
        float textSize = this.context.getResources().getDimensionPixelSize(R.dimen.draft_indicator_text_size);
        if (textSize != textDrawable.paint.getTextSize()) {
            textDrawable.paint.setTextSize(textSize);
            textDrawable.updateLayout();
        }

        int textColor = com.zallano.util.ThemeUtils.getThemeColor(this.theme, R.attr.colorOnColoredBackground);
        textDrawable.paint.setColor(textColor);
        drawables[1] = textDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        app.util3.AppUtils.ensureBounds(layerDrawable); return layerDrawable;
    }
}
