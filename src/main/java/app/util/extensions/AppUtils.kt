/*
 * Collects small helpers used across the app: typed readers for sync-event payloads, title and
 * avatar selection for conversations, display and image-URL utilities, flow operators built on
 * kotlinx.coroutines internals, commonmark link scanners, and kotlin-reflect utilities that build
 * function types and JVM signatures. The sync-event readers cast entries of the event's data map
 * to their expected types. The conversation helpers share findFirstIdNotEqualTo and
 * isGroupWithoutSnippet to decide between one other user and a pair of users. The flow operators
 * replace their public library counterparts inside this package, so collectLatest's call to buffer
 * resolves to the local buffer. AppUtils exposes a subset of these helpers as static methods and
 * also acts as a Glide encoder that writes byte buffers to files.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER") // AbortFlowException: kotlinx.coroutines code inlined here
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class, kotlinx.coroutines.FlowPreview::class)

package app.util.extensions

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.DisplayCompat
import com.zallano.ui.widgets.avatar.core.Avatar
import app.avatars.toAvatar
import app.model.ApiError
import app.model.Conversation
import app.model.Session
import app.model.JobState
import app.model.User2
import app.shortcuts.toShortcutInfo
import app.util2.ConversationAvatarPair
import app.util2.NetworkStatusFlow
import app.util2.buildNameSummary
import app.util2.firstName
import app.util2.TextHelper.isAsciiPunctuation as isEscapable
import app.util2.TextHelper.replaceEmojiSpans
import broadcast.BroadcastManager
import broadcast.SyncEvent
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.debounce as debounceFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl
import org.commonmark.internal.inline.Scanner
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKind
import kotlin.reflect.jvm.internal.impl.builtins.functions.FunctionTypeKindExtractor
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.BuiltInAnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.CompositeAnnotations
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingConfigurationImpl
import kotlin.reflect.jvm.internal.impl.load.kotlin.DescriptorBasedTypeSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.load.kotlin.MethodSignatureMappingKt
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.constants.StringValue
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmClassName
import kotlin.reflect.jvm.internal.impl.types.TypeAttributesKt
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames

/**
 * This reader uses a safe cast, so a missing or differently typed entry yields null. The readers
 * below use a plain cast and throw when their key is absent or holds another type.
 */
fun getError(syncEvent: SyncEvent): ApiError? = syncEvent.data["extra.error"] as? ApiError

fun getSyncState(syncEvent: SyncEvent): JobState = syncEvent.data["extras.state"] as JobState

fun getSyncTaskAction(syncEvent: SyncEvent): String =
    syncEvent.data["extras.sync_task_action"] as String

fun getTempId(syncEvent: SyncEvent): Long = syncEvent.data["extras.temp_id"] as Long

fun getWorkspaceId(syncEvent: SyncEvent): Long = syncEvent.data["extras.workspace_id"] as Long

fun getUserId(syncEvent: SyncEvent): Long = syncEvent.data["extras.user_id"] as Long

fun getConversationId(syncEvent: SyncEvent): Long =
    syncEvent.data["extras.conversation_id"] as Long

fun getChannelId(syncEvent: SyncEvent): Long = syncEvent.data["extras.channel_id"] as Long

fun getMessageId(syncEvent: SyncEvent): Long = syncEvent.data["extras.message_id"] as Long

fun getPostId(syncEvent: SyncEvent): Long = syncEvent.data["extras.post_id"] as Long

fun isFromInbox(syncEvent: SyncEvent): Boolean =
    syncEvent.data["extras.from_inbox"] as Boolean

/**
 * The array is returned as stored in the event, not copied here.
 */
fun getProcessedIds(syncEvent: SyncEvent): LongArray =
    syncEvent.data["extras.processed_ids"] as LongArray

/**
 * Returns an avatar only when the conversation's noGroupSnippet flag is set; the user is the first
 * id other than userId. The result is null when that id, including the -1 "none" result, is not in
 * userMap.
 */
fun getSnippetUser(conversation: Conversation, userId: Long, userMap: Map<Long, User2>): Avatar? {
    if (!conversation.noGroupSnippet) return null
    val user = userMap[findFirstIdNotEqualTo(conversation.userIds, userId)] ?: return null
    return user.toAvatar()
}

