/*
 * Fills a TextView with a one-line summary of items that fits the view's measured width.
 * buildSummary gets the items from the ItemFactory and joins them with the separators into the
 * moreTextRes template. While the result is too wide, it drops items from the end and shows a "+N"
 * count instead. When not even one item fits, it falls back to a plural quantity string shortened
 * with an ellipsis. With colorAttr set, annotate marks the list and the counter with Annotation
 * spans, which buildSummary then turns into theme-colored ForegroundColorSpans.
 */
package app.text.list;

import android.content.Context;
import android.content.res.Resources;
import android.text.Annotation;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zallano.util.ThemeUtils;
import com.squareup.phrase.ListPhrase;
import com.zallano.util.PaintUtilsKt;
import com.squareup.phrase.Phrase;

import com.zallano.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ItemListFormatter {

    /**
     * The view supplies the width, paint, context and theme used for building, and refresh writes
     * the result back into it.
     */
    public final TextView textView;
    /**
     * These are the ListPhrase separators: the one for exactly two items, the one between earlier
     * items, and the one before the last of three or more.
     */
    public String separatorTwo;
    public String separatorNonFinal;
    public String separatorFinalSerial;

    /**
     * A theme attribute id. 0 turns off both annotation and coloring.
     */
    public int colorAttr;

    /**
     * moreTextRes is a string template that must contain the user_list key. quantityRes is a
     * plurals resource whose strings use the counter key. buildSummary requires both to be
     * non-zero.
     */
    public int moreTextRes;
    public int quantityRes;

    /**
     * Shown when the factory returns no items. It may stay null, and then the summary is null.
     */
    public CharSequence fallbackText;


    /**
     * Appends " +N" to the template only when removedCount is positive, then puts the joined items
     * under user_list. Example: items [A, B] with removedCount 3 give the template text followed
     * by " +3", with A and B joined by the non-final separator.
     */
    public CharSequence buildText(final Context context, final List<? extends CharSequence> items, final int removedCount) {

        final CharSequence more = context.getString(this.moreTextRes);

        final CharSequence moreText;

        //noinspection StringBufferReplaceableByString
        final SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(more);

        if (removedCount > 0) {
            // The counter is annotated separately, so it gets colored too.
            builder.append(annotate(" +" + removedCount));
        }

        moreText = new SpannedString(builder);

        final Phrase counterFormatter = Phrase.from(moreText);

        // once items were dropped, every gap uses the non-final separator
        final boolean isUnlimited = removedCount > 0;
        final ListPhrase template;

        if (isUnlimited) {
            // After truncation the last visible item is not the real last one, so the final
            // separator is not used in any gap.
            template = ListPhrase.from(this.separatorNonFinal, this.separatorNonFinal, this.separatorNonFinal);
        } else {
            template = ListPhrase.from(this.separatorTwo, this.separatorNonFinal, this.separatorFinalSerial);
        }

        // The joined list is wrapped as a single annotated range, so all the names share one color
        // span.
        final CharSequence userList = template.join(items);
        counterFormatter.put("user_list", annotate(userList));

        return counterFormatter.format();
    }

    public CharSequence buildSummary() {

        if (this.moreTextRes == 0 || this.quantityRes == 0) {
            throw new IllegalStateException("text, more or fallback not specified");
        }

        // build text

        final ItemFactory itemFactory = this.itemFactory;
        if (itemFactory == null) {
            throw new IllegalStateException("item factory not specified");
        }

        final List<CharSequence> items = itemFactory.createItems();

        CharSequence text = null;

        // The measured width is 0 before layout. spaceWidth is then not positive and text stays
        // null unless the list is empty.
        final int fullWidth = this.textView.getMeasuredWidth();
        // The compound paddings include drawables and padding, so only the text area counts toward
        // the fit.
        final int spaceWidth = fullWidth - this.textView.getCompoundPaddingStart() -
                this.textView.getCompoundPaddingEnd();

        if (items.isEmpty()) {

            text = this.fallbackText;

        } else if (spaceWidth > 0) {

            final Context context = this.textView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "textView.context");

            final TextPaint paint = this.textView.getPaint();
            Intrinsics.checkNotNullExpressionValue(paint, "textView.paint");

            // The copy lets removeLast shrink the list cheaply without touching the factory's
            // list.
            final LinkedList<CharSequence> queue = new LinkedList<>(items);

            text = buildText(context, queue, 0);
            float s = PaintUtilsKt.measureTextWidth(paint, text);

            int removedCount = 0;

            // drop items from the end until the text fits
            while (s > spaceWidth) {

                // Example: with [A, B, C] and room only for "A +2", the first pass drops C and
                // tries "A, B +1", and the second drops B and fits.
                queue.removeLast();
                removedCount++;

                // An empty queue means every item was dropped and removedCount equals the item
                // count, so a plural "counter" string replaces the list.
                if (queue.isEmpty()) {

                    final StringBuilder builder = new StringBuilder();

                    final String qs = context.getResources().getQuantityString(this.quantityRes, removedCount);
                    final Phrase formatter = Phrase.from(qs);

                    formatter.put("counter", removedCount);
                    builder.append(formatter.format());

                    s = PaintUtilsKt.measureTextWidth(paint, builder);

                    // Each pass cuts the last two characters and adds one ellipsis, a net loss of
                    // one character. "12 users" becomes "12 use…", then "12 us…". The loop stops
                    // below length 2 even if the text still does not fit.
                    while (s > spaceWidth && builder.length() >= 2) {
                        builder.delete(builder.length() - 2, builder.length());
                        builder.append('…');
                        s = PaintUtilsKt.measureTextWidth(paint, builder);
                    }

                    // A plain String carries no spans, so the coloring step below skips this
                    // result.
                    text = builder.toString();

                    break;

                } else {

                    text = buildText(context, queue, removedCount);
                    s = PaintUtilsKt.measureTextWidth(paint, text);
                }

            }

        }

        // Coloring needs a Spanned text with annotations. A Spanned fallbackText carrying the same
        // annotation is colored as well.
        if (text != null && this.colorAttr != 0 && text instanceof Spanned) {

            final Spanned spanned = (Spanned) text;

            final Object[] objects = spanned.getSpans(0, spanned.length(), Annotation.class);
            Intrinsics.checkNotNullExpressionValue(objects, "text.getSpans(0, text.le\u2026, Annotation::class.java)");

            final List<Annotation> imp = new ArrayList<>();

            for (final Object o : objects) {

                final Annotation annotation = (Annotation) o;
                // Only the name=colored annotations written by annotate count. Other Annotation
                // spans are left alone.
                if (Intrinsics.areEqual(annotation.getKey(), "name") &&
                        Intrinsics.areEqual(annotation.getValue(), "colored")) {
                    imp.add((Annotation) o);
                }
            }

            if (!imp.isEmpty()) {

                final SpannableStringBuilder builder = new SpannableStringBuilder();
                // The builder holds the same characters as spanned, so the offsets taken from
                // spanned below are valid in it.
                builder.append(text);

                for (final Annotation annotation : imp) {

                    final Resources.Theme theme = this.textView.getContext().getTheme();
                    Intrinsics.checkNotNullExpressionValue(theme, "textView.context.theme");

                    // Each marked range gets its own new span in the theme color resolved from
                    // colorAttr.
                    final int color = ThemeUtils.getThemeColor(theme, this.colorAttr);
                    final ForegroundColorSpan span = new ForegroundColorSpan(color);

                    final int start = spanned.getSpanStart(annotation);
                    final int end = spanned.getSpanEnd(annotation);

                    builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                text = new SpannedString(builder);
            }


        }

        return text;

    }

    /**
     * Wraps text so one name=colored Annotation covers all of it, or returns it unchanged when
     * colorAttr is 0.
     */
    public CharSequence annotate(final CharSequence text) {

        if (this.colorAttr != 0) {
            final SpannableStringBuilder builder = new SpannableStringBuilder();

            final Annotation annotation = new Annotation("name", "colored");
            final int start = builder.length();
            builder.append(text);

            builder.setSpan(annotation, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            return new SpannedString(builder);

        } else {
            return text;
        }

    }

    public ItemFactory itemFactory;

    /**
     * Rejects null and returns this so calls can be chained.
     */
    public ItemListFormatter setItemFactory(final ItemFactory factory) {

        Intrinsics.checkNotNullParameter(factory, "itemFactory");
        this.itemFactory = factory;

        return this;

    }

    /**
     * May set null text, for example when the view has not been measured yet and the list is not
     * empty.
     */
    public void refresh() {
        this.textView.setText(buildSummary());
    }

    /** The name the adapters call refresh by. */
    public void updateText() {
        refresh();
    }

    /**
     * Loads the three default separators from the view's resources. colorAttr, the resource ids,
     * fallbackText and the factory stay unset until assigned.
     */
    public ItemListFormatter(final TextView textView, final DefaultConstructorMarker marker) {

        this.textView = textView;

        this.separatorTwo = this.textView.getContext().getString(R.string.default_separator_two);
        Intrinsics.checkNotNullExpressionValue(this.separatorTwo, "textView.context.getStri\u2026ng.default_separator_two)");
        this.separatorNonFinal = this.textView.getContext().getString(R.string.default_separator_non_final);
        Intrinsics.checkNotNullExpressionValue(this.separatorNonFinal, "textView.context.getStri\u2026ault_separator_non_final)");
        this.separatorFinalSerial = this.textView.getContext().getString(R.string.default_separator_final_with_serial_comma);
        Intrinsics.checkNotNullExpressionValue(this.separatorFinalSerial, "textView.context.getStri\u2026_final_with_serial_comma)");
    }

    /**
     * Supplies the display items. buildSummary calls it once per summary and does not change the
     * returned list.
     */
    public interface ItemFactory {

        List<CharSequence> createItems();

    }
}
