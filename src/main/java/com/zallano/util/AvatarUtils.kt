/*
 * Derives avatar display data from a user's picture id, email and name: a palette color chosen
 * from character codes, initials taken from the words left after punctuation is stripped, picture
 * URLs snapped to a fixed set of widths, and a bitmap rendered on the calling thread. The
 * top-level functions hold all the logic. The AvatarUtils object only forwards to them so Java
 * callers can name a class. Rendering prefers the avatar's own drawable and falls back to a
 * blocking Glide load.
 */
@file:JvmName("AvatarUtilsKt")

package com.zallano.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.melnolor.androist.logger.error
import com.zallano.ui.widgets.avatar.core.Avatar
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.regex.Pattern

/**
 * Strips leading and trailing whitespace and every ( ) . , - _ [ ] ' " character anywhere in the
 * text.
 */
private val escapePattern = Pattern.compile("^\\s+|\\s+$|[\\(\\)\\.,\\-_\\[\\]'\"]")

/**
 * Eighteen entries, so avatarColor's index falls in 0 to 17.
 */
private val avatarColors = intArrayOf(
    Color.parseColor("#FCC652"),
    Color.parseColor("#E9952C"),
    Color.parseColor("#E16B2D"),
    Color.parseColor("#D84B40"),
    Color.parseColor("#E8435A"),
    Color.parseColor("#E5198A"),
    Color.parseColor("#AD3889"),
    Color.parseColor("#86389C"),
    Color.parseColor("#A8A8A8"),
    Color.parseColor("#98BE2F"),
    Color.parseColor("#5D9D50"),
    Color.parseColor("#5F9F85"),
    Color.parseColor("#5BBCB6"),
    Color.parseColor("#32A3BF"),
    Color.parseColor("#2BAFEB"),
    Color.parseColor("#2D88C3"),
    Color.parseColor("#3863CC"),
    Color.parseColor("#5E5E5E")
)

private val whitespaceRegex = "\\s+".toRegex()

fun originalUrl(picture: String?): String? =
    picture?.let { "https://avatars.example/${picture}_original.jpg" }

/**
 * Uses the email's first character and the character before '@' when '@' is past index 0.
 * Otherwise it uses the name's first and last characters, and otherwise two zero chars, which pick
 * the first color.
 */
fun avatarColor(userEmail: String?, name: String): Int {
    val atIndex = userEmail?.indexOf("@")
    val firstChar: Char
    val lastChar: Char
    if (userEmail != null && atIndex != null && atIndex > 0) {
        firstChar = userEmail.first()
        lastChar = userEmail[atIndex - 1]
    } else if (name.isNotEmpty()) {
        firstChar = name.first()
        lastChar = name.last()
    } else {
        firstChar = 0.toChar()
        lastChar = 0.toChar()
    }
    // Example: email "ab@x" gives 97 + 98 = 195, and 195 % 18 = 15, so the sixteenth color.
    val index = firstChar.code + lastChar.code
    return avatarColors[index % avatarColors.size]
}

/**
 * Null, blank or fully stripped text yields "?". A thrown exception is logged and also leaves "?".
 */
fun getInitials(text: String?): CharSequence {
    var initials: CharSequence = "?"
    if (text != null) {
        try {
            // Example: "Ana-Maria (Lopez)" becomes "AnaMaria Lopez", splitting to the words
            // AnaMaria and Lopez. Initials come from the first and last words.
            val escapedText = escapePattern.matcher(text).replaceAll("")
            val names = whitespaceRegex.split(escapedText).filter { it.isNotBlank() }
            if (names.isNotEmpty()) {
                initials = if (names.size == 1) {
                    names.first().firstCodePointToString().uppercase(Locale.getDefault())
                } else {
                    (names.first().firstCodePointToString() + names.last().firstCodePointToString())
                        .uppercase(Locale.getDefault())
                }
            }
        } catch (e: Exception) {
            error("AvatarUtils", "unable to extract avatar text from: $text", e)
        }

        // Runs on every non-null input, including the "?" fallback.
        initials = initials.replaceEmojiSpans()
    }
    return initials
}

fun sizedUrl(picture: String?, imageSize: Int): String? {
    return picture?.let {
        // Rounds the requested size up to the next supported width. For example, 48 maps to 60,
        // and anything above 195 maps to 640.
        val width = when {
            imageSize <= 35 -> 35
            imageSize <= 60 -> 60
            imageSize <= 195 -> 195
            else -> 640
        }
        "https://avatars.example/${it}_s${width}.jpg"
    }
}

/**
 * Only use this with care, as this will run synchronously.
 */
fun renderToBitmap(avatar: Avatar?, context: Context, size: Int): Bitmap? {
    if (avatar == null) return null
    var drawable = avatar.resolveDrawable(context)

    if (drawable == null) {
        // Reached only when the avatar has no ready drawable.
        val requestBuilder = avatar.createRequest(Glide.with(context), size)

        val target = requestBuilder.submit(size, size)

        try {
            // Blocks up to 60 seconds. Interruption, load failure or timeout leave drawable null,
            // so the function returns null.
            drawable = target[60, TimeUnit.SECONDS]
        } catch (ignored: InterruptedException) {
        } catch (ignored: ExecutionException) {
        } catch (ignored: TimeoutException) {
        } finally {
            // Cancels the request whether or not the load succeeded.
            target.cancel(true)
        }
    } else {
        drawable.setBounds(0, 0, size, size)
    }

    return drawable?.toBitmap()
}

/**
 * Java-style entry point for callers that name the class: `AvatarUtils.getInitials(name)`.
 */
object AvatarUtils {
    @JvmStatic fun getInitials(text: String?): CharSequence = com.zallano.util.getInitials(text)

    @JvmStatic fun avatarColor(userEmail: String?, name: String): Int = com.zallano.util.avatarColor(userEmail, name)

    /**
     * Same result as avatarColor.
     */
    @JvmStatic fun getColor(userEmail: String?, name: String): Int = com.zallano.util.avatarColor(userEmail, name)

    @JvmStatic fun sizedUrl(picture: String?, imageSize: Int): String? = com.zallano.util.sizedUrl(picture, imageSize)

    @JvmStatic fun buildOriginalAvatarUrl(picture: String?): String? = originalUrl(picture)

    @JvmStatic fun getAvatarBitmap(avatar: Avatar?, context: Context, size: Int): Bitmap? = renderToBitmap(avatar, context, size)

    /**
     * Same result as getAvatarBitmap.
     */
    @JvmStatic fun toBitmap(avatar: Avatar?, context: Context, size: Int): Bitmap? = renderToBitmap(avatar, context, size)
}
