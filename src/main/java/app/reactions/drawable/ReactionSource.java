/*
 * Closed set of reaction kinds a chip can be built from: a keyed text label, an icon with a label,
 * or a keyed label with a count. Each kind only holds its values; the matching drawable does the
 * sizing and drawing.
 */
package app.reactions.drawable;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ReactionSource {
    public ReactionSource() {
    }

    /**
     * The nested kinds call this with null; it does nothing beyond the no-argument constructor.
     */
    public ReactionSource(DefaultConstructorMarker marker) {
    }

    public static final class TextSource extends ReactionSource {
        public final String key;
        public final CharSequence label;

        public TextSource(String key, CharSequence label) {
            super(null);
            this.key = key;
            this.label = label;
        }
    }

    public static final class IconSource extends ReactionSource {
        public final Drawable icon;
        public final CharSequence label;

        public IconSource(Drawable icon, CharSequence label) {
            super(null);
            this.icon = icon;
            this.label = label;
        }
    }

    public static final class CountedText extends ReactionSource {
        /**
         * OutlinedReactionDrawable shows this after the label and a space.
         */
        public final int count;
        public final String key;
        public final CharSequence label;

        public CountedText(String key, CharSequence label, int count) {
            super(null);
            this.key = key;
            this.label = label;
            this.count = count;
        }
    }
}
