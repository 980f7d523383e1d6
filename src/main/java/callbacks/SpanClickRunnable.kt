package callbacks

import com.zallano.ui.util.composer.core.ReferenceComposer

/**
 * A tap on a reference span in the composer's input selects the whole reference (start to end),
 * so that it is edited or deleted as one piece.
 */
class SpanClickRunnable(
    private val composer: ReferenceComposer<*>,
    private val span: Any,
    private val start: Int,
    private val end: Int
) : Runnable {
    override fun run() {
        val input = composer.holder?.input ?: return
        // The span may have been removed between the tap and this run.
        if (input.text.getSpanStart(span) < 0) return
        input.setSelection(start, end)
    }
}
