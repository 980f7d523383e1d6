package viewmodel

import com.zallano.engine.analytics.AnalyticsManager
import app.action.ActionArgs
import app.api.callbacks.ResponseHandler
import app.notification.NativeNotificationManager
import app.sync.SyncRequest
import app.sync.SyncService

/**
 * The two requests of the sign-in and invite screens that take a pair of strings: mode 0 signs in
 * with the Google token ([first]) and the cached invite code ([second], may be null); mode 1 looks
 * the invite up, [first] being the invite mode ("invite_code" or a join link) and [second] the code.
 */
class ParamRequest(private val first: String?, private val second: String?, private val mode: Int) : ResponseHandler {

    override fun handle(syncService: SyncService, nativeNotificationManager: NativeNotificationManager,
                        actionArgs: ActionArgs, analyticsManager: AnalyticsManager) {
        when (mode) {
            0 -> syncService.loginWithProvider("google", requireNotNull(first) { "token is null" }, second ?: "", 1)
            else -> {
                val action = if (first == "invite_code") "sync.invites_get_one" else "sync.url_join_get_one"
                val code = requireNotNull(second) { "invite code is null" }
                syncService.executor.execute {
                    val request = SyncRequest.Builder(action, 1).putString("extras.invite_code", code).build()
                    syncService.syncController.enqueue(request, null)
                }
            }
        }
    }
}
