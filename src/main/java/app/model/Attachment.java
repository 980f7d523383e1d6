/*
 * Attachment models a file or link attachment that can be built from a JSON payload, a database
 * row, a local Uri or a Parcel; each path passes the same twelve values to BaseAttachment in the
 * same order. toMap exports the fields under their JSON names, and writeToParcel pairs with the
 * Parcel constructor so an attachment survives a round trip. Identity depends only on
 * attachmentId, so equals and hashCode ignore every other field.
 */
package app.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.base.BaseAttachment;
import app.util2.ClockUtils;
import app.util4.CommonUtils;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class Attachment extends BaseAttachment implements Parcelable, MapConvertible {

    /**
     * Delegates to the Parcel constructor, which reads fields in the order writeToParcel wrote
     * them.
     */
    public static final Parcelable.Creator<Attachment> CREATOR = new Creator<Attachment>() {
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    /**
     * Accepts two JSON shapes: where a general field is null, the matching file_* field fills in.
     * A payload with only file_id "f1", file_type "image" and file_name "a.png" gets attachmentId
     * "f1", urlType and underlyingType "image", and title "a.png".
     */
    @JsonCreator
    public Attachment(
            @JsonProperty("attachment_id") String attachmentId,
            @JsonProperty("title") String title,
            @JsonProperty("url") String url,
            @JsonProperty("url_type") String urlType,
            @JsonProperty("file_name") String fileName,
            @JsonProperty("file_size") Long fileSize,
            @JsonProperty("underlying_type") String underlyingType,
            @JsonProperty("description") String description,
            @JsonProperty("image") String image,
            @JsonProperty("image_width") Integer imageWidth,
            @JsonProperty("image_height") Integer imageHeight,
            @JsonProperty("duration") String duration,
            @JsonProperty("file_id") String fileId,
            @JsonProperty("file_type") String fileType,
            @JsonProperty("file_url") String fileUrl,
            @JsonProperty("file_duration") String fileDuration
    ) {
        super(
                attachmentId != null ? attachmentId : fileId,
                title != null ? title : fileName,
                url != null ? url : fileUrl,
                urlType != null ? urlType : fileType,
                fileName,
                fileSize,
                underlyingType != null ? underlyingType : fileType,
                description,
                image,
                imageWidth,
                imageHeight,
                duration != null ? duration : fileDuration
        );
    }

    /**
     * attachment_id, url and url_type are always put, even when null, while the other keys appear
     * only when non-null. No file_* keys are written, so JSON built from this map uses only the
     * general names.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("attachment_id", attachmentId);
        map.put("url", url);
        map.put("url_type", urlType);
        if (title != null) map.put("title", title);
        if (fileName != null) map.put("file_name", fileName);
        if (fileSize != null) map.put("file_size", fileSize);
        if (underlyingType != null) map.put("underlying_type", underlyingType);
        if (description != null) map.put("description", description);
        if (image != null) map.put("image", image);
        if (imageWidth != null) map.put("image_width", imageWidth);
        if (imageHeight != null) map.put("image_height", imageHeight);
        if (duration != null) map.put("duration", duration);
        return map;
    }

    /**
     * Two attachments with the same id are equal even if titles or urls differ, which matches
     * hashCode hashing only the id.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Attachment)) {
            return false;
        }

        final BaseAttachment that = (BaseAttachment) other;
        return this.attachmentId == null ? that.attachmentId == null : this.attachmentId.equals(that.attachmentId);
    }

    @Override
    public int hashCode() {
        return this.attachmentId == null ? 0 : this.attachmentId.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null dimensions are written as 0 because writeInt takes a primitive; readNullableInt turns a
     * 0 back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attachmentId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(urlType);
        dest.writeString(fileName);
        CommonUtils.writeLongObject(dest, fileSize);
        dest.writeString(underlyingType);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeInt(imageWidth != null ? imageWidth : 0);
        dest.writeInt(imageHeight != null ? imageHeight : 0);
        dest.writeString(duration);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent. fileSize,
     * imageWidth and imageHeight come from primitive getters, so they are boxed numbers here and
     * never null.
     */
    public Attachment(Cursor cursor) {
        super(
                cursor.getString(cursor.getColumnIndexOrThrow("attachment_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getString(cursor.getColumnIndexOrThrow("url")),
                cursor.getString(cursor.getColumnIndexOrThrow("url_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("file_name")),
                cursor.getLong(cursor.getColumnIndexOrThrow("file_size")),
                cursor.getString(cursor.getColumnIndexOrThrow("underlying_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("description")),
                cursor.getString(cursor.getColumnIndexOrThrow("image")),
                cursor.getInt(cursor.getColumnIndexOrThrow("image_width")),
                cursor.getInt(cursor.getColumnIndexOrThrow("image_height")),
                cursor.getString(cursor.getColumnIndexOrThrow("duration"))
        );
    }

    /**
     * Builds a placeholder for a local file: a fresh id from ClockUtils.randomId, the Uri string
     * as url, an empty url type and null for everything else.
     */
    public Attachment(Uri localUri) {
        super(ClockUtils.randomId(), null, localUri.toString(), "", null, null, null, null, null, null, null, null);
    }

    /**
     * Reads in writeToParcel order; fileSize keeps its null state through CommonUtils, and
     * dimensions pass through readNullableInt.
     */
    public Attachment(Parcel parcel) {
        super(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                CommonUtils.readLongObject(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                readNullableInt(parcel),
                readNullableInt(parcel),
                parcel.readString()
        );
    }

    // a zero written for a missing dimension reads back as null
    private static Integer readNullableInt(Parcel parcel) {
        // A dimension that really was 0 also reads back as null, so after a round trip a zero
        // width cannot be told apart from a missing one.
        final int value = parcel.readInt();
        return value == 0 ? null : value;
    }

}