fun getSnippetUserPair(
    conversation: Conversation,
    users: Map<Long, User2>
): Pair<User2, User2>? {
    // Only conversations that isGroupWithoutSnippet accepts get a pair. Every branch uses
    // getValue, so a user id missing from the map throws NoSuchElementException.
    if (!isGroupWithoutSnippet(conversation)) return null
    val snippetCreators = conversation.snippetCreators
    if (snippetCreators.isEmpty()) {
        // With no snippet creators, the pair is the first and last participant, e.g. ids [3, 8, 9]
        // give users 3 and 9.
        return users.getValue(conversation.userIds.first()) to
                users.getValue(conversation.userIds.last())
    } else if (conversation.snippetCreators.size == 1) {
        val creatorId = conversation.snippetCreators.first()
        // The partner is the first participant who is not the single creator; this throws when
        // every participant is the creator.
        val userId = conversation.userIds.first { it != creatorId }
        return users.getValue(userId) to users.getValue(creatorId)
    } else {
        // With two or more creators, the second creator comes first and the first creator second;
        // any further creators are ignored.
        return users.getValue(conversation.snippetCreators[1]) to
                users.getValue(conversation.snippetCreators[0])
    }
}

/**
 * Maps the user pair to avatars and is null whenever getSnippetUserPair is null.
 */
fun getAvatarPair(conversation: Conversation, users: Map<Long, User2>): ConversationAvatarPair? {
    val pair = getSnippetUserPair(conversation, users) ?: return null
    return ConversationAvatarPair(pair.first.toAvatar(), pair.second.toAvatar())
}

/**
 * Produces shortcut infos for notification use: one for the other user of a non-group
 * conversation, or two for the snippet pair of a group.
 */
fun getAvatarsForMessage(
    conversation: Conversation,
    context: Context,
    session: Session,
    users: Map<Long, User2>
) = if (!isGroupWithoutSnippet(conversation)) {
    // requireNotNull throws IllegalArgumentException when the other id, or -1 when there is none,
    // has no user in the map.
    val user = requireNotNull(users[findFirstIdNotEqualTo(conversation.userIds, session.userId)])
    listOf(user.toShortcutInfo(context))
} else {
    // Cannot be null here, because this branch is taken only when isGroupWithoutSnippet holds,
    // which is the same check getSnippetUserPair makes.
    val pair = requireNotNull(getSnippetUserPair(conversation, users))
    listOf(pair.first, pair.second).map { it.toShortcutInfo(context) }
}

fun isGroupWithoutSnippet(conversation: Conversation): Boolean {
    // A size other than 1 includes an empty id array, which also counts as a group here.
    return !conversation.noGroupSnippet && conversation.userIds.size != 1
}

fun getConversationTitle(
    conversation: Conversation,
    users: Map<Long, User2>,
    currentUserId: Long
): CharSequence? {
    // A null or empty display name falls back to a name built from the participants.
    val conversationTitle = if (conversation.displayName.isNullOrEmpty()) {
        val userIds = conversation.userIds
        if (userIds.size == 1) {
            // A single participant gives just that user's first name; otherwise a summary of names
            // is built that is given currentUserId.
            userIds.firstName(users)
        } else {
            userIds.buildNameSummary(null, users, null, currentUserId)
        }
    } else {
        conversation.displayName
    }

    // Emoji spans are replaced on whichever title was chosen; a null title stays null.
    return conversationTitle?.let { replaceEmojiSpans(it) }
}

/** Returns the first id that differs from [userId], -1 when there is none, or the only id of a single-id array. */
fun findFirstIdNotEqualTo(userIds: LongArray, userId: Long): Long {
    // Examples: [5] with userId 5 returns 5, [5, 7] with userId 5 returns 7, and [5, 5] with
    // userId 5 returns -1.
    if (userIds.size != 1) {
        return userIds.firstOrNull { it != userId } ?: -1L
    }
    return userIds.first()
}

/**
 * Observes the "connection_updated" broadcast through BroadcastManager and wraps that stream in
 * NetworkStatusFlow.
 */
fun BroadcastManager.connectionUpdatedFlow(): Flow<*> =
    NetworkStatusFlow(observe("connection_updated"))

/**
 * Returns 0 when the DisplayManager service cannot be obtained.
 */
fun getMaxDisplaySize(context: Context): Int {
    val dm = ContextCompat.getSystemService(context, DisplayManager::class.java) ?: return 0
    // Takes the larger physical side of each display's current mode and keeps the maximum across
    // all displays, e.g. 1080x2400 and 1920x1080 give 2400.
    return dm.displays.maxOf { display ->
        val mode = DisplayCompat.getMode(context, display)
        max(mode.physicalWidth, mode.physicalHeight)
    }
}

/**
 * Returns the physical pixel size of the context's display in its current mode, or (0, 0) when no
 * display is available.
 */
fun getDisplaySize(context: Context): Point {
    val point = Point()
    // On API 30 and later the context's own display is used; older versions read the
    // WindowManager's default display.
    val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        context.display
    } else {
        ContextCompat.getSystemService(context, WindowManager::class.java)?.defaultDisplay
    }
    if (display == null) return point
    val mode = DisplayCompat.getMode(context, display)
    point.set(mode.physicalWidth, mode.physicalHeight)
    return point
}

