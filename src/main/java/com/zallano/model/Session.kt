/*
 * Holds the current user's session: identity, auth token, comet channel and server, emails, snooze
 * and away settings, and feature flags. Jackson reads it from JSON through the annotated
 * constructor, with BooleanDeserializer handling setup_pending and melnolor_employee. toJsonMap
 * writes it back under the same twenty keys, so the object can be stored as JSON and read again.
 */
package com.zallano.model

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.zallano.model.util.BooleanDeserializer

data class Session @JsonCreator constructor(
		@JsonProperty("id") val currentUserId: Long,
		@JsonProperty("default_workspace") val defaultWorkspaceId: Long,
		@JsonProperty("name") val name: String,
		@JsonProperty("short_name") val shortName: String,
		@JsonProperty("avatar_id") val avatarId: String?,
		@JsonProperty("token") val token: String,
		@JsonProperty("comet_channel") val cometChannel: String,
		@JsonProperty("comet_server") val cometServer: String,
		@JsonProperty("emails") val emails: List<Email>,
		@JsonProperty("timezone") val timeZone: String,
		@JsonProperty("snooze_until") val snoozeUntil: Long?,
		@JsonProperty("snooze_dnd_start") val snoozeDndStart: String?,
		@JsonProperty("snooze_dnd_end") val snoozeDndEnd: String?,
		@JsonProperty("away_mode") val awayMode: AwayMode?,
		@JsonProperty("off_days") val offDays: List<Int>?,
		@JsonProperty("scheduled_banners") val scheduledBanners: List<String>,
		@JsonProperty("setup_pending") @JsonDeserialize(using = BooleanDeserializer::class) val isSetupPending: Boolean,
		@JsonProperty("version") val version: Long,
		@JsonProperty("melnolor_employee") @JsonDeserialize(using = BooleanDeserializer::class) val isCompanyEmployee: Boolean?,
		@JsonProperty("feature_flags") val featureFlags: Set<String>
) : JsonWritable {
	/**
	 * Each key must match the constructor's JsonProperty name, or the map cannot be read back.
	 * Renaming one side means renaming the other. Nested Email and AwayMode values are converted
	 * through their own toJsonMap.
	 */
	override fun toJsonMap(): Map<String, Any?> {
		// A null awayMode or other nullable field stays in the map as a null entry rather than
		// dropping the key.
		return mapOf(
				"id" to currentUserId,
				"default_workspace" to defaultWorkspaceId,
				"name" to name,
				"short_name" to shortName,
				"avatar_id" to avatarId,
				"token" to token,
				"comet_channel" to cometChannel,
				"comet_server" to cometServer,
				"emails" to emails.map { it.toJsonMap() },
				"timezone" to timeZone,
				"snooze_until" to snoozeUntil,
				"snooze_dnd_start" to snoozeDndStart,
				"snooze_dnd_end" to snoozeDndEnd,
				"away_mode" to awayMode?.toJsonMap(),
				"off_days" to offDays,
				"scheduled_banners" to scheduledBanners,
				"setup_pending" to isSetupPending,
				"version" to version,
				"melnolor_employee" to isCompanyEmployee,
				"feature_flags" to featureFlags
		)
	}
}
