package permission

import app.permission.PermissionRules
import app.permission.rule.Operation
import app.permission.rule.Ownership
import app.permission.rule.Public

/** What the current user may do with a thread (operations) or a comment (by ownership), asked by action. */
class PermissionSet(rules: PermissionRules<*>) {
    @Suppress("UNCHECKED_CAST")
    val rules = rules as PermissionRules<Any?>

    fun isAllowed(action: Any): Boolean = rules.allows(action)

    fun has(action: Any): Boolean = isAllowed(action)
}

/** Thread actions: editing the thread is an update of it. */
object ThreadAction {
    @JvmField
    val Edit: Operation = Operation.Update.INSTANCE
}

/** Reacting to a thread adds to it. */
@JvmField
val ThreadReactAction: Operation = Operation.Create.INSTANCE

/** Comment actions: the author edits a comment, the author or an admin deletes it. */
object CommentAction {
    @JvmField
    val Edit: Ownership = Ownership.Owned.INSTANCE
    @JvmField
    val Delete: Ownership = Ownership.Shared.INSTANCE
}

/** Anyone in an active channel may react to a comment. */
@JvmField
val CommentReactAction: Ownership = Public.INSTANCE
