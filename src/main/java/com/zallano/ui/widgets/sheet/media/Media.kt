/*
 * Models one gallery item read from the platform media store as either an image or a video, each
 * built from a single cursor row. The cursor constructors read columns by name, so a query must
 * request the matching projection: the shared id and modification date columns plus width and
 * height for images, or duration for videos. An item's uri is never read from the cursor; it is
 * derived from the id against the collection's content uri.
 */
package com.zallano.ui.widgets.sheet.media

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.zallano.util.DatabaseUtils

sealed class Media {
    abstract val id: Long
    abstract val date: Long
    abstract val uri: Uri

    /**
     * The uri default appends the id to the images collection uri, so id 42 becomes that uri
     * followed by /42.
     */
    data class Image(
            override val id: Long,
            override val date: Long,
            val width: Int,
            val height: Int,
            override val uri: Uri = Uri.withAppendedPath(contentUri, id.toString())
    ) : Media() {
        constructor(cursor: Cursor) : this(
                DatabaseUtils.getLong(cursor, MediaStore.MediaColumns._ID),
                DatabaseUtils.getLong(cursor, MediaStore.MediaColumns.DATE_MODIFIED),
                DatabaseUtils.getInt(cursor, MediaStore.MediaColumns.WIDTH),
                DatabaseUtils.getInt(cursor, MediaStore.MediaColumns.HEIGHT)
        )

        companion object {
            val contentUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val projection =
                    arrayOf(*baseProjection, MediaStore.MediaColumns.WIDTH,
                            MediaStore.MediaColumns.HEIGHT)
        }
    }

    data class Video(
            override val id: Long,
            override val date: Long,
            val durationInSec: Long,
            override val uri: Uri = Uri.withAppendedPath(contentUri, id.toString())
    ) : Media() {
        /**
         * DURATION is stored in milliseconds, and integer division drops the remainder, so 90500
         * becomes 90 seconds.
         */
        constructor(cursor: Cursor) : this(
                DatabaseUtils.getLong(cursor, MediaStore.MediaColumns._ID),
                DatabaseUtils.getLong(cursor, MediaStore.MediaColumns.DATE_MODIFIED),
                DatabaseUtils.getLong(cursor, MediaStore.Video.Media.DURATION) / 1000
        )

        companion object {
            val contentUri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val projection =
                    arrayOf(*baseProjection, MediaStore.Video.Media.DURATION)
        }
    }

    companion object {
        /**
         * Both subclass projections spread this array, so a column added here is requested for
         * images and videos alike.
         */
        val baseProjection: Array<out String> = arrayOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATE_MODIFIED
        )
    }
}
