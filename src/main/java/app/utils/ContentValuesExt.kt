package app.utils

import android.content.ContentValues
import app.model.Post
import app.util5.AppUtils
import java.util.Date

// The row writers and the post patch in the extension form the Kotlin sync tasks call (com.zallano.util's
// DatabaseUtils writers: dates as millis, id lists joined with "|"; app.util5.AppUtils.applyAttributes).

fun ContentValues.putDate(key: String, value: Date?) = com.zallano.util.putDate(this, key, value)

fun ContentValues.putLongList(key: String, value: List<Long>?) = com.zallano.util.putList(this, key, value)

fun Post.applyAttributes(attrs: Map<String, Any?>): Post = AppUtils.applyAttributes(this, attrs)
