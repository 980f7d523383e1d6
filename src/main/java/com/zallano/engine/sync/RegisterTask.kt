/*
 * Packs the sign-up details into a sync.register ticket and schedules it with no watcher. Nothing
 * is read from or written to the local database.
 */
package com.zallano.engine.sync

internal class RegisterTask(
        tag: String?,
        private val manager: SyncManager,
        private val requestId: Int,
        private val userName: String,
        private val email: String,
        private val password: String,
        private val shouldVerify: Boolean,
        private val urlJoinCode: String
) : Runnable {
    override fun run() {
        val builder = SyncTicket.builder("sync.register", requestId)
        // Name, email, password and join code go in through putSensitiveString; only the
        // verification flag uses putBoolean.
        builder.putSensitiveString("extras.user_name", userName)
        builder.putSensitiveString("extras.email", email)
        builder.putSensitiveString("extras.password", password)
        builder.putBoolean("extras.should_verify", shouldVerify)
        builder.putSensitiveString("extras.url_join_code", urlJoinCode)
        manager.scheduler.schedule(builder.build(), null)
    }
}
