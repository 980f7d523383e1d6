package broadcast

/**
 * One local broadcast: its action and its extras (empty when it has none). The app/ code reads the
 * extras as data.
 */
data class SyncEvent(val action: String, val extras: Map<String, Any?>) {
    val data: Map<String, Any?>
        get() = extras

    /** The action, under the names the repositories read it by. */
    val type: String
        get() = action
    val command: String
        get() = action
}
