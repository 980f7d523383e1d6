/*
 * Static helpers on AppHelpers' companion, each marked @JvmStatic, cover attachment titles and
 * image URLs, system-message checks and icons, UTF-8 checking, numeric clamping and integer
 * progressions, coroutine and request-queue plumbing, and the table that turns a SyncTicket's
 * action string into the Request that handles it. Most helpers stand alone, but some chain.
 * getFileTitle falls back to getThumbnailUrl, which uses isImage, and buildImageUrl starts from
 * getFileNameOrUrl. isValidUtf8 runs validateUtf8Bytes, which hands an unfinished trailing
 * sequence to decodeMalformedUtf8 and its packers, and getProgressionLast builds on floorMod. None
 * reads or writes fields of its own, so call order does not matter; the only mutation is of
 * arguments passed in, such as the queue pollTaskById removes from.
 */
package app.util

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import app.account.*
import app.attachments.*
import app.autocomplete.*
import app.channels.*
import app.comments.*
import app.conversations.*
import app.google.*
import app.groups.*
import com.zallano.util.ResizeistUtils as ImageUrls
import app.inbox.*
import app.integrations.*
import app.invites.*
import app.loops.*
import app.markdown.MarkupProcessor
import app.messages.*
import app.model.Attachment
import app.model.SystemMessage
import app.model.WorkspaceProfile
import app.notifications.*
import app.passwords.*
import app.posts.*
import app.profiles.*
import app.push.*
import app.reactions.*
import app.request.AttachmentRequest
import app.request.BaseTask
import app.request.Request
import app.request.ticket
import app.search.*
import app.sync.SyncTicket
import app.users.*
import app.workspaces.*
import app.workspaceusers.*
import com.zallano.R
import com.zallano.model.SensitiveValue
import java.util.Queue
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive

open class AppHelpers {