/**
 * Width in physical pixels of the current mode, so it does not change with rotation-independent
 * window insets.
 */
fun Context.getDisplayWidth(): Int = getDisplaySize(this).x

fun createCameraIntent(uri: Uri): Intent {
    // Creates an image-capture intent; because "output" is set and "return-data" is false, the
    // photo is written to the given uri instead of being returned in the result.
    val intent = Intent("android.media.action.IMAGE_CAPTURE")
    intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
    intent.putExtra("return-data", false)
    intent.putExtra("output", uri)
    return intent
}

/**
 * Adds the parameter only for a non-null value and returns the same builder so calls can be
 * chained.
 */
fun HttpUrl.Builder.addQueryParameterIfNotNull(name: String, value: Int?): HttpUrl.Builder {
    if (value != null) {
        addQueryParameter(name, value.toString())
    }
    return this
}

fun getResizedImageUrl(
    url: String?,
    width: Int? = null,
    height: Int? = null,
    maxWidth: Int? = null,
    maxHeight: Int? = null
): String? {
    // A null or empty source url yields null instead of a resizer link.
    if (url.isNullOrEmpty()) return null
    val builder = HttpUrl.Builder()
    builder.scheme("https")
    builder.host("resizer.example")
    // The source url is added as an already-encoded value, so percent escapes it contains are kept
    // as they are.
    builder.addEncodedQueryParameter("url", url)
    // Each size limit is appended only when given; for example, width = 200 alone gives a query
    // with url and width=200 only.
    builder.addQueryParameterIfNotNull("width", width)
    builder.addQueryParameterIfNotNull("height", height)
    builder.addQueryParameterIfNotNull("maxwidth", maxWidth)
    builder.addQueryParameterIfNotNull("maxheight", maxHeight)
    return builder.toString()
}

/**
 * Only values at or below -10 are decoded, e.g. -15 becomes 5; all other values pass through
 * unchanged.
 */
fun decodeVersionIfLegacy(version: Long): Long = if (version <= -10L) decodeVersion(version) else version

/**
 * Non-negative values are mapped into the negative range, e.g. 5 becomes -15; negatives pass
 * through unchanged.
 */
fun decodeVersionIfNonNegative(version: Long): Long = if (version >= 0L) decodeVersion(version) else version

/**
 * Applying the mapping twice returns the input, since -(-(v + 10) + 10) = v, so the same function
 * encodes and decodes.
 */
fun decodeVersion(version: Long): Long {
    // Values from -9 to -1 belong to neither range and throw IllegalArgumentException.
    require(version <= -10L || version >= 0L) { "version is invalid" }
    return -(version + 10L)
}

/**
 * True only for 0 through endInclusive, so a negative endInclusive makes every value fail.
 */
fun Long.isWithinRange(endInclusive: Long): Boolean {
    return this in 0L..endInclusive
}

fun Long.isNonNegative(): Boolean {
    return this >= 0L
}

/**
 * Returns the first value for which predicate holds and stops the upstream flow at that point.
 */
suspend fun <T> Flow<T>.firstMatching(predicate: suspend (T) -> Boolean): T {
    val result = Ref.ObjectRef<Any?>()
    // A private sentinel marks "no match yet", so a matching null value can still be returned.
    result.element = kotlinx.coroutines.flow.internal.NULL
    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            if (predicate(value)) {
                result.element = value
                // Throwing the abort exception owned by this collector ends collection right after
                // the first match.
                throw AbortFlowException(this)
            }
        }
    }
    try {
        collect(collector)
    } catch (e: AbortFlowException) {
        // An abort owned by another collector belongs to some other operator and is passed on.
        if (e.owner !== collector) throw e
    }
    // The sentinel is still in place only when the flow completed without any matching value.
    if (result.element === kotlinx.coroutines.flow.internal.NULL) {
        throw NoSuchElementException("Expected at least one element matching the predicate $predicate")
    }
    @Suppress("UNCHECKED_CAST")
    return result.element as T
}

/**
 * Collects this flow into [collector]. Returns the upstream exception, or null when collection completed;
 * exceptions thrown downstream or by cancellation are rethrown.
 */
