/*
 * Holds the signed-in user's session as JSON in a preferences file, under a key named for its
 * schema version. On construction, any legacy copy is moved to key "0", the newest stored version
 * is found, each newer migration is applied to the JSON tree, and the result is written under "6"
 * and cached. A change listener re-parses key "6" whenever the file changes. The listener, the
 * session getter and setCurrentSession share the instance lock. saveSession writes the JSON, or
 * clears the whole file when no JSON is produced.
 */
package com.zallano

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.edit
import com.melnolor.androist.logger.error
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.zallano.model.Session
import com.zallano.util.BooleanProperty
import com.zallano.util.EmailUtils
import com.zallano.util.JsonUtils
import com.zallano.util.getPreferences
import com.zallano.util.putArrayIfMissing
import java.io.File
import java.io.IOException

class SessionStorage(private val context: Context, private val objectMapper: ObjectMapper) {

    private val preferences = context.getPreferences("current_user")
    /**
     * Whether or not we have to throw away locally saved data and perform a full sync because we migrated the session
     * to contain data we don't have locally.
     */
    private val syncNeededDelegate = BooleanProperty(preferences, "sync_needed", false)
    /**
     * Backed by the "sync_needed" key, which loadMigratedSession also writes directly inside its
     * migration edit.
     */
    var isSyncNeeded by syncNeededDelegate

    /**
     * Initializers run in declaration order, so preferences must stay above this line. The legacy
     * move must also run before the scan so that the copy at "0" is found. A parse failure
     * (Jackson's JsonProcessingException is an IOException) leaves no session.
     */
    private var currentSession: Session? = try {
        migrateLegacyStorage()

        loadMigratedSession()
            ?.let { objectMapper.readValue(it, Session::class.java) }

    } catch (e: IOException) {
        error("SessionStorage", "load: ${e.localizedMessage}", e)
        null
    }