    companion object {
        /** A row that opens a message or event group (its author and date header): MessageListAdapter's sticky headers. */
        @JvmStatic
        fun isHeader(item: app.ui.adapters.MessageListAdapter.AdapterItem): Boolean = when (item.type) {
            1, 2, 3, 7, 8 -> true
            else -> false
        }

        /**
         * Reads the "attachment_id" extra from the request's ticket and unwraps it when it is held
         * in a SensitiveValue. The final cast to String throws when the extra is absent or of
         * another type, so callers must only pass requests whose ticket carries this key.
         */
        @JvmStatic
        fun getAttachmentId(request: AttachmentRequest): String {
            val extra = request.ticket.extras["attachment_id"]
            return (if (extra is SensitiveValue) extra.value else extra) as String
        }

        /**
         * Returns null only for a null message; every non-null message gets a drawable, and any
         * type not listed, such as "USER_MASK", falls back to ic_system_message_default.
         * "TITLE_SET" and "TITLE_CHANGED" share the rename icon with "THREAD_TITLE_UPDATED", and
         * matching is on the exact, case-sensitive type string.
         */
        @JvmStatic
        fun getSystemMessageIcon(message: SystemMessage?): Int? {
            if (message == null) return null
            val iconId = when (message.type) {
                "THREAD_TITLE_UPDATED" -> R.drawable.ic_system_message_rename
                "THREAD_MOVED" -> R.drawable.ic_system_message_move
                "THREAD_CLOSED" -> R.drawable.ic_system_message_closed_thread
                "THREAD_REOPENED" -> R.drawable.ic_system_message_reopened_thread
                "THREAD_PINNED" -> R.drawable.ic_menu_pin
                "THREAD_UNPINNED" -> R.drawable.ic_menu_unpin
                "TITLE_SET", "TITLE_CHANGED" -> R.drawable.ic_system_message_rename
                "TITLE_REMOVED" -> R.drawable.ic_system_message_remove_title
                "INTEGRATION_INSTALLED" -> R.drawable.ic_system_message_integration_add
                "INTEGRATION_UNINSTALLED" -> R.drawable.ic_system_message_integration_remove
                "INTEGRATION_PAUSED" -> R.drawable.ic_system_message_integration_pause
                "INTEGRATION_REACTIVATED" -> R.drawable.ic_system_message_integration_resume
                "REFERENCE" -> R.drawable.ic_system_message_reference
                "USER_ADDED" -> R.drawable.ic_system_message_user_add
                "USER_REMOVED" -> R.drawable.ic_system_message_user_remove
                "USER_LEFT" -> R.drawable.ic_system_message_user_leave
                "USER_NOT_FOUND" -> R.drawable.ic_system_message_user_not_found
                else -> R.drawable.ic_system_message_default
            }
            return iconId
        }

        /**
         * Prefers image and falls back to url when image is null or empty; the result is null only
         * when image is missing or empty and url is null too.
         */
        @JvmStatic
        fun getFileNameOrUrl(attachment: Attachment): String? {
            val image = attachment.image
            return if (image != null && !image.isEmpty()) {
                image
            } else {
                attachment.url
            }
        }

        /**
         * Both branches resolve the same source through getFileNameOrUrl and pass width and height
         * to ImageUrls.buildResizeUrl. isWidth only chooses whether they fill its second and third
         * arguments, with the last two null, or its last two, with the second and third null.
         */
        @JvmStatic
        fun buildImageUrl(attachment: Attachment, isWidth: Boolean, width: Int, height: Int): String? {
            return if (isWidth) {
                ImageUrls.buildResizeUrl(getFileNameOrUrl(attachment), width, height, null, null)
            } else {
                ImageUrls.buildResizeUrl(getFileNameOrUrl(attachment), null, null, width, height)
            }
        }

        /**
         * Returns the last value a progression from first with this step actually reaches without
         * passing last, working with remainders so first and last are never subtracted from each
         * other. Example: first 0, last 10, step 3 gives floorMod(10,3)=1 minus floorMod(0,3)=0,
         * so 10-1 = 9 (0, 3, 6, 9). With step -3, first 10, last 0, the same remainders give 0+1 =
         * 1 (10, 7, 4, 1). An empty range, such as first >= last with a positive step, returns
         * last unchanged, and a zero step throws.
         */
        @JvmStatic
        fun getProgressionLast(first: Int, last: Int, step: Int): Int {
            val lastElement: Int
            when {
                step > 0 -> {
                    lastElement = if (first >= last) last else last - floorMod(floorMod(last, step) - floorMod(first, step), step)
                }
                step < 0 -> {
                    lastElement = if (first <= last) last else last + floorMod(floorMod(first, -step) - floorMod(last, -step), -step)
                }
                else -> throw IllegalArgumentException("Step is zero.")
            }
            return lastElement
        }

        /**
         * Uses the title unless it is null or empty, otherwise the short name from
         * getThumbnailUrl; it never returns null and gives "" when both are missing.
         */
        @JvmStatic
        fun getFileTitle(attachment: Attachment): CharSequence {
            val title = attachment.title
            val titleOrUrl: String? =
                if (title == null || title.isEmpty()) getThumbnailUrl(attachment) else title
            return if (titleOrUrl != null) titleOrUrl else ""
        }

        /**
         * Maps 1 to ADMIN, 2 to USER and 3 to GUEST, and getUserTypeId below maps them back. Both
         * throw IllegalArgumentException for any other input, so a round trip from id to name to
         * id returns the starting id.
         */
        @JvmStatic
        fun getUserTypeName(id: Long): String {
            return when (id) {
                1L -> "ADMIN"
                2L -> "USER"
                3L -> "GUEST"
                else -> throw IllegalArgumentException("unknown user type id: $id")
            }
        }

        /**
         * The name must match exactly, so "admin" in lower case throws rather than returning 1.
         */
        @JvmStatic
        fun getUserTypeId(name: String): Long {
            return when (name) {
                "USER" -> 2L
                "ADMIN" -> 1L
                "GUEST" -> 3L
                else -> throw IllegalArgumentException("unknown user type: $name")
            }
        }

        /**
         * Scans [bytes] from [start] to [end] as UTF-8. Returns 0 when the range is complete and valid,
         * -1 when it is malformed, or a packed state of the trailing incomplete sequence.
         */
        @JvmStatic
        fun validateUtf8Bytes(bytes: ByteArray, start: Int, end: Int): Int {
            // The first loop only skips bytes 0..127, so an all-ASCII or empty range returns 0
            // without entering the multi-byte loop.
            var index = start
            // Skip the leading ASCII run
            while (index < end && bytes[index] >= 0) index++
            if (index >= end) return 0
            // Each pass consumes one whole character. As signed bytes, 0..127 are ASCII and
            // -128..-65 are continuation bytes. The lead's range picks the length: below -32 two
            // bytes, -32..-17 three, -16 and above four.
            while (index < end) {
                var next = index + 1
                val first = bytes[index].toInt()
                if (first < 0) {
                    // Two-byte case: when the lead is the last byte in range, the lead value
                    // itself is returned as the state of the unfinished sequence.
                    if (first < -32) {
                        // Two-byte sequence
                        if (next >= end) return first
                        // Leads below -62 are continuation bytes or the overlong leads -64 and
                        // -63, so they fall through to -1.
                        if (first >= -62) {
                            // index moves past both bytes before the continuation test, so
                            // continue resumes at the next character. A second byte above -65 is
                            // not a continuation byte and falls to the -1 below.
                            index = next + 1
                            if (bytes[next] <= -65) continue
                        }
                        return -1
                    }
                    if (first < -16) {
                        // Three-byte sequence
                        if (next >= end - 1) return decodeMalformedUtf8(bytes, next, end)
                        val third = next + 1
                        val second = bytes[next].toInt()
                        // The second byte must be a continuation byte. After lead -32 it must be
                        // at least -96, which rejects overlong encodings, and after lead -19 it
                        // must be below -96, which rejects the surrogate range. Example: -32, -97
                        // fails the first rule, while -32, -96, -128 passes and moves index three
                        // bytes on.
                        if (second <= -65 && (first != -32 || second >= -96) && (first != -19 || second < -96)) {
                            index = third + 1
                            if (bytes[third] <= -65) continue
                        }
                        return -1
                    }
                    // Four-byte sequence
                    if (next >= end - 2) return decodeMalformedUtf8(bytes, next, end)
                    val third = next + 1
                    val second = bytes[next].toInt()
                    if (second > -65) return -1
                    // One test checks both the lead range and the second byte's bounds. first shl
                    // 28 wraps, so lead -16 adds 0 and lead -12 adds 2^30, while second + 112 lies
                    // between -16 and 47. Any sum outside 0 until 2^30 shifts to a non-zero value.
                    // Example: lead -16 with second -113 sums to -1 and is rejected, lead -12 with
                    // second -112 sums to exactly 2^30 and is rejected, and every lead above -12
                    // is rejected.
                    if (((second + 112) + (first shl 28)) shr 30 != 0) return -1
                    val fourth = third + 1
                    if (bytes[third] > -65) return -1
                    // next is set past all four bytes before the last continuation test, so the
                    // shared index = next below moves on by a whole character.
                    next = fourth + 1
                    if (bytes[fourth] > -65) return -1
                }
                // For an ASCII byte met after the first multi-byte character, next is still index
                // + 1, so such bytes advance one at a time.
                index = next
            }
            return 0
        }

        /**
         * For a positive divisor the result is never negative: floorMod(-7, 3) takes -7 % 3 = -1,
         * then -1 + 3 = 2. A zero divisor throws ArithmeticException from %, and
         * getProgressionLast only passes positive divisors.
         */
        @JvmStatic
        fun floorMod(x: Int, y: Int): Int {
            val mod = x % y
            return if (mod < 0) mod + y else mod
        }

        /**
         * Long form with the same adjustment: floorModLong(-7, 3) is 2.
         */
        @JvmStatic
        fun floorModLong(x: Long, y: Long): Long {
            val mod = x % y
            return if (mod < 0L) mod + y else mod
        }

        /**
         * Returns a unless a is strictly greater, so a NaN makes the comparison false and a comes
         * back. minFloat(NaN, 1f) is NaN, but minFloat(1f, NaN) is 1f; equal values return a.
         */
        @JvmStatic
        fun minFloat(a: Float, b: Float): Float {
            return if (a > b) b else a
        }

        /**
         * Mirror of minFloat: b is returned only when a < b, so a NaN in either position makes the
         * result a.
         */
        @JvmStatic
        fun maxFloat(a: Float, b: Float): Float {
            return if (a < b) b else a
        }

        /**
         * Returns b only when a > b; on equal values a is returned.
         */
        @JvmStatic
        fun minLong(a: Long, b: Long): Long {
            return if (a > b) b else a
        }

        /**
         * Packs a lead and one following byte into one Int as b1 xor (b2 shl 8), the state
         * validateUtf8Bytes reports for an unfinished sequence. It returns -1 when the lead is
         * above -12, past the largest four-byte lead, or when the second byte is above -65 and so
         * not a continuation byte.
         */
        @JvmStatic
        fun decodeTwoByteUtf8(b1: Int, b2: Int): Int {
            return if (b1 > -12 || b2 > -65) -1 else b1 xor (b2 shl 8)
        }

        /**
         * Three-byte form: the same lead and continuation checks, with the third byte shifted by
         * 16 into the packed state.
         */
        @JvmStatic
        fun decodeThreeByteUtf8(b1: Int, b2: Int, b3: Int): Int {
            return if (b1 > -12 || b2 > -65 || b3 > -65) -1 else b1 xor (b2 shl 8) xor (b3 shl 16)
        }

        /**
         * p is the index just after the lead, so the lead is read at p - 1 and end - p counts the
         * bytes that follow it. With none, the lead alone is the state, or -1 for a lead above
         * -12.
         */
        @JvmStatic
        fun decodeMalformedUtf8(bytes: ByteArray, p: Int, end: Int): Int {
            val b0 = bytes[p - 1]
            return when (end - p) {
                0 -> if (b0 > -12) -1 else b0.toInt()
                1 -> decodeTwoByteUtf8(b0.toInt(), bytes[p].toInt())
                2 -> decodeThreeByteUtf8(b0.toInt(), bytes[p].toInt(), bytes[p + 1].toInt())
                else -> throw AssertionError()
            }
        }

        /**
         * Only a result of 0 counts as valid, so a range that ends in the middle of a character is
         * rejected just like a malformed one. An empty range, with start equal to end, is valid.
         */
        @JvmStatic
        fun isValidUtf8(bytes: ByteArray, start: Int, end: Int): Boolean {
            return validateUtf8Bytes(bytes, start, end) == 0
        }

        /**
         * Joins every attachment's fileName with ", " in array order and writes nothing for a null
         * name, so its separators stay. Names "a.png", null and "b.txt" give "a.png, , b.txt", and
         * an empty array gives "".
         */
        @JvmStatic
        fun joinFileNames(attachments: Array<Attachment>): String {
            val builder = StringBuilder()
            for ((index, attachment) in attachments.withIndex()) {
                if (index > 0) {
                    builder.append(", ")
                }
                builder.append(attachment.fileName ?: "")
            }
            return builder.toString()
        }

        /**
         * Finds a short display name: the fileName when present, else for image attachments the
         * part of image after its last '/', else the same for url. A string with no '/' comes back
         * whole, and "docs/report.pdf" gives "report.pdf". An image attachment with an empty image
         * falls through to url.
         */
        @JvmStatic
        fun getThumbnailUrl(attachment: Attachment): String? {
            val fileName = attachment.fileName
            if (!fileName.isNullOrEmpty()) return fileName
            if (isImage(attachment)) {
                val image = attachment.image
                if (!image.isNullOrEmpty()) return image.substringAfterLast('/')
            }
            return attachment.url.substringAfterLast('/')
        }

        /**
         * Exact, case-sensitive compare of urlType with "file"; a null urlType gives false.
         */
        @JvmStatic
        fun isFile(attachment: Attachment): Boolean {
            if ("file" == attachment.urlType) {
                return true
            }
            return false
        }

        /**
         * Same test as isFile but against "image"; getThumbnailUrl relies on it to decide whether
         * to look at image.
         */
        @JvmStatic
        fun isImage(attachment: Attachment): Boolean {
            if ("image" == attachment.urlType) {
                return true
            }
            return false
        }

        /**
         * True when the MIME type is exactly "image/gif" or the image path ends in ".gif". The
         * suffix check is case-sensitive, so ".GIF" alone does not match, and a null image counts
         * as no match.
         */
        @JvmStatic
        fun isGifImage(attachment: Attachment): Boolean {
            if ("image/gif" == attachment.underlyingType ||
                attachment.image?.endsWith(".gif") == true) {
                return true
            }
            return false
        }

        /**
         * A "REFERENCE" message counts only when targetTitle is set, while getSystemMessageIcon
         * gives "REFERENCE" its icon without that check.
         */
        @JvmStatic
        fun isReferenceMessage(message: SystemMessage?): Boolean {
            return message != null && message.type == "REFERENCE" && message.targetTitle != null
        }

        @JvmStatic
        fun isThreadClosedOrReopened(message: SystemMessage?): Boolean {
            // True only for the two thread state types; a null message gives false.
            return message != null && (message.type == "THREAD_CLOSED" || message.type == "THREAD_REOPENED")
        }

        @JvmStatic
        fun isUserMask(message: SystemMessage?): Boolean {
            return message != null && message.type == "USER_MASK"
        }

        /**
         * A scope whose context has no Job is reported as active. Otherwise the job's isActive
         * decides, which is false once the job completes or is cancelled.
         */
        @JvmStatic
        fun isScopeActive(scope: CoroutineScope): Boolean {
            val job = scope.coroutineContext[Job]
            return job?.isActive ?: true
        }

        /**
         * Removes and returns the first queued request whose ticket id equals id, leaving any
         * later request with the same id in place; returns null when none match. The removal goes
         * through the queue's iterator, so the queue must support Iterator.remove.
         */
        @JvmStatic
        fun pollTaskById(queue: Queue<out Request>, id: Long): Request? {
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                val request = iterator.next()
                if (request.ticket.id == id) {
                    iterator.remove()
                    return request
                }
            }
            return null
        }

