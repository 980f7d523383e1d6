/*
 * Queues a login request whose extras carry the provider id, token and invite code as given.
 * Nothing is stored locally, and no callback is attached to the request.
 */
package app.sync

class LoginWithProviderTask(name: String, private val syncService: SyncService, private val priority: Int, private val providerId: String, private val token: String, private val inviteCode: String) : Runnable {
  override fun run() {
    val syncRequest = SyncRequest.Builder("sync.login_with_provider", priority).apply {
      add("extras.provider_id", providerId)
      add("extras.token", token)
      add("extras.invite_code", inviteCode)
    }.encode()
    syncService.controller.putRequest(syncRequest, null)
  }
}
