/*
 * Tracks the ranges of ReferenceSpans in a Spannable by acting as its SpanWatcher: added spans are
 * recorded and reported, moved spans get their new range, and removed ones are dropped and
 * reported. Only spans first seen through onSpanAdded are updated or reported on removal.
 */
package com.zallano.ui.util.composer.core.references

import android.text.SpanWatcher
import android.text.Spannable
import com.zallano.model.Reference
import com.zallano.ui.widgets.text.style.ReferenceSpan
import java.util.LinkedHashMap

class ReferenceCache(
    private val listener: OnChangedListener?
) : SpanWatcher {

    private val referenceRanges = LinkedHashMap<ReferenceSpan, IntRange>()

    override fun onSpanAdded(text: Spannable, what: Any?, start: Int, end: Int) {
        what ?: return

        if (what is ReferenceSpan) {
            referenceRanges[what] = start until end
            listener?.onReferenceAdded(what.reference)
        }
    }

    override fun onSpanChanged(
        text: Spannable, what: Any?, ostart: Int, oend: Int, nstart: Int, nend: Int
    ) {
        what ?: return

        if (what is ReferenceSpan && referenceRanges.containsKey(what)) {
            // Removing first moves the entry to the end of the insertion order, because putting an
            // existing key into a LinkedHashMap again keeps its old position.
            referenceRanges.remove(what)
            referenceRanges[what] = nstart until nend
        }
    }

    override fun onSpanRemoved(text: Spannable, what: Any?, start: Int, end: Int) {
        what ?: return

        if (what is ReferenceSpan && referenceRanges.containsKey(what)) {
            referenceRanges.remove(what)
            listener?.onReferenceRemoved(what.reference)
        }
    }

    interface OnChangedListener {

        fun onReferenceAdded(reference: Reference)
        fun onReferenceRemoved(reference: Reference)
    }
}