        /**
         * Cancels nothing. ensureActive throws CancellationException when the context's Job is no
         * longer active, and returns quietly otherwise, including when there is no Job.
         */
        @JvmStatic
        fun cancelAll(scope: CoroutineScope) {
            scope.coroutineContext.ensureActive()
        }

        /**
         * Passes the same progress, total and changesCount to every queued request's ticket
         * through replaceId, in the queue's iteration order. Nothing is removed, and an empty
         * queue does nothing.
         */
        @JvmStatic
        fun notifyTasksProgress(queue: Queue<out Request>, progress: Int, total: Long, changesCount: Long) {
            val iterator = queue.iterator()
            while (iterator.hasNext()) {
                iterator.next().ticket.replaceId(progress, total, changesCount)
            }
        }

        /**
         * The maximum width is the screen width in pixels minus two dimension margins. With a 1080
         * px screen and margins of 48 and 16 px, the consumer gets 1016.
         */
        @JvmStatic
        fun setMaxWidthFromContext(consumer: MarkupProcessor.WidthConsumer, context: Context) {
            val screenWidth = context.resources.displayMetrics.widthPixels

            val bigMargin = context.resources.getDimensionPixelSize(R.dimen.standard_big_horizontal_margin)
            val margin = context.resources.getDimensionPixelSize(R.dimen.standard_spacing)

            consumer.setMaxWidth(screenWidth - bigMargin - margin)
        }