suspend fun <T> Flow<T>.collectCatchingUpstream(collector: FlowCollector<T>): Throwable? {
    // Records any exception thrown by the downstream collector so it can be told apart from
    // upstream failures.
    val fromDownstream = Ref.ObjectRef<Throwable?>()
    try {
        collect {
            try {
                collector.emit(it)
            } catch (e: Throwable) {
                // The exception is stored before being rethrown through the upstream flow, where
                // it may come back wrapped or replaced.
                fromDownstream.element = e
                throw e
            }
        }
    } catch (e: Throwable) {
        val downstream = fromDownstream.element
        // An exception that is exactly the recorded downstream one is rethrown as is.
        if (!(downstream != null && downstream == e)) {
            val job = coroutineContext[Job]
            // If the exception is the current job's cancellation cause, it is rethrown rather than
            // returned.
            val isCancellationCause = job != null && job.isCancelled && job.getCancellationException() == e
            if (!isCancellationCause) {
                // No downstream failure means the upstream failed by itself, so its exception
                // becomes the result.
                if (downstream == null) return e
                // When a downstream failure is followed by an upstream cancellation, the
                // downstream exception wins and carries the cancellation as suppressed.
                if (e is CancellationException) {
                    downstream.addSuppressed(e)
                    throw downstream
                }
                // For any other upstream exception, it is thrown with the downstream exception
                // attached as suppressed.
                e.addSuppressed(downstream)
                throw e
            }
        }
        throw e
    }
    return null
}

suspend fun <T> emitAll(collector: FlowCollector<T>, flow: Flow<T>) {
    // Collectors of this type are never allowed to receive values.
    if (collector is kotlinx.coroutines.flow.ThrowingCollector) {
        throw NullPointerException()
    }
    flow.collect(collector)
}

/**
 * Runs the flow only for its side effects; each emitted value is discarded.
 */
suspend fun Flow<*>.collectAll() {
    collect(kotlinx.coroutines.flow.internal.NopCollector)
}

suspend fun <T> Flow<T>.collectLatest(action: suspend (T) -> Unit) {
    // mapLatest cancels the running action when a newer value arrives, and buffer(0), the local
    // buffer, gives the fused channel zero capacity.
    mapLatest(action).buffer(0).collectAll()
}

fun <T> channelFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> =
    kotlinx.coroutines.flow.channelFlow(block)

fun <T> callbackFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> =
    kotlinx.coroutines.flow.callbackFlow(block)

fun <T> Flow<T>.buffer(
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): Flow<T> {
    // Allowed capacities are zero and above, BUFFERED, or CONFLATED; any other negative value
    // throws.
    require(capacity >= 0 || capacity == Channel.BUFFERED || capacity == Channel.CONFLATED) {
        "Buffer size should be non-negative, BUFFERED, or CONFLATED, but was $capacity"
    }
    // CONFLATED already implies an overflow policy, so pairing it with a non-default one throws.
    require(capacity != Channel.CONFLATED || onBufferOverflow == BufferOverflow.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
    }
    var bufferCapacity = capacity
    var overflow = onBufferOverflow
    // CONFLATED is a zero-sized buffer that drops the oldest value
    if (bufferCapacity == Channel.CONFLATED) {
        overflow = BufferOverflow.DROP_OLDEST
        bufferCapacity = 0
    }
    // Flows that support fusion merge the new buffer settings into their existing channel; any
    // other flow is wrapped in a channel-backed operator. For example, buffer(CONFLATED) arrives
    // here as capacity 0 with DROP_OLDEST.
    return when (this) {
        is kotlinx.coroutines.flow.internal.FusibleFlow<T> -> fuse(kotlin.coroutines.EmptyCoroutineContext, bufferCapacity, overflow)
        else -> kotlinx.coroutines.flow.internal.ChannelFlowOperatorImpl(this, kotlin.coroutines.EmptyCoroutineContext, bufferCapacity, overflow)
    }
}

/**
 * Debounces through the library operator after checking the timeout here; a negative timeout
 * throws.
 */
fun <T> Flow<T>.debounce(timeoutMillis: Long): Flow<T> {
    require(timeoutMillis >= 0L) { "Debounce timeout should not be negative" }
    // A zero timeout returns this flow itself, so no debounce stage is added.
    if (timeoutMillis == 0L) return this
    return debounceFlow(timeoutMillis)
}

/**
 * Uses the context's dispatcher when it implements Delay, otherwise the library's default delay
 * implementation.
 */
fun getDelay(context: CoroutineContext): kotlinx.coroutines.Delay =
    context[ContinuationInterceptor] as? kotlinx.coroutines.Delay ?: kotlinx.coroutines.DefaultDelay

suspend fun delay(timeMillis: Long) {
    // Zero or negative times return immediately without suspending.
    if (timeMillis <= 0L) return
    return suspendCancellableCoroutine { continuation ->
        if (timeMillis < Long.MAX_VALUE) {
            // For Long.MAX_VALUE nothing is scheduled, so the coroutine stays suspended until it
            // is cancelled.
            getDelay(continuation.context).scheduleResumeAfterDelay(timeMillis, continuation)
        }
    }
}

