/*
 * Describes one avatar as a type code, optional image sources and fallback styling, and turns it
 * into either a locally drawn placeholder or a Glide load request. resolveDrawable uses the type
 * and the sources that are set to decide whether a placeholder is drawn, while createRequest picks
 * the image source by a fixed precedence. Instances compare, hash and print by all nine
 * constructor fields, and they pass through a Parcel whose write and read orders must stay in
 * step.
 */
package com.zallano.ui.widgets.avatar.core

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zallano.R
import com.zallano.ui.widgets.drawables.CircleTextDrawable
import com.zallano.ui.widgets.drawables.DrawableCircleColorDrawable
import com.zallano.util.AvatarUtils
import com.zallano.util.ThemeUtils

class Avatar(
        val type: Int,
        val avatarId: String? = null,
        val originalUrl: String? = null,
        val fileUri: Uri? = null,
        val fallbackText: CharSequence? = null,
        val borderColor: Int = android.R.color.transparent,
        val fallbackColor: Int? = null,
        val groupIcon: Int? = null,
        val groupColorAttr: Int? = null
) : Parcelable {

    /**
     * Cases are tried top to bottom, so GROUP, TIME_OFF and DEFAULT avatars never reach the source
     * check below, and unknown type codes end at null.
     */
    fun resolveDrawable(context: Context): Drawable? {
        return when {
            type == GROUP -> {
                createCircleColorDrawable(context)
            }
            type == TIME_OFF -> {
                createCircleColorDrawable(context)
            }
            type == DEFAULT -> {
                ThemeUtils.getThemeDrawable(context.theme, R.attr.avatarDefaultDrawable)
            }
            // && binds tighter than ||, so a USER with an avatar id, or any type reaching here
            // with a non-empty originalUrl or a fileUri, gets no drawable; e.g. USER with avatarId
            // null and originalUrl set returns null.
            type == USER && !avatarId.isNullOrEmpty()
                    || !originalUrl.isNullOrEmpty()
                    || fileUri != null -> {
                null
            }
            // Reached only by a USER with no id, URL or file, which gets a circle showing
            // fallbackText.
            type == USER -> {
                createCircleTextDrawable(context)
            }
            else -> {
                null
            }
        }
    }

    fun createCircleTextDrawable(context: Context): Drawable {
        return CircleTextDrawable(context).apply {
            setCircular(true)
            text = fallbackText
            // Without a fallbackColor the drawable keeps the background CircleTextDrawable starts
            // with.
            fallbackColor?.let { setBackgroundColor(it) }
        }
    }

    fun createCircleColorDrawable(context: Context): DrawableCircleColorDrawable {
        return DrawableCircleColorDrawable().apply {
            // groupIcon and the theme colour read from groupColorAttr are each applied only when
            // set, icon first.
            groupIcon?.let { setColor(context, it) }
            groupColorAttr?.let {
                setColor(ThemeUtils.getThemeColor(context.theme, it))
            }
        }
    }

    fun createRequest(glide: RequestManager, size: Int): RequestBuilder<Drawable> {
        // Precedence is file URI, then originalUrl, then a sized URL from avatarId; e.g. with
        // neither of the first two, avatarId "a" and size 48 load AvatarUtils.sizedUrl("a", 48).
        val url = fileUri?.toString() ?: originalUrl ?: AvatarUtils.sizedUrl(avatarId, size)
        // RESOURCE makes Glide cache the decoded, transformed result on disk; circleCrop gives the
        // round shape.
        return glide.load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).circleCrop()
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Avatar) return false

        if (type != other.type) return false
        if (avatarId != other.avatarId) return false
        if (originalUrl != other.originalUrl) return false
        if (fileUri != other.fileUri) return false
        if (fallbackText != other.fallbackText) return false
        if (borderColor != other.borderColor) return false
        if (fallbackColor != other.fallbackColor) return false
        if (groupIcon != other.groupIcon) return false
        if (groupColorAttr != other.groupColorAttr) return false

        return true
    }

    /**
     * Mixes the same nine fields that equals compares, counting null as 0, so equal avatars hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + (avatarId?.hashCode() ?: 0)
        result = 31 * result + (originalUrl?.hashCode() ?: 0)
        result = 31 * result + (fileUri?.hashCode() ?: 0)
        result = 31 * result + (fallbackText?.hashCode() ?: 0)
        result = 31 * result + borderColor
        result = 31 * result + (fallbackColor?.hashCode() ?: 0)
        result = 31 * result + (groupIcon?.hashCode() ?: 0)
        result = 31 * result + (groupColorAttr?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Avatar(type=$type, avatarId=$avatarId, originalUrl=$originalUrl, fileUri=$fileUri, fallbackText=$fallbackText, borderColor=$borderColor, fallbackColor=$fallbackColor, groupIcon=$groupIcon, groupColorAttr=$groupColorAttr)"
    }

    /**
     * Field order here must match the argument order read back in CREATOR; changing one side alone
     * shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(avatarId)
        dest.writeString(originalUrl)
        dest.writeParcelable(fileUri, flags)
        TextUtils.writeToParcel(fallbackText, dest, flags)
        dest.writeInt(borderColor)
        // Nullable Ints are written as a lone 0 flag, or a 1 flag followed by the value, so a set
        // field takes two ints.
        if (fallbackColor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(fallbackColor)
        }
        if (groupIcon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(groupIcon)
        }
        if (groupColorAttr == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(groupColorAttr)
        }
    }

    companion object {

        const val USER = 0
        const val DEFAULT = 1
        const val GROUP = 2
        const val TIME_OFF = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<Avatar> {

            // Arguments are evaluated in order, so each flag read decides whether the next int is
            // consumed as a value.
            override fun createFromParcel(`in`: Parcel): Avatar {
                return Avatar(
                        `in`.readInt(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readParcelable(Avatar::class.java.classLoader),
                        TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(`in`),
                        `in`.readInt(),
                        if (`in`.readInt() == 0) null else `in`.readInt(),
                        if (`in`.readInt() == 0) null else `in`.readInt(),
                        if (`in`.readInt() == 0) null else `in`.readInt()
                )
            }

            override fun newArray(size: Int): Array<Avatar?> {
                return arrayOfNulls(size)
            }
        }
    }

}
