/*
 * Turns a reference into a colored text span that shows its type prefix followed by its name, in
 * the theme's reference text color.
 */
package text.reference;

import app.model.Reference;
import app.spans.ColoredTextSpan;
import app.util5.AppUtils;

import android.content.res.Resources;

import com.zallano.R;

/**
 * A factory for creating spans that represent references.
 */
public class ReferenceSpanFactory implements ObjectReferenceMapper
{
    public final int referenceColor;

    public ReferenceSpanFactory(Resources.Theme theme)
    {
        // The color is resolved once at construction, and every span this instance creates uses
        // that value.
        referenceColor = AppUtils.getThemeColor(theme, R.attr.referenceTextColor);
    }

    @Override
    public Object map(Reference ref)
    {
        String text = ref.type.prefix + ref.name;
        return this.createSpan(ref, text, referenceColor);
    }

    public ColoredTextSpan createSpan(
            Reference ref,
            String text,
            int color)
    {
        return new ColoredTextSpan(ref, text, color);
    }
}