        /**
         * Unlike isScopeActive, a scope with no Job is an error here and throws
         * IllegalStateException. A null cause lets the job use its default cancellation exception.
         */
        @JvmStatic
        fun cancelScope(scope: CoroutineScope, cause: CancellationException? = null) {
            val job = scope.coroutineContext[Job]
                ?: throw IllegalStateException("Scope cannot be cancelled because it does not have a job: $scope")
            job.cancel(cause)
        }

        /**
         * Passes initialize = false, so the class's static initializers do not run here. Only
         * ClassNotFoundException becomes null; other errors from loading propagate.
         */
        @JvmStatic
        fun loadClassOrNull(loader: ClassLoader, fqName: String): Class<*>? {
            return try {
                Class.forName(fqName, false, loader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        /**
         * Clamps value into the closed range [minimum, maximum] and throws when minimum > maximum.
         * Example: 15.0 in [0.0, 10.0] gives 10.0. A NaN value fails both comparisons and is
         * returned as NaN.
         */
        @JvmStatic
        fun coerceInDouble(value: Double, minimum: Double, maximum: Double): Double {
            if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        /**
         * Float form with the same rules: coerceInFloat(-2f, 0f, 1f) is 0f.
         */
        @JvmStatic
        fun coerceInFloat(value: Float, minimum: Float, maximum: Float): Float {
            if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        /**
         * Int form: coerceInInt(7, 0, 5) is 5, and equal bounds return that bound, so
         * coerceInInt(3, 5, 5) is 5.
         */
        @JvmStatic
        fun coerceInInt(value: Int, minimum: Int, maximum: Int): Int {
            if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        /**
         * Long form; the range check runs before value is looked at, so a reversed range throws
         * whatever the value.
         */
        @JvmStatic
        fun coerceInLong(value: Long, minimum: Long, maximum: Long): Long {
            if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
            return when {
                value < minimum -> minimum
                value > maximum -> maximum
                else -> value
            }
        }

        /**
         * A null bound leaves that side open, and the empty-range check runs only when both bounds
         * are given. coerceInComparable(12, null, 10) is 10, (12, 20, null) is 20, and (5, null,
         * null) is 5.
         */
        @JvmStatic
        fun <T : Comparable<T>> coerceInComparable(value: T, minimum: T?, maximum: T?): T {
            if (minimum != null && maximum != null) {
                if (minimum > maximum) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
                if (value < minimum) return minimum
                if (value > maximum) return maximum
            } else {
                if (minimum != null && value < minimum) return minimum
                if (maximum != null && value > maximum) return maximum
            }
            return value
        }

        /**
         * Keeps the progression's first, last and direction and replaces only the step size;
         * fromClosedRange then moves last back to the last value reached. Example: 1..10 with step
         * 3 gives 1, 4, 7, 10, and 10 downTo 1 with step 4 uses -4 and gives 10, 6, 2. Zero or
         * negative steps throw.
         */
        @JvmStatic
        fun withStep(progression: IntProgression, step: Int): IntProgression {
            if (step <= 0) throw IllegalArgumentException("Step must be positive, was: $step.")
            return IntProgression.fromClosedRange(
                progression.first,
                progression.last,
                if (progression.step > 0) step else -step
            )
        }

        /**
         * Copies sequence into a new SpannableStringBuilder and applies one bold StyleSpan over
         * all of it, leaving the input unchanged. EXCLUSIVE_EXCLUSIVE means text later inserted at
         * either end is not bold.
         */
        @JvmStatic
        fun makeBold(sequence: CharSequence): CharSequence {
            val builder = SpannableStringBuilder(sequence)
            // Bold style span over the whole text
            builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return builder
        }

        /**
         * Counts down by 1 from first to last inclusive, so (5, 2) gives 5, 4, 3, 2; first below
         * last gives an empty progression.
         */
        @JvmStatic
        fun progressionDownTo(first: Int, last: Int): IntProgression {
            return IntProgression.fromClosedRange(first, last, -1)
        }

        /**
         * Half-open range from first up to but not including last, so (0, 3) is 0..2. When last is
         * Int.MIN_VALUE, last - 1 would wrap to Int.MAX_VALUE, so the empty range is returned
         * instead.
         */
        @JvmStatic
        fun rangeUntil(first: Int, last: Int): IntRange {
            return if (last <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(
                first,
                last - 1
            )
        }

        /**
         * Matches by ticket id rather than identity, so a different request object with the same
         * id counts as contained. task must be a BaseTask or the cast throws ClassCastException,
         * but only for a non-empty queue, since the cast runs inside the predicate.
         */
        @JvmStatic
        fun containsTask(queue: Queue<out Request>, task: Request): Boolean {
            return queue.firstOrNull { it.ticket.id == (task as BaseTask).ticket.id } != null
        }

        /**
         * Builds the result through the named copy below, replacing the one field chosen by the
         * exact key. The value must have that field's type, String or Boolean for "email_visible",
         * or the cast throws, and null cannot be passed since value is non-null. Unknown keys
         * throw IllegalArgumentException.
         */
        @JvmStatic
        fun updateProfileField(
            profile: WorkspaceProfile,
            field: String,
            value: Any
        ): WorkspaceProfile {
            return when (field) {
                "profession" -> profile.copy(profession = value as String)
                "email" -> profile.copy(email = value as String)
                "email_visible" -> profile.copy(emailVisible = value as Boolean)
                "contact_info" -> profile.copy(contactInfo = value as String)
                else -> throw IllegalArgumentException("unknown profile field: $field")
            }
        }

        /** Maps a sync ticket to the request that handles its action. */
        @JvmStatic
        fun createRequest(ticket: SyncTicket): Request {
            // Dispatch is on the exact action string, and unknown actions throw
            // IllegalArgumentException. Several actions share one request class told apart by the
            // integer passed with the ticket, such as ArchiveUpdateOrRemoveRequest with 0 to 3.
            // Some share a class with no integer, such as the three comments_get variants, and the
            // SearchDetailRequest actions differ only in the endpoint path they pass.
            return when (ticket.action) {
                "sync.channels_add_user" -> ChannelsAddUserRequest(ticket)
                "sync.email_mark_as_primary" -> EmailMarkAsPrimaryRequest(ticket)
                "sync.posts_follow" -> UnarchiveOrFollowRequest(ticket, 1)
                "sync.url_join_disable" -> GoogleConnectOrUrlJoinDisableRequest(ticket, 1)
                "sync.channels_remove_user" -> ChannelsRemoveUserRequest(ticket)
                "sync.search" -> SearchRequest(ticket)
                "sync.search_detail_comments" -> SearchDetailRequest(ticket, "/v3.9/search/comments")
                "sync.search_detail_messages" -> SearchDetailRequest(ticket, "/v3.9/search/messages")
                "sync.search_detail_comments_expand" -> SearchDetailRequest(ticket, "/v3.9/search/expand_comment_range")
                "sync.search_detail_messages_expand" -> SearchDetailRequest(ticket, "/v3.9/search/expand_conversation_message_range")
                "sync.workspaces_add" -> WorkspacesAddRequest(ticket)
                "sync.workspaces_get" -> WorkspacesGetRequest(ticket)
                "sync.zero_metadata" -> ZeroMetadataRequest(ticket)
                "sync.profiles_update" -> ProfilesUpdateRequest(ticket)
                "sync.notifications_settings_get" -> NotificationsSettingsGetRequest(ticket)
                "sync.message_remove" -> ArchiveUpdateOrRemoveRequest(ticket, 2)
                "sync.update_password" -> UpdatePasswordRequest(ticket)
                "sync.posts_get_saved_ids" -> PostsGetSavedIdsRequest(ticket)
                "sync.users_update" -> UsersUpdateRequest(ticket)
                "sync.message_update" -> ClearUnreadRemoveUpdateOrUnfollowRequest(ticket, 2)
                "sync.posts_remove" -> ArchiveUpdateOrRemoveRequest(ticket, 3)
                "sync.workspaces_get_public_channels_preview" -> WorkspacesGetPublicChannelsPreviewRequest(ticket)
                "sync.workspaces_get_default" -> WorkspacesGetDefaultRequest(ticket)
                "sync.posts_unmute" -> PostsUnmuteRequest(ticket)
                "sync.posts_unsave" -> PostsUnsaveRequest(ticket)
                "sync.posts_update" -> ChannelsRemoveOrPostsUpdateRequest(ticket, 1)
                "sync.workspace_users_add" -> WorkspaceUsersAddRequest(ticket)
                "sync.workspace_users_get" -> WorkspaceUsersGetRequest(ticket)
                "sync.inbox_archive" -> InboxArchiveRequest(ticket)
                "sync.inbox_activate" -> app.inbox.ActivateRequest(ticket)
                "sync.channels_remove" -> ChannelsRemoveOrPostsUpdateRequest(ticket, 0)
                "sync.workspace_users_remove" -> GroupsOrWorkspaceRemoveUserRequest(ticket, 1)
                "sync.posts_unpin" -> PostsUnpinRequest(ticket)
                "sync.url_join_get_or_create" -> UrlJoinGetOrCreateRequest(ticket)
                "sync.attachments_remove" -> AttachmentsRemoveOrChannelsUpdateRequest(ticket, 0)
                "sync.groups_add" -> GroupsAddRequest(ticket)
                "sync.groups_get" -> GroupsGetRequest(ticket)
                "sync.channels_update" -> AttachmentsRemoveOrChannelsUpdateRequest(ticket, 1)
                "sync.posts_mark_read" -> AddUserOrMarkReadRequest(ticket, 1)
                "sync.channels_add" -> ChannelsAddRequest(ticket)
                "sync.channels_get" -> ChannelsGetRequest(ticket)
                "sync.workspace_users_update" -> WorkspaceUsersUpdateRequest(ticket)
                "sync.conversations_clear_unread" -> ClearUnreadRemoveUpdateOrUnfollowRequest(ticket, 0)
                "sync.attachments_upload" -> AttachmentsUploadRequest(ticket)
                "sync.inbox_unarchive" -> InboxUnarchiveRequest(ticket)
                "sync.posts_get_one_with_comments" -> PostsGetOneWithCommentsRequest(ticket)
                "sync.loop_get_or_create" -> LoopGetOrCreateRequest(ticket)
                "sync.conversations_archive" -> ArchiveUpdateOrRemoveRequest(ticket, 0)
                "sync.register" -> RegisterRequest(ticket)
                "sync.email_remove" -> EmailRemoveRequest(ticket)
                "sync.inbox_get_count" -> InboxGetCountRequest(ticket)
                "sync.groups_add_users" -> GroupsAddUsersRequest(ticket)
                "sync.posts_mark_all_read" -> MuteMarkAllReadOrBannerSeenRequest(ticket, 1)
                "sync.groups_add_user" -> AddUserOrMarkReadRequest(ticket, 0)
                "sync.channels_add_users" -> ChannelsAddUsersRequest(ticket)
                "sync.conversations_add_users" -> ConversationsAddUsersRequest(ticket)
                "sync.conversations_get_archived" -> GetConversationsRequest(ticket)
                "sync.comments_get_new", "sync.comments_get_old", "sync.comments_get" -> CommentsGetRequest(ticket)
                "sync.comments_get_one" -> CommentsGetOneRequest(ticket)
                "sync.mark_banner_seen" -> MuteMarkAllReadOrBannerSeenRequest(ticket, 2)
                "sync.groups_get_one" -> GroupsOrMessagesGetOneRequest(ticket, 0)
                "sync.confirm_email" -> ConfirmEmailRequest(ticket)
                "sync.comments_add" -> CommentsAddRequest(ticket)
                "sync.conversations_get_one" -> ConversationsGetOneRequest(ticket)
                "sync.set_password" -> SetPasswordRequest(ticket)
                "sync.channels_unarchive" -> UnarchiveOrFollowRequest(ticket, 0)
                "sync.users_update_avatar" -> UsersUpdateAvatarRequest(ticket)
                "sync.conversations_unarchive" -> UnarchiveOrMarkUnreadRequest(ticket, 0)
                "sync.posts_clear_unread" -> PostsClearUnreadRequest(ticket)
                "sync.url_join_accept" -> UrlJoinAcceptRequest(ticket)
                "sync.google_disconnect" -> GoogleDisconnectRequest(ticket)
                "sync.channels_archive" -> ArchiveOrUnmuteRequest(ticket, 0)
                "sync.posts_mute" -> PostsMuteRequest(ticket)
                "sync.posts_save" -> PostsSaveRequest(ticket)
                "sync.get_session_user" -> GetSessionUserRequest(ticket)
                "sync.posts_move_to_channel" -> PostsMoveToChannelRequest(ticket)
                "sync.comments_remove" -> CommentsRemoveOrWorkspacesUpdateRequest(ticket, 0)
                "sync.conversations_get" -> ConversationsGetRequest(ticket)
                "sync.profiles_get" -> ProfilesGetRequest(ticket)
                "sync.inbox_get_done" -> InboxGetDoneRequest(ticket)
                "sync.comments_update" -> CommentsUpdateRequest(ticket)
                "sync.conversations_mark_unread" -> ConversationsMarkUnreadRequest(ticket)
                "sync.add_reaction" -> AddReactionRequest(ticket)
                "sync.archived_channels_get" -> ArchivedChannelsGetRequest(ticket)
                "sync.conversations_get_or_create" -> ConversationsGetOrCreateRequest(ticket)
                "sync.inbox_archive_all" -> InboxArchiveAllRequest(ticket)
                "sync.channels_preview" -> ChannelsPreviewRequest(ticket)
                "sync.resend_email" -> ResendEmailRequest(ticket)
                "sync.workspaces_get_one" -> SequenceCheckOrWorkspaceGetRequest(ticket, 1)
                "sync.conversations_get_unread" -> ConversationsGetUnreadRequest(ticket)
                "sync.integrations_get" -> IntegrationsGetRequest(ticket)
                "sync.messages_get_one_missed" -> MessagesGetOneMissedRequest(ticket)
                "sync.channels_get_one" -> ChannelsGetOneRequest(ticket)
                "sync.workspaces_get_public_channels" -> WorkspacesGetPublicChannelsRequest(ticket)
                "sync.posts_get_old", "sync.posts_get" -> PostsGetRequest(ticket)
                "sync.posts_get_one" -> PostsGetOneRequest(ticket)
                "sync.groups_remove_users" -> GroupsRemoveUsersRequest(ticket)
                "sync.users_heartbeat" -> HeartbeatOrPushAddRequest(ticket, 0)
                "sync.posts_get_one_check_breaking_sequence" -> SequenceCheckOrWorkspaceGetRequest(ticket, 0)
                "sync.url_join_get_one" -> UrlJoinGetOneRequest(ticket)
                "sync.post_edit_title" -> GroupsUpdateOrEditTitleRequest(ticket, 1)
                "sync.delete_account" -> DeleteAccountRequest(ticket)
                "sync.autocomplete_post" -> AutocompletePostRequest(ticket)
                "sync.posts_unfollow" -> ClearUnreadRemoveUpdateOrUnfollowRequest(ticket, 3)
                "sync.loop_in_disable" -> LoopInDisableRequest(ticket)
                "sync.posts_get_pinned" -> PostsGetPinnedRequest(ticket)
                "sync.profiles_get_one" -> ProfilesGetOneRequest(ticket)
                "sync.conversations_unmute" -> ArchiveOrUnmuteRequest(ticket, 1)
                "sync.conversations_update" -> ArchiveUpdateOrRemoveRequest(ticket, 1)
                "sync.google_connect" -> GoogleConnectOrUrlJoinDisableRequest(ticket, 0)
                "sync.posts_get_unread" -> PostsGetUnreadRequest(ticket)
                "sync.reset_password" -> ResetPasswordRequest(ticket)
                "sync.messages_get_missed" -> MessagesGetMissedRequest(ticket)
                "sync.groups_remove" -> ClearUnreadRemoveUpdateOrUnfollowRequest(ticket, 1)
                "sync.invites_accept" -> InvitesAcceptRequest(ticket)
                "sync.channels_remove_users" -> ChannelsRemoveUsersRequest(ticket)
                "sync.login" -> LoginRequest(ticket)
                "sync.groups_update" -> GroupsUpdateOrEditTitleRequest(ticket, 0)
                "sync.check_email_exists" -> CheckEmailExistsRequest(ticket)
                "sync.push_add" -> HeartbeatOrPushAddRequest(ticket, 1)
                "sync.workspace_users_get_one" -> WorkspaceUsersGetOneRequest(ticket)
                "sync.remove_reaction" -> RemoveReactionRequest(ticket)
                "sync.time_zones_get" -> TimeZonesGetRequest(ticket)
                "sync.inbox_mark_all_read" -> InboxMarkAllReadRequest(ticket)
                "sync.notifications_settings_update_many" -> NotificationsSettingsUpdateManyRequest(ticket)
                "sync.messages_get_desc" -> MessagesGetDescRequest(ticket)
                "sync.google_is_connected" -> GoogleIsConnectedRequest(ticket)
                "sync.messages_add" -> MessagesAddRequest(ticket)
                "sync.notifications_settings_update" -> NotificationsSettingsUpdateRequest(ticket)
                "sync.posts_mark_unread" -> UnarchiveOrMarkUnreadRequest(ticket, 1)
                "sync.invites_get_one" -> InvitesGetOneRequest(ticket)
                "sync.inbox_get" -> InboxGetRequest(ticket)
                "sync.posts_add" -> PostsAddRequest(ticket)
                "sync.posts_pin" -> PostsPinRequest(ticket)
                "sync.conversations_mark_read" -> ConversationsMarkReadRequest(ticket)
                "sync.conversations_mute" -> MuteMarkAllReadOrBannerSeenRequest(ticket, 0)
                "sync.messages_get_newer" -> MessagesGetNewerRequest(ticket)
                "sync.messages_get_new" -> MessagesGetNewRequest(ticket)
                "sync.messages_get_one" -> GroupsOrMessagesGetOneRequest(ticket, 1)
                "sync.email_add" -> EmailAddRequest(ticket)
                "sync.push_remove" -> PushRemoveRequest(ticket)
                "sync.workspaces_update" -> CommentsRemoveOrWorkspacesUpdateRequest(ticket, 1)
                "sync.groups_remove_user" -> GroupsOrWorkspaceRemoveUserRequest(ticket, 0)
                "sync.login_with_provider" -> LoginWithProviderRequest(ticket)
                "sync.conversations_remove_users" -> ConversationsRemoveUsersRequest(ticket)
                else -> throw IllegalArgumentException("Unknown sync action: " + ticket.action)
            }
        }

        // The names the callers use for the members above.
        @JvmStatic
        fun createSyncAction(ticket: SyncTicket): Request = createRequest(ticket)

        @JvmStatic
        fun isUserMaskMessage(message: SystemMessage?): Boolean = isUserMask(message)

        @JvmStatic
        fun isThreadStateChange(message: SystemMessage?): Boolean = isThreadClosedOrReopened(message)

        /**
         * Forwards to isReferenceMessage, so it is true only for "REFERENCE" messages with
         * targetTitle set; every other system message gives false.
         */
        @JvmStatic
        fun isSystemMessage(message: SystemMessage?): Boolean = isReferenceMessage(message)

        /**
         * True exactly when isGifImage is: a "image/gif" type or an image path ending in ".gif".
         */
        @JvmStatic
        fun needsOriginalUrl(attachment: Attachment): Boolean = isGifImage(attachment)

        /**
         * boldText, emphasize and highlight all return makeBold's copy with one bold span over the
         * whole text.
         */
        @JvmStatic
        fun boldText(sequence: CharSequence): CharSequence = makeBold(sequence)

        @JvmStatic
        fun emphasize(sequence: CharSequence): CharSequence = makeBold(sequence)

        @JvmStatic
        fun highlight(sequence: CharSequence): CharSequence = makeBold(sequence)

        /**
         * Forwards to minFloat, so a NaN value is returned unchanged, and a NaN maximum also
         * returns value.
         */
        @JvmStatic
        fun coerceAtMost(value: Float, maximum: Float): Float = minFloat(value, maximum)

        /**
         * Same half-open range as rangeUntil, including the empty result when last is
         * Int.MIN_VALUE.
         */
        @JvmStatic
        fun until(first: Int, last: Int): IntRange = rangeUntil(first, last)

        /**
         * Same as withStep: the step must be positive, and the progression's direction is kept.
         */
        @JvmStatic
        fun step(progression: IntProgression, step: Int): IntProgression = withStep(progression, step)

        /**
         * SHARED and DEFAULT are two separate instances of a class with no instance state, so they
         * behave alike but are different objects.
         */
        val SHARED = AppHelpers()

        val DEFAULT = AppHelpers()
    }
}

/** WorkspaceProfile.copy in the named form updateProfileField calls it: fields not named keep their values. */
private fun WorkspaceProfile.copy(
    email: String? = this.email,
    emailVisible: Boolean = this.emailVisible,
    profession: String? = this.profession,
    contactInfo: String? = this.contactInfo
): WorkspaceProfile = copy(workspaceId, email, emailVisible, profession, contactInfo, version)
