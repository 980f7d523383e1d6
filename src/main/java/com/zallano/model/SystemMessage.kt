/*
 * Models a system event message in which only type is required, and builds it from three sources:
 * Jackson JSON through the annotated constructor, a database row through fromCursor, and an
 * Android Parcel through CREATOR. writeToParcel and createFromParcel rely on one fixed field
 * order, so a new field must be written and read at the same position in both. Neither the cursor
 * path nor the parcel path sets initiator, so it is non-null only when the JSON carried it.
 */
package com.zallano.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallano.model.base.BaseSystemMessage
import com.zallano.util.DatabaseUtils
import com.zallano.util.ParcelUtils
import kotlin.jvm.JvmStatic

/**
 * The JSON keys thread_id and target_thread_title feed postId and targetTitle, so property names
 * differ from wire names here; every property except type is nullable.
 */
data class SystemMessage @JsonCreator constructor(
    @JsonProperty("type") val type: String,

    @JsonProperty("channel_id") val channelId: Long? = null,
    @JsonProperty("thread_id") override val postId: Long? = null,
    @JsonProperty("comment_id") override val commentId: Long? = null,

    @JsonProperty("initiator") override val initiator: Long? = null,
    @JsonProperty("initiator_id") override val initiatorId: Long? = null,
    @JsonProperty("initiator_name") override val initiatorName: String? = null,

    @JsonProperty("integration_name") val integrationName: String? = null,
    @JsonProperty("integration_url") val integrationUrl: String? = null,
    @JsonProperty("channel_name") val channelName: String? = null,
    @JsonProperty("old_title") val oldTitle: String? = null,
    @JsonProperty("new_title") val newTitle: String? = null,
    @JsonProperty("title") val title: String? = null,

    @JsonProperty("user_id") val userId: Long? = null,
    @JsonProperty("user_name") val userName: String? = null,
    @JsonProperty("avatar_url") val avatarUrl: String? = null,

    @JsonProperty("poster") override val poster: String? = null,
    @JsonProperty("url") override val url: String? = null,
    @JsonProperty("target_thread_title") override val targetTitle: String? = null,
) : BaseSystemMessage, Parcelable {

    // The initiator is not written to the parcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // type goes first and is never null, which the checkNotNull in createFromParcel relies on
        // when reading it back.
        dest.writeString(type)

        // Each ParcelUtils nullable-long write pairs with a readNullableLong at the same position
        // in createFromParcel; changing one side alone shifts every later field.
        ParcelUtils.writeNullableLong(dest, channelId)
        ParcelUtils.writeNullableLong(dest, postId)
        ParcelUtils.writeNullableLong(dest, commentId)

        // initiatorId follows commentId directly, so a parcelled copy of a message that had
        // initiator set comes back with initiator null and is not equal to the original under
        // data-class equals.
        ParcelUtils.writeNullableLong(dest, initiatorId)
        dest.writeString(initiatorName)

        dest.writeString(integrationName)
        dest.writeString(integrationUrl)
        dest.writeString(channelName)
        dest.writeString(oldTitle)
        dest.writeString(newTitle)
        dest.writeString(title)

        ParcelUtils.writeNullableLong(dest, userId)
        dest.writeString(userName)
        dest.writeString(avatarUrl)

        dest.writeString(poster)
        dest.writeString(url)
        dest.writeString(targetTitle)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild parcels.
     */
    companion object CREATOR : Parcelable.Creator<SystemMessage> {
        @JvmStatic
        fun fromCursor(cursor: Cursor): SystemMessage? {
            // getColumnIndex returns -1 when the query did not select this column, and the method
            // then returns null instead of throwing.
            val columnIndex = cursor.getColumnIndex("system_message_type")
            if (columnIndex == -1) return null

            // A row that has the column but holds null in it also yields null, so a null result
            // means the row carries no system message.
            val messageType = if (cursor.isNull(columnIndex)) {
                null
            } else {
                cursor.getString(columnIndex)
            }

            return messageType?.let {
                // Each remaining field comes from a column named system_message_ plus the field
                // name in snake case; initiator has no column and stays null.
                SystemMessage(
                    type = messageType,

                    channelId = DatabaseUtils.getNullableLong(cursor, "system_message_channel_id"),
                    postId = DatabaseUtils.getNullableLong(cursor, "system_message_post_id"),
                    commentId = DatabaseUtils.getNullableLong(cursor, "system_message_comment_id"),

                    initiatorId = DatabaseUtils.getNullableLong(cursor, "system_message_initiator_id"),
                    initiatorName = DatabaseUtils.getNullableString(cursor, "system_message_initiator_name"),

                    integrationName = DatabaseUtils.getNullableString(cursor, "system_message_integration_name"),
                    integrationUrl = DatabaseUtils.getNullableString(cursor, "system_message_integration_url"),
                    channelName = DatabaseUtils.getNullableString(cursor, "system_message_channel_name"),
                    oldTitle = DatabaseUtils.getNullableString(cursor, "system_message_old_title"),
                    newTitle = DatabaseUtils.getNullableString(cursor, "system_message_new_title"),
                    title = DatabaseUtils.getNullableString(cursor, "system_message_title"),

                    userId = DatabaseUtils.getNullableLong(cursor, "system_message_user_id"),
                    userName = DatabaseUtils.getNullableString(cursor, "system_message_user_name"),
                    avatarUrl = DatabaseUtils.getNullableString(cursor, "system_message_avatar_url"),

                    poster = DatabaseUtils.getNullableString(cursor, "system_message_poster"),
                    url = DatabaseUtils.getNullableString(cursor, "system_message_url"),
                    targetTitle = DatabaseUtils.getNullableString(cursor, "system_message_target_title"),
                )
            }
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them; a null type makes
         * checkNotNull throw IllegalStateException, and initiator is left at its default null.
         */
        override fun createFromParcel(source: Parcel) = SystemMessage(
            type = checkNotNull(source.readString()),
            channelId = ParcelUtils.readNullableLong(source),
            postId = ParcelUtils.readNullableLong(source),
            commentId = ParcelUtils.readNullableLong(source),
            initiatorId = ParcelUtils.readNullableLong(source),
            initiatorName = source.readString(),
            integrationName = source.readString(),
            integrationUrl = source.readString(),
            channelName = source.readString(),
            oldTitle = source.readString(),
            newTitle = source.readString(),
            title = source.readString(),
            userId = ParcelUtils.readNullableLong(source),
            userName = source.readString(),
            avatarUrl = source.readString(),
            poster = source.readString(),
            url = source.readString(),
            targetTitle = source.readString(),
        )

        override fun newArray(size: Int): Array<SystemMessage?> {
            return arrayOfNulls(size)
        }
    }
}