// The names under which the link scanners below read commonmark's Scanner.
private fun Scanner.d() = hasNext()
private fun Scanner.h(c: Char) = next(c)
private fun Scanner.j() = peek()
private fun Scanner.g() = next()

/**
 * Scans a link destination and returns whether one was recognised, leaving the scanner after the
 * destination in the success cases.
 */
fun scanLinkDestination(scanner: Scanner): Boolean {
    if (!scanner.d()) return false
    // The angle-bracket form ends at the first unescaped '>', which is consumed; a newline,
    // another '<' or the end of input fails.
    if (scanner.h('<')) {
        while (scanner.d()) {
            when (scanner.j()) {
                '\n', '<' -> return false
                '>' -> {
                    scanner.g()
                    return true
                }
                '\\' -> {
                    scanner.g()
                    // A backslash consumes the following character only when it is escapable
                    // punctuation, so "\>" does not close the destination.
                    if (isEscapable(scanner.j())) scanner.g()
                }
                else -> scanner.g()
            }
        }
        return false
    }
    // The bare form tracks open parentheses and whether any character has been consumed.
    var parens = 0
    var empty = true
    while (scanner.d()) {
        val c = scanner.j()
        when {
            // A space ends the destination; it succeeds only when at least one character was
            // taken.
            c == ' ' -> return !empty
            c == '\\' -> {
                scanner.g()
                if (isEscapable(scanner.j())) scanner.g()
                empty = false
            }
            c == '(' -> {
                // The 33rd unclosed '(' makes the scan fail, limiting nesting depth to 32.
                parens++
                if (parens > 32) return false
                scanner.g()
                empty = false
            }
            c == ')' -> {
                // An unmatched ')' ends the destination without being consumed, e.g. "a(b))" stops
                // before the last ')'.
                if (parens == 0) return true
                parens--
                scanner.g()
                empty = false
            }
            // Control characters end the destination like a space does.
            Character.isISOControl(c) -> return !empty
            else -> {
                scanner.g()
                empty = false
            }
        }
    }
    // Reaching the end of input counts as success, even with parentheses still open.
    return true
}

/**
 * Scans label text up to, but not including, the closing ']'; an unescaped '[' fails, and reaching
 * the end returns true.
 */
fun scanLinkLabelContent(scanner: Scanner): Boolean {
    while (scanner.d()) {
        when (scanner.j()) {
            '[' -> return false
            '\\' -> {
                scanner.g()
                if (isEscapable(scanner.j())) scanner.g()
            }
            ']' -> return true
            else -> scanner.g()
        }
    }
    return true
}

/**
 * Scans title text up to, but not including, endDelimiter; escaped characters never end the title.
 */
fun scanLinkTitleContent(scanner: Scanner, endDelimiter: Char): Boolean {
    while (scanner.d()) {
        val c = scanner.j()
        if (c == '\\') {
            scanner.g()
            if (isEscapable(scanner.j())) scanner.g()
            continue
        }
        if (c == endDelimiter) return true
        // For parenthesised titles, an unescaped '(' inside the title fails the scan.
        if (endDelimiter == ')' && c == '(') return false
        scanner.g()
    }
    return true
}

/** Returns the only element that is the instance parameter, or null when there is none or more than one. */
fun getSingleMatchingEntry(container: kotlin.reflect.KCallable<*>): kotlin.reflect.KParameter? =
    container.parameters.singleOrNull { it.kind == kotlin.reflect.KParameter.Kind.INSTANCE }

fun child(fqName: kotlin.reflect.jvm.internal.impl.name.FqName, name: String): kotlin.reflect.jvm.internal.impl.name.FqName = fqName.child(kotlin.reflect.jvm.internal.impl.name.Name.identifier(name))

fun childSafe(fqName: kotlin.reflect.jvm.internal.impl.name.FqNameUnsafe, name: String): kotlin.reflect.jvm.internal.impl.name.FqName = fqName.child(kotlin.reflect.jvm.internal.impl.name.Name.identifier(name)).toSafe()

/**
 * Reads the name from a ParameterName annotation on the type; the result is null when the
 * annotation is absent, has no single string argument, or the string is not a valid identifier.
 */
fun extractParameterName(type: KotlinType): kotlin.reflect.jvm.internal.impl.name.Name? {
    val annotation = type.annotations.findAnnotation(StandardNames.FqNames.parameterName) ?: return null
    val name = (annotation.allValueArguments.values.singleOrNull() as? StringValue)?.value as String?
    if (name == null || !kotlin.reflect.jvm.internal.impl.name.Name.isValidIdentifier(name)) return null
    return kotlin.reflect.jvm.internal.impl.name.Name.identifier(name)
}

