package app.repo

import app.events.Repository
import app.events.Result
import app.locator.ServiceLocator
import broadcast.SyncEvent
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KProperty

// What the repositories of this package reach on their base class and locator, under the names they use.

/** `private val database: ChatRepository by locator`: the service of the property's type. */
inline operator fun <reified T> ServiceLocator.getValue(thisRef: Any?, property: KProperty<*>): T = get(T::class.java)

inline fun <reified T> ServiceLocator.get(): T = get(T::class.java)

val Repository.locator: ServiceLocator
    get() = store

val Repository.repositoryContext: CoroutineContext
    get() = coroutineContext

val Repository.context: CoroutineContext
    get() = coroutineContext

/** Runs function, then waits for the terminal sync state of action that passes pass (Repository.waitResult). */
suspend fun Repository.wait1(action: String, function: suspend CoroutineScope.() -> Unit,
                             pass: (SyncEvent) -> Boolean = { true }): Result<Unit> = waitResult(action, pass, function)

/** Repository.waitResult with its filter under the name InboxRepository passes it by. */
suspend fun Repository.waitResult(action: String, matcher: (SyncEvent) -> Boolean,
                                  block: suspend CoroutineScope.() -> Unit): Result<Unit> =
    waitResult(action, filter = matcher, block = block)

/** The conversations of a conversations query (CursorReader.readMemberList). */
fun android.database.Cursor.readConversations(): List<app.model.Conversation> = app.database.CursorReader.readMemberList(this)

/**
 * The attachments of a draft's attachment rows in the form the com Draft holds them, null when there are none (as
 * com.zallano.db.loader.LoaderUtils' Draft.fillAttachments).
 */
fun toUserSet(attachments: Array<app.model.Attachment>): List<com.zallano.model.Attachment>? =
    with(app.database.ChatRepository) { attachments.takeIf { it.isNotEmpty() }?.map { it.toModel() } }
