/*
 * Supplies two reference mappers: getTextMapper returns a PlainReferenceText, and getObjectMapper
 * returns a ReferenceSpanFactory built from the given theme. Both are created once in the
 * constructor, so every call returns the same instances.
 */
package app.theme2;

import android.content.res.Resources;

import text.reference.PlainReferenceText;
import text.reference.ReferenceProviders;
import text.reference.ObjectReferenceMapper;
import text.reference.TextReferenceMapper;
import text.reference.ReferenceSpanFactory;

public final class ThemeComponents implements ReferenceProviders {

    public final PlainReferenceText styles;
    public final ReferenceSpanFactory palette;

    public ThemeComponents(Resources.Theme theme) {
        this.styles = new PlainReferenceText();
        this.palette = new ReferenceSpanFactory(theme);
    }

    @Override
    public TextReferenceMapper getTextMapper() {
        return styles;
    }

    @Override
    public ObjectReferenceMapper getObjectMapper() {
        return palette;
    }
}
