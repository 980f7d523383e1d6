package app.onboarding

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import app.AppLog
import app.SessionUtils
import app.json.toJsonString
import app.model.copy
import app.model.Session
import app.util2.BooleanPreferenceDelegate
import app.util5.AppUtils
import app.util5.AppUtils.putEmptyArrayIfAbsent
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.File
import java.io.IOException

/**
 * Stores the current user's session in shared preferences.
 */
class SessionStorage(
    val context: Context,
    val objectMapper: ObjectMapper
) {

    /**
     * Declared before session, because session's initializer reads prefs during construction.
     */
    private val prefs = AppUtils.getPrefs(context, PREF_FILE)
    /**
     * This key must match the "sync_needed" that migrateStoredSession writes.
     */
    var isSyncNeeded by BooleanPreferenceDelegate(prefs, "sync_needed", false)
    @get:Synchronized @set:Synchronized
    var session: Session? = loadSession()
        set(value) {
            field = value
            // Every assignment, null included, is written to prefs straight away.
            persistSession(value)
        }

    /**
     * Legacy migration runs first so that its copy under "0" is found by the version scan. Only
     * IOException is caught, and on it the session starts as null.
     */
    private fun loadSession(): Session? = try {
        migrateLegacyPrefs()
        migrateStoredSession()?.let { objectMapper.readValue(it, Session::class.java) }
    } catch (e: IOException) {
        AppLog.error(TAG, "load: ${e.localizedMessage}", e)
        null
    }

    val userId: Long get() = session?.id ?: -1

    /** The session's accessors in the call form the Kotlin account requests use (accountStore.setSession(...)). */
    @JvmName("storeSession")
    fun setSession(session: Session?) {
        this.session = session
    }

    @JvmName("readSession")
    fun getSession(): Session? = session

    /** userId as the Kotlin repositories call it (the property's own getter keeps its Java name). */
    @JvmName("userIdValue")
    fun getUserId(): Long = userId

    /** userId under the names the sync tasks read it by. */
    val currentUserId: Long get() = userId

    fun currentUserId(): Long = userId

    /**
     * A stored workspace of 0 counts as none, like a missing session. Both give -1.
     */
    val defaultWorkspace: Long get() =
        session?.defaultWorkspaceId?.takeIf { it != 0L } ?: -1

    /** defaultWorkspace as the engine reads it (the workspace to fall back to when the default one goes). */
    fun getLastWorkspaceId(): Long = defaultWorkspace

    val authToken: String? get() =
        session?.let { SessionUtils.getUserPrimaryEmail(it) }

    /**
     * Looks in scheduledBanners. Returns false when there is no session.
     */
    @Synchronized
    fun hasFeatureFlag(name: String) = session?.scheduledBanners?.contains(name) == true

    fun hasFeature(name: String) = hasFeatureFlag(name)

    /** hasFeatureFlag under the name the channel screen asks for the threads intro banner by (ChannelDetailLoader). */
    fun isEnabled(name: String) = hasFeatureFlag(name)

    /** Whether the session's feature flags hold [name] (the people list's team check). */
    fun isFeatureEnabled(name: String) = session?.featureFlags?.contains(name) == true

    /** The signed-in user's id, under the name the conversation read tasks compare it by. */
    fun getCurrentSessionId(): Long = userId

    /** The user's primary email address, or null without a session or a primary address. */
    fun getEmail(): String? = session?.emails?.firstOrNull { it.primary }?.address

    /** getConnectedIds under the name the email removal reads it by: the workspaces the removed address was connected to. */
    fun getWorkspaceIds(email: String): List<Long>? = getConnectedIds(email)

    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener){
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener){
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /** session, registerListener and unregisterListener under the names the settings view model calls. */
    val currentSession: Session? get() = session
    fun registerPreferenceListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) = registerListener(listener)
    fun unregisterPreferenceListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) = unregisterListener(listener)

    private fun persistSession(session: Session?){
        val json: String? = try {
            session.toJsonString()
        } catch (e: JsonProcessingException) {
            AppLog.error(TAG, "Session.toJsonString: ${e.localizedMessage}", e)
            null
        }

        // A null result, including a failed serialization, clears the whole file, sync_needed as
        // well.
        if (null == json) {
            prefs.edit {
                clear()
            }
        } else {
            prefs.edit {
                putString(PREF_KEY, json)
            }
        }
    }

    /**
     * Removes the matching email from the session and persists that, so a second call for the same
     * address returns null. Synchronized so the lookup and the removal see the same session.
     */
    @Synchronized
    fun getConnectedIds(askAddress: String): List<Long>? {
        val email = session?.emails?.firstOrNull {
            it.address == askAddress
        } ?: return null

        session = session?.let { it.copy(emails = it.emails - email) }

        return email.connectedIds
    }

    private fun migrateLegacyPrefs() {
        val ver31 = AppUtils
                .getPrefs(context, "current_user_v31")
                .getString("current_user_v31", null)

        if (null != ver31) {
            prefs.edit {
                putString("0", ver31)
            }

            // deleteSharedPreferences exists only from API 24. Older devices have the backing XML
            // file deleted directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.deleteSharedPreferences("current_user_v31")
            } else {
                File(context.filesDir, "shared_prefs/current_user_v31.xml").delete()
            }
        }
    }

    /**
     * The key holding the session is its schema version. The scan goes from "6" down to "0" and
     * stops at the first key present. remaining collects the absent keys above it. Example: data
     * under "3" gives remaining [6, 5, 4], so RemoveFeatureFlagsStep, EmailsStep and NoOpStep run
     * in that order. Returns null when no key is present.
     */
    private fun migrateStoredSession(): String? {
        var version: Int? = null
        val remaining = ArrayList<Int>()
        var count = 6
        var data: String? = null

        while (count >= 0) {
            data = prefs.getString("$count", null)

            if (null != data) {
                version = count
                break
            } else {
                remaining.add(count)
            }

            count--
        }

        if (null != data && null != version && remaining.isNotEmpty()) {
            val node = objectMapper.readTree(data)
                    as ObjectNode

            // map is eager, so every step runs before any result is checked. Short-circuiting here
            // would skip the later steps.
            val syncNeeded = remaining.map {
                when (it) {
                    4 -> NoOpStep(node)
                    1 -> AddOffDaysStep(node)
                    2 -> ResetSnoozeStep(node)
                    3 -> RemoveScheduledBannersStep(node)
                    5 -> EmailsStep(node)
                    6 -> RemoveFeatureFlagsStep(node)
                    else -> throw IllegalStateException("unsupported version: $it")
                }
            }.any { it }

            data = objectMapper.writeValueAsString(node)

            // One edit moves the data to "6" and drops the old key, so the next load finds version
            // 6 and migrates nothing.
            prefs.edit {
                putString("6", data)
                putBoolean("sync_needed", syncNeeded)
                remove(version.toString())
            }
        }

        return data
    }

    /**
     * Migration to version 6, applied to the `feature_flags` field
     */
    object RemoveFeatureFlagsStep: (ObjectNode) -> Boolean {
        override fun invoke(node: ObjectNode): Boolean {
            node.putEmptyArrayIfAbsent("feature_flags")
            return true
        }
    }

    /**
     * Switch from a single string `email` field to an array `emails`
     */
    object EmailsStep: (ObjectNode) -> Boolean {
        override fun invoke(node: ObjectNode): Boolean {
            // findValue also searches nested objects, and a missing email becomes an empty string.
            // Returns true only when it creates the array.
            if (!node.has("emails") || node["emails"].isNull) {
                val email = node.findValue("email")
                        ?.textValue() ?: ""

                val list = node.putArray("emails")

                list.addObject().apply {
                    put("email", email)
                    put("primary", true)
                    putArray("connected")
                }

                return true
            }

            return false
        }
    }

    /**
     * Migration to version 3, applied to the `scheduled_banners` field
     */
    object RemoveScheduledBannersStep: (ObjectNode) -> Boolean {
        override fun invoke(node: ObjectNode): Boolean {
            return node.putEmptyArrayIfAbsent("scheduled_banners")
        }
    }

    /**
     * Replaces a snooze_until of -1 with null
     */
    object ResetSnoozeStep: (ObjectNode) -> Boolean {
        override fun invoke(node: ObjectNode): Boolean {
            if ("-1" == node["snooze_until"].asText()) {
                node.putNull("snooze_until")
            }
            // Never asks for a sync, even when it changes the field.
            return false
        }
    }

    /**
     * Adds `off_days` and `away_mode` fields if absent
     */
    object AddOffDaysStep: (ObjectNode) -> Boolean {
        override fun invoke(node: ObjectNode): Boolean {
            // add off_days & away_mode fields if they're missing
            val addedList = if (node.has("off_days")) false else {
                node.putArray("off_days")
                true
            }

            val addedMode = if (node.has("away_mode")) false else {
                node.putNull("away_mode")
                true
            }

            return addedList || addedMode
        }
    }

    /**
     * Does nothing
     */
    object NoOpStep: (ObjectNode) -> Boolean {
        /**
         * Returning true marks a sync as needed whenever version 4 is migrated.
         */
        override fun invoke(node: ObjectNode) = true
    }

    companion object {
        private const val PREF_FILE = "current_user"
        private const val PREF_KEY = "6"
        private const val TAG = "SessionStorage"
    }
}
