/*
 * Keeps the device's Firebase push token in step with the server using FcmStorage and two
 * background workers. requestToken and refreshToken fetch the token on the main dispatcher, save
 * it and enqueue PushAddWorker. refreshToken does this only when the token changed, and first
 * migrates the old token and enqueues PushRemoveWorker. invalidateToken does only the removal
 * side, then clears storage.
 */
package com.zallano.engine.fcm

import android.content.Context
import com.melnolor.androist.logger.error
import com.google.firebase.messaging.FirebaseMessaging
import com.zallano.SessionStorage
import com.zallano.engine.EngineExecutor
import com.zallano.engine.work.PushAddWorker
import com.zallano.engine.work.PushRemoveWorker
import com.zallano.model.Session
import com.zallano.util.awaitTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FcmManager(
    private val context: Context,
    private val sessionStorage: SessionStorage,
    private val executor: EngineExecutor,
) {

    fun invalidateToken() {
        val session = sessionStorage.session
        // Without a session there is no session token to migrate with, so the stored token is left
        // as it is.
        if (session == null) {
            error("FcmManager", "invalidateToken: user logged out before invalidate fcm token", Throwable())
            return
        }

        // The work runs on the engine executor in a new scope that nothing holds, so the caller
        // does not wait for it.
        CoroutineScope(executor.asCoroutineDispatcher()).launch {
            val oldFcmToken = FcmStorage.getRegistrationId(context)
            FcmStorage.migrateLegacy(context, oldFcmToken, session.token)

            PushRemoveWorker.enqueue(context)

            FcmStorage.clear(context)
        }
    }

    suspend fun refreshToken(session: Session) {
        val oldFcmToken = FcmStorage.getRegistrationId(context)
        val newFcmToken = withContext(Dispatchers.Main) {
            fetchFcmToken()
        }
        // If the caller was cancelled during the fetch, this throws before any storage or worker
        // is touched.
        currentCoroutineContext().ensureActive()

        // A fetch that failed gives null and changes nothing, and so does an unchanged token such
        // as "a" then "a".
        if (newFcmToken != oldFcmToken && !newFcmToken.isNullOrEmpty()) {

            FcmStorage.migrateLegacy(context, oldFcmToken, session.token)

            PushRemoveWorker.enqueue(context)

            FcmStorage.save(context, newFcmToken)

            PushAddWorker.enqueue(context)
        }
    }

    suspend fun requestToken() {
        val newFcmToken = withContext(Dispatchers.Main) {
            fetchFcmToken()
        }
        currentCoroutineContext().ensureActive()

        if (newFcmToken.isNullOrEmpty()) {
            error("FcmManager", "requestToken: received token is empty or null")
            return
        }

        FcmStorage.save(context, newFcmToken)

        PushAddWorker.enqueue(context)
    }

    private suspend fun fetchFcmToken(): String? {
        // Any throwable from Firebase is logged and turned into null.
        return try {
            FirebaseMessaging.getInstance().token.awaitTask()
        } catch (firebaseThrowable: Throwable) {
            error("FcmManager", "requestToken: firebase not initialized", firebaseThrowable)
            null
        }
    }
}
