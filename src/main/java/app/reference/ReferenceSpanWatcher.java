package app.reference;

import app.model.Reference;

import android.text.SpanWatcher;
import android.text.Spannable;

import androidx.annotation.NonNull;

import app.spans.ColoredTextSpan;

import app.util.AppHelpers;

import kotlin.ranges.IntRange;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Notifies a listener when reference spans are added to or removed from a text.
 */
public final class ReferenceSpanWatcher implements SpanWatcher{

    public final
    ReferenceSpanListener listener;

    /** Member variables. */
    public final @NonNull Map<ColoredTextSpan, IntRange> spanPositions;


    /** Constructor. */
    public ReferenceSpanWatcher(ReferenceSpanListener listener) {
        this.listener = listener;
        // Insertion order is kept, and a span whose range changes moves to the end of the order,
        // because onSpanChanged removes it before putting it back.
        spanPositions = new LinkedHashMap<>();
    }


    @Override
    public void onSpanAdded(Spannable text, Object what, int start, int end) {
        if (what == null)
            return;

        if (what instanceof ColoredTextSpan) {
            // Only ColoredTextSpan instances are tracked, keyed by the span object with its
            // current start and end. Other span types in the text are ignored.
            spanPositions.put((ColoredTextSpan) what, AppHelpers.rangeUntil(start, end));
            // The listener is optional. The map is updated even when no listener is set.
            if (listener != null)
                listener.onReferenceAdded(((ColoredTextSpan) what).owner);
        }
    }

    @Override
    public void onSpanRemoved(Spannable text, Object what, int start, int end) {
        if (what == null)
            return;

        // Spans never recorded by onSpanAdded are skipped, so the listener only hears about
        // removals of references it was told were added.
        if (what instanceof ColoredTextSpan && spanPositions.containsKey(what)) {
            spanPositions.remove(((ColoredTextSpan) what));
            if (listener != null)
                listener.onReferenceRemoved(((ColoredTextSpan) what).owner);
        }

    }

    @Override
    public void onSpanChanged(Spannable text, Object what, int ostart, int oend, int nstart, int nend) {
        if (what == null)
            return;

        if (what instanceof ColoredTextSpan && spanPositions.containsKey(what)) {
            // Removing first moves the entry to the end of the insertion order. A plain put would
            // update the range in its old position.
            spanPositions.remove(((ColoredTextSpan) what));
            spanPositions.put(((ColoredTextSpan) what), AppHelpers.rangeUntil(nstart, nend));
        }
    }

    // region: Classes

    public interface ReferenceSpanListener {
        /**
         * Called when a new reference object was added to the text editor.
         * @param ref   The added reference object.
         */
        void onReferenceAdded(@NonNull Reference ref);
        /**
         * Called when a reference object was removed from the text editor.
         * @param ref   The removed reference object.
         */
        void onReferenceRemoved(@NonNull Reference ref);
    }

    // endregion

}