// The kinds that the library's default extractor knows (its companion is not reachable from Kotlin here).
private val functionTypeKinds = FunctionTypeKindExtractor(listOf(FunctionTypeKind.Function.INSTANCE,
    FunctionTypeKind.SuspendFunction.INSTANCE, FunctionTypeKind.KFunction.INSTANCE, FunctionTypeKind.KSuspendFunction.INSTANCE))

/**
 * Returns a kind only for class descriptors under the kotlin package whose fully qualified name is
 * safe and not the root.
 */
fun getFunctionalClassKind(descriptor: DeclarationDescriptor): FunctionTypeKind? {
    if (descriptor !is ClassDescriptor) return null
    if (!KotlinBuiltIns.isUnderKotlinPackage(descriptor)) return null
    val fqName = DescriptorUtilsKt.getFqNameUnsafe(descriptor)
    if (!fqName.isSafe() || fqName.isRoot()) return null
    val shortName = fqName.shortName().asString()
    val packageName = fqName.toSafe().parent()
    // The name is split into package and short name, e.g. kotlin.Function2 gives package kotlin
    // and short name Function2, and the extractor matches the prefix plus arity against the four
    // known kinds.
    return functionTypeKinds.getFunctionalClassKindWithArity(packageName, shortName)?.kind
}

/**
 * KFunction and KSuspendFunction kinds do not count, and a type without a class descriptor is
 * false.
 */
fun KotlinType.isFunctionOrSuspendFunctionType(): Boolean {
    val descriptor = constructor.declarationDescriptor ?: return false
    val kind = getFunctionalClassKind(descriptor)
    return kind == FunctionTypeKind.Function.INSTANCE || kind == FunctionTypeKind.SuspendFunction.INSTANCE
}

/**
 * True only for the SuspendFunction kind; a missing descriptor gives null, which never equals it.
 */
fun KotlinType.isSuspendFunctionType(): Boolean =
    constructor.declarationDescriptor?.let { getFunctionalClassKind(it) } == FunctionTypeKind.SuspendFunction.INSTANCE

fun getReceiverTypeFromFunctionType(type: KotlinType): KotlinType? {
    type.isFunctionOrSuspendFunctionType()
    // The receiver is the first type argument, and exists only when the type carries the
    // ExtensionFunctionType annotation.
    return if (type.annotations.findAnnotation(StandardNames.FqNames.extensionFunctionType) != null) type.arguments.first().type else null
}

fun getReturnTypeFromFunctionType(type: KotlinType): KotlinType {
    type.isFunctionOrSuspendFunctionType()
    // The return type is always the last type argument; a type without arguments throws.
    return type.arguments.last().type
}

fun KotlinType.getValueParameterTypesFromFunctionType(): List<TypeProjection> {
    isFunctionOrSuspendFunctionType()
    val arguments = arguments
    // the receiver argument is skipped for extension function types, the return type is always last
    val first = if (isFunctionOrSuspendFunctionType() && annotations.findAnnotation(StandardNames.FqNames.extensionFunctionType) != null) 1 else 0
    // For example, String.(Int) -> Unit has arguments [String, Int, Unit], so the subList is from
    // 1 to 2, giving [Int].
    return arguments.subList(first, arguments.size - 1)
}

fun KotlinType.isFlexible(): Boolean = unwrap() is kotlin.reflect.jvm.internal.impl.types.FlexibleType

/**
 * Throws ClassCastException when the unwrapped type is not flexible.
 */
fun asFlexibleType(type: KotlinType): kotlin.reflect.jvm.internal.impl.types.FlexibleType = type.unwrap() as kotlin.reflect.jvm.internal.impl.types.FlexibleType

/**
 * A flexible type yields its lower bound and a simple type yields itself; any other unwrapped kind
 * throws.
 */
fun KotlinType.lowerIfFlexible(): SimpleType = when (val unwrapped = unwrap()) {
    is kotlin.reflect.jvm.internal.impl.types.FlexibleType -> unwrapped.lowerBound
    is SimpleType -> unwrapped
    else -> throw NoWhenBranchMatchedException()
}

fun KotlinType.upperIfFlexible(): SimpleType = when (val unwrapped = unwrap()) {
    is kotlin.reflect.jvm.internal.impl.types.FlexibleType -> unwrapped.upperBound
    is SimpleType -> unwrapped
    else -> throw NoWhenBranchMatchedException()
}

fun KotlinType.mapToJvmType(): JvmType =
    MethodSignatureMappingKt.mapToJvmType(this)

/**
 * Appends the string form of the mapped JVM type; computeJvmDescriptor strings these together for
 * parameters and the return type.
 */
fun appendErasedType(builder: StringBuilder, type: KotlinType) {
    builder.append(type.mapToJvmType())
}