    /**
     * Sign-in and sign-out write the session through app.onboarding.SessionStorage into the same file: this copy
     * reads it again when it changes (held here, as the preferences keep their listeners weakly).
     */
    private val reloadOnChange = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == null || key == "6") synchronized(this) {
            currentSession = try {
                prefs.getString("6", null)?.let { objectMapper.readValue(it, Session::class.java) }
            } catch (e: IOException) {
                error("SessionStorage", "reload: ${e.localizedMessage}", e)
                null
            }
        }
    }

    init {
        // Must follow the listener's declaration, or a null listener would be registered.
        preferences.registerOnSharedPreferenceChangeListener(reloadOnChange)
    }

    val userId: Long get() = session?.currentUserId ?: -1L

    /**
     * A missing default workspace and a workspace of 0 both map to -1.
     */
    val workspaceId: Long get() = session?.defaultWorkspaceId?.takeIf { it != 0L } ?: -1

    val email get() = session?.let { EmailUtils.getPrimaryEmail(it) }

    @get:Synchronized
    val session: Session? get() = currentSession

    @Synchronized
    fun hasFeature(feature: String) = session?.scheduledBanners?.contains(feature) ?: false

    private fun migrateLegacyStorage() {
        (context.getPreferences("current_user_v31").getString("current_user_v31", null))?.let {
            // The legacy session is stored as version 0 so that every migration runs on it.
            preferences.edit {
                putString("0", it)
            }
            // deleteSharedPreferences exists only from API 24 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                context.deleteSharedPreferences("current_user_v31")
            else
                // prior to N you have to construct the file path yourself
                File(context.filesDir, "shared_prefs/current_user_v31.xml").delete()
        }
    }

    private fun loadMigratedSession(): String? {

        var data: String? = null
        var version: Int? = null
        val versionsToMigrate = mutableListOf<Int>()

        // Scans from newest to oldest and records every empty version above the first hit. For
        // example, data only at "3" gives versionsToMigrate = [6, 5, 4].
        for (v in 6 downTo 0) {
            data = preferences.getString("$v", null)
            if (data != null) {
                version = v
                break
            } else {
                versionsToMigrate.add(v)
            }
        }

        if (data != null && version != null && versionsToMigrate.isNotEmpty()) {
            val dataNode = objectMapper.readTree(data) as ObjectNode
            // map is eager, so every listed migration runs, in list order (newest first), before
            // any result is checked. Each one mutates the shared dataNode.
            val migrations = versionsToMigrate.map {
                when (it) {
                    6 -> version6Migration(dataNode)
                    5 -> version5Migration(dataNode)
                    4 -> version4Migration(dataNode)
                    3 -> version3Migration(dataNode)
                    2 -> version2Migration(dataNode)
                    1 -> version1Migration(dataNode)
                    else -> throw IllegalStateException("unsupported version: $it")
                }
            }
            // True if any migration asked for a full sync.
            val needFullSync = if (migrations.isNotEmpty()) migrations.any { it } else false
            data = objectMapper.writeValueAsString(dataNode)
            preferences.edit {
                putString(6.toString(), data)
                putBoolean("sync_needed", needFullSync)
                // Removing the source key lets the next scan stop at "6".
                remove(version.toString())
            }
        }

        return data
    }

    fun registerPreferenceListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    @Synchronized
    fun removeEmail(address: String): List<Long>? {
        // Returns null when there is no session or no email with that address. Otherwise it
        // returns the removed entry's connected list.
        val email = session?.emails?.find { email -> email.address == address }
        if (email == null) {
            return null
        } else {
            setCurrentSession(session?.run {
                val updatedEmails = emails.minus(email)
                copy(emails = updatedEmails)
            })
            return email.connected
        }
    }

    /**
     * Saves the [session] to preferences.
     *
     * @param session the session to save.
     */
    fun saveSession(session: Session?) {
        // Not synchronized itself. The write below fires reloadOnChange, which re-parses the
        // stored JSON into currentSession.
        val sessionJson = try {
            JsonUtils.toJson(session)
        } catch (e: JsonProcessingException) {
            error("SessionStorage", "Session.toJsonString: ${e.localizedMessage}", e)
            null
        }

        if (sessionJson == null) {
            // Without any JSON to store, the saved session is removed from preferences.
            preferences.edit { clear() }
        } else {
            preferences.edit {
                putString("6", sessionJson)
            }
        }
    }

    /**
     * Sets the [session] as the new current session and saves it to preferences.
     *
     * @param session the new current session.
     */
    @Synchronized
    fun setCurrentSession(session: Session?) {
        // The cache is updated first, so readers see the new session before the asynchronous write
        // lands.
        currentSession = session
        saveSession(session)
    }

    fun unregisterPreferenceListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    companion object {
        private val version1Migration: (ObjectNode) -> Boolean = { dataNode ->
            var needFullSync = false

            if (!dataNode.has("off_days")) {
                // Each field that had to be added marks the local data as incomplete.
                needFullSync = true
                dataNode.putArray("off_days")
            }

            if (!dataNode.has("away_mode")) {
                needFullSync = true
                dataNode.putNull("away_mode")
            }
            needFullSync
        }

        private val version2Migration: (ObjectNode) -> Boolean = { dataNode ->
            val needFullSync = false
            if ("-1" == dataNode["snooze_until"].asText()) {
                dataNode.putNull("snooze_until")
            }
            needFullSync
        }

        private val version3Migration: (ObjectNode) -> Boolean = { dataNode ->
            val needFullSync = dataNode.putArrayIfMissing("scheduled_banners")
            needFullSync
        }

        private val version4Migration: (ObjectNode) -> Boolean = {
            val needFullSync = true
            needFullSync
        }

        private val version5Migration: (ObjectNode) -> Boolean = { dataNode ->
            val needFullSync = if (!dataNode.has("emails") || dataNode["emails"].isNull) {
                // findValue searches the whole tree, so the first "email" field at any depth is
                // used. If none is found, the value is an empty string.
                val primaryEmail = dataNode.findValue("email")?.textValue() ?: ""
                // The result is a single-entry emails array, marked primary, with an empty
                // connected list.
                dataNode.putArray("emails").addObject().apply {
                    this.put("email", primaryEmail)
                    this.put("primary", true)
                    this.putArray("connected")
                }
                true
            } else {
                false
            }
            needFullSync
        }

        private val version6Migration: (ObjectNode) -> Boolean = { dataNode ->
            dataNode.putArrayIfMissing("feature_flags")
            val needFullSync = true
            needFullSync
        }
    }
}
