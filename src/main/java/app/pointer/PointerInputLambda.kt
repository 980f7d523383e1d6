package app.pointer

import kotlinx.coroutines.CoroutineScope

// Hands the coroutine scope to the filter, then runs the block with the target as receiver.
suspend fun PointerInputLambda(
    scope: CoroutineScope,
    filter: MemberUtils,
    block: suspend EmailDialog.() -> Unit,
    target: MemberUtils
) {
    // Set first, so the filter already holds this scope while the block runs.
    filter.setCoroutineScope(scope)
    block(target)
}