fun composeAnnotations(first: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations, second: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations): kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations {
    // Returns the other side directly when one side is empty, so no composite wrapper is created.
    if (first.isEmpty()) return second
    if (second.isEmpty()) return first
    return CompositeAnnotations(first, second)
}

/**
 * Builds a FunctionN or SuspendFunctionN type whose arguments are the optional receiver, the
 * parameters and finally the return type.
 */
fun createFunctionType(
    builtIns: KotlinBuiltIns,
    annotations: kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations,
    receiverType: KotlinType?,
    parameterTypes: List<KotlinType>,
    parameterNames: List<kotlin.reflect.jvm.internal.impl.name.Name>?,
    returnType: KotlinType,
    isSuspendFunction: Boolean
): SimpleType {
    var typeAnnotations = annotations
    // The capacity equals the final argument count: parameters, plus one for a receiver, plus one
    // for the return type.
    val arguments = ArrayList<TypeProjection>(parameterTypes.size + (if (receiverType != null) 1 else 0) + 1)
    receiverType?.let { arguments.add(TypeUtilsKt.asTypeProjection(it)) }
    parameterTypes.forEachIndexed { index, parameterType ->
        var type = parameterType
        // parameterNames, when given, must have an entry for each parameter index; special names
        // are skipped and get no annotation.
        val name = parameterNames?.get(index)?.takeUnless { it.isSpecial }
        if (name != null) {
            val parameterNameAnnotation = BuiltInAnnotationDescriptor(
                builtIns,
                StandardNames.FqNames.parameterName,
                mapOf(kotlin.reflect.jvm.internal.impl.name.Name.identifier("name") to StringValue(name.asString())),
                false
            )
            val allAnnotations = type.annotations + parameterNameAnnotation
            // The ParameterName annotation is added next to any annotations the parameter type
            // already has.
            type = TypeUtilsKt.replaceAnnotations(type, if (allAnnotations.isEmpty()) AnnotationsImpl(emptyList()) else AnnotationsImpl(allAnnotations))
        }
        arguments.add(TypeUtilsKt.asTypeProjection(type))
    }
    arguments.add(TypeUtilsKt.asTypeProjection(returnType))
    // The receiver counts toward arity, e.g. String.(Int) -> Unit becomes Function2<String, Int,
    // Unit>.
    val parameterCount = parameterTypes.size + if (receiverType == null) 0 else 1
    val classDescriptor: ClassDescriptor = if (isSuspendFunction) {
        builtIns.getSuspendFunction(parameterCount)
    } else {
        builtIns.getFunction(parameterCount)
    }
    // Receiver types are marked with ExtensionFunctionType unless the caller's annotations already
    // contain it, so it is never added twice.
    if (receiverType != null) {
        val extensionFunctionType = StandardNames.FqNames.extensionFunctionType
        if (!annotations.hasAnnotation(extensionFunctionType)) {
            val allAnnotations = annotations + BuiltInAnnotationDescriptor(builtIns, extensionFunctionType, emptyMap(), false)
            typeAnnotations = if (allAnnotations.isEmpty()) AnnotationsImpl(emptyList()) else AnnotationsImpl(allAnnotations)
        }
    }
    // The result is always a non-nullable type.
    return KotlinTypeFactory.simpleNotNullType(TypeAttributesKt.toDefaultAttributes(typeAnnotations), classDescriptor, arguments)
}

/**
 * Builds a name-plus-descriptor string, e.g. fun String.foo(x: Int) gives
 * foo(Ljava/lang/String;I)V.
 */
fun FunctionDescriptor.computeJvmDescriptor(withReturnType: Boolean = true, withName: Boolean = true): String {
    val builder = StringBuilder()
    if (withName) {
        // Constructors use the JVM name <init> instead of their declared name.
        builder.append(if (this is ConstructorDescriptor) "<init>" else name.asString())
    }
    builder.append("(")
    // An extension receiver is written as the first parameter, matching how it is passed on the
    // JVM.
    val receiverParameter = extensionReceiverParameter
    if (receiverParameter != null) {
        appendErasedType(builder, receiverParameter.type)
    }
    for (parameter in valueParameters) {
        appendErasedType(builder, parameter.type)
    }
    builder.append(")")
    if (withReturnType) {
        // constructors and non-nullable Unit functions other than property getters return void
        val isVoid = if (this is ConstructorDescriptor) {
            true
        } else {
            // Unit maps to V only when it is non-nullable and the function is not a property
            // getter; otherwise the mapped Unit type is appended.
            KotlinBuiltIns.isUnit(returnType!!) && !(TypeUtils.isNullableType(returnType!!) || this is PropertyGetterDescriptor)
        }
        if (isVoid) {
            builder.append("V")
        } else {
            appendErasedType(builder, returnType!!)
        }
    }
    return builder.toString()
}

