package app.viewmodel.common

/**
 * The arguments of the next page's sync: the last-update time of the oldest item shown, or none
 * ([Unknown]) when it is not known.
 */
data class SyncRequestArgs(val oldestLastUpdate: Long?) {
    companion object {
        @JvmField
        val Unknown = SyncRequestArgs(null)
    }
}

fun Long.asSyncRequestArgs(): SyncRequestArgs = SyncRequestArgs(this)
