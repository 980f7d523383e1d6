/*
 * Attachment model that can be built from JSON, a parcel, a database cursor row or a content Uri.
 * It can be written back to a parcel or a JSON map. The parcel constructor reads fields in exactly
 * the order writeToParcel writes them. Identity rests on attachmentId alone.
 */
package com.zallano.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zallano.model.base.BaseAttachment;
import com.zallano.util.IdGenerator;
import com.zallano.util.ParcelUtils;

import java.util.HashMap;
import java.util.Map;

public class Attachment extends BaseAttachment implements Parcelable, JsonWritable {

    /**
     * Recreates attachments from parcels through the parcel constructor.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    /**
     * Reads the twelve fields in writeToParcel's order; image width and height come back through
     * readNullableInt, so a written 0 becomes null.
     */
    public Attachment(Parcel in) {
        super(
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                in.readString(),
                ParcelUtils.readNullableLong(in),
                in.readString(),
                in.readString(),
                in.readString(),
                readNullableInt(in),
                readNullableInt(in),
                in.readString()
        );
    }

    /**
     * Each main property falls back to a file_* property when null: with no title but a file_name
     * of "a.pdf", the title becomes "a.pdf". file_type fills both the url type and the underlying
     * type, and file_name is also kept as the file name.
     */
    @JsonCreator
    public Attachment(@JsonProperty("attachment_id") String attachmentId,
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

                      // Fallbacks used where the attachment properties are missing.
                      @JsonProperty("file_id") String fileId,
                      @JsonProperty("file_type") String fileType,
                      @JsonProperty("file_url") String fileUrl,
                      @JsonProperty("file_duration") String fileDuration) {

        super(
                (attachmentId != null) ? attachmentId : fileId,
                (title != null) ? title : fileName,
                (url != null) ? url : fileUrl,
                (urlType != null) ? urlType : fileType,
                fileName,
                fileSize,
                (underlyingType != null) ? underlyingType : fileType,
                description,
                image,
                imageWidth,
                imageHeight,
                (duration != null) ? duration : fileDuration
        );
    }

    /**
     * Wraps a local Uri with a random id, the Uri string as url and an empty url type; every other
     * field is null.
     */
    public Attachment(Uri uri) {
        super(
                IdGenerator.randomUuid(),
                null,
                uri.toString(),
                "",
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        );
    }

    /**
     * Every column must exist, because getColumnIndexOrThrow throws IllegalArgumentException for a
     * missing name. File size, width and height are read as primitives and boxed, so they are
     * never null here.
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
     * 0 stands for null, pairing with writeToParcel, which writes 0 for a null dimension; a real
     * width of 0 therefore reads back as null.
     */
    private static Integer readNullableInt(Parcel in) {
        int integer = in.readInt();
        return (integer == 0) ? null : integer;
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two attachments are equal when their ids match, whatever their other fields; attachmentId
     * must be non-null, since it is dereferenced here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Attachment)) return false;

        Attachment that = (Attachment) o;
        return attachmentId.equals(that.attachmentId);
    }

    @Override
    public int hashCode() {
        return attachmentId.hashCode();
    }

    /**
     * The write order must match the parcel constructor's read order field for field; a null width
     * or height is written as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attachmentId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(urlType);
        dest.writeString(fileName);
        ParcelUtils.writeNullableLong(dest, fileSize);
        dest.writeString(underlyingType);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeInt((imageWidth == null) ? 0 : imageWidth);
        dest.writeInt((imageHeight == null) ? 0 : imageHeight);
        dest.writeString(duration);
    }

    /**
     * Keys use the creator constructor's JSON property names. attachment_id, url and url_type are
     * always put, even when null, while the other fields are left out when null.
     */
    @Override
    public Map<String, Object> toJsonMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("attachment_id", attachmentId);
        map.put("url", url);
        map.put("url_type", urlType);
        if (title != null)
            map.put("title", title);
        if (fileName != null)
            map.put("file_name", fileName);
        if (fileSize != null)
            map.put("file_size", fileSize);
        if (underlyingType != null)
            map.put("underlying_type", underlyingType);
        if (description != null)
            map.put("description", description);
        if (image != null)
            map.put("image", image);
        if (imageWidth != null)
            map.put("image_width", imageWidth);
        if (imageHeight != null)
            map.put("image_height", imageHeight);
        if (duration != null)
            map.put("duration", duration);
        return map;
    }
}