/**
 * Returns a "internal/ClassName.descriptor" string for member functions, or null for local
 * declarations, non-class containers, specially named classes and non-simple functions.
 */
fun CallableDescriptor.computeJvmSignature(): String? {
    if (DescriptorUtils.isLocal(this)) return null
    val classDescriptor = containingDeclaration as? ClassDescriptor ?: return null
    if (classDescriptor.name.isSpecial) return null
    // The original descriptor is used so that substituted copies produce the same signature as
    // their declaration.
    val original = original as? SimpleFunctionDescriptor ?: return null
    val descriptor = original.computeJvmDescriptor()
    // Built-in classes that have a Java counterpart, such as kotlin.String, take the Java class's
    // internal name; all other classes have their internal name computed from the descriptor.
    val classId = JavaToKotlinClassMap.INSTANCE.mapKotlinToJava(DescriptorUtilsKt.getFqNameSafe(classDescriptor).toUnsafe())
    val internalName = if (classId == null) {
        DescriptorBasedTypeSignatureMappingKt.computeInternalName(classDescriptor, TypeMappingConfigurationImpl.INSTANCE)
    } else {
        JvmClassName.byClassId(classId).internalName
    }
    return "$internalName.$descriptor"
}


/**
 * Exposes selected helpers of this file as static members and implements a Glide encoder for byte
 * buffers.
 */
object AppUtils : com.bumptech.glide.load.Encoder<ByteBuffer> {

    // The top-level helpers of this file under the class name their Java and Kotlin callers use.
    /** A conflated flow over a producer block (the pagination syncs of the inbox and the conversation). */
    @JvmStatic fun <T> asConflatedFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> =
        kotlinx.coroutines.flow.channelFlow(block).conflate()
    /**
     * The static members below only delegate to the top-level functions of the same names, so
     * behavior and exceptions are identical.
     */
    @JvmStatic fun decodeVersionIfLegacy(version: Long) = app.util.extensions.decodeVersionIfLegacy(version)
    @JvmStatic fun decodeVersionIfNonNegative(version: Long) = app.util.extensions.decodeVersionIfNonNegative(version)
    /**
     * Static form of Long.isWithinRange, taking the value as its first argument.
     */
    @JvmStatic fun isWithinRange(version: Long, endInclusive: Long) = version.isWithinRange(endInclusive)
    @JvmStatic fun getWorkspaceId(event: SyncEvent) = app.util.extensions.getWorkspaceId(event)
    @JvmStatic fun getChannelId(event: SyncEvent) = app.util.extensions.getChannelId(event)
    @JvmStatic fun getConversationId(event: SyncEvent) = app.util.extensions.getConversationId(event)
    @JvmStatic fun getPostId(event: SyncEvent) = app.util.extensions.getPostId(event)
    @JvmStatic fun getMessageId(event: SyncEvent) = app.util.extensions.getMessageId(event)
    @JvmStatic fun getSyncTaskAction(event: SyncEvent) = app.util.extensions.getSyncTaskAction(event)
    @JvmStatic fun getProcessedIds(event: SyncEvent) = app.util.extensions.getProcessedIds(event)
    @JvmStatic fun getError(event: SyncEvent) = app.util.extensions.getError(event)
    @JvmStatic fun isGroupWithoutSnippet(conversation: Conversation) = app.util.extensions.isGroupWithoutSnippet(conversation)
    @JvmStatic fun getConversationTitle(conversation: Conversation, users: Map<Long, User2>, currentUserId: Long) =
        app.util.extensions.getConversationTitle(conversation, users, currentUserId)
    /** The conversation list's title and avatar pair of a row (its users map, as the Kotlin lists build them). */
    @JvmStatic fun buildTitle(conversation: Conversation, users: Map<Long, User2>, currentUserId: Long) =
        app.util.extensions.getConversationTitle(conversation, users, currentUserId)
    @JvmStatic fun buildAvatarPair(conversation: Conversation, users: Map<Long, User2>) =
        app.util.extensions.getAvatarPair(conversation, users)
    @JvmStatic fun connectionUpdatedFlow(manager: BroadcastManager) = manager.connectionUpdatedFlow()

    /**
     * Writes the buffer's contents to the file and reports success as true.
     */
    override fun encode(data: ByteBuffer, file: File, options: com.bumptech.glide.load.Options): Boolean {
        return try {
            com.bumptech.glide.util.ByteBufferUtil.toFile(data, file)
            true
        } catch (e: IOException) {
            Log.isLoggable("ByteBufferEncoder", Log.DEBUG)
            // An IOException during writing is turned into a false result instead of being
            // propagated.
            false
        }
    }
}
