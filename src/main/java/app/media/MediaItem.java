/*
 * Models one image or video row from the device media store. Each subclass reads its columns from
 * a cursor row, builds a content URI from the row id, and publishes the content URI and projection
 * that a query needs. Both share the id and date_modified columns through baseProjection, and
 * equality compares every field by value.
 */
package app.media;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.util5.AppUtils;

import java.util.Arrays;

public abstract class MediaItem {
  /**
   * These are the columns every media query asks for; each subclass's projection starts with these
   * two and appends its own.
   */
  public static final String[] baseProjection = new String[] {
    "_id",
    "date_modified"
  };

  public abstract long getId();

  public abstract long getDateModified();

  public abstract Uri getUri();

  public static final class ImageItem extends MediaItem {
    public static final ImageItem DEFAULT = null;

    public final long id;
    public final long dateModified;
    public final int width;
    public final int height;
    public final Uri uri;

    /**
     * Expects the cursor on a row holding the columns in ImageItem.projection. The URI is the
     * image collection URI with the id appended as a path segment, so id 42 gives that URI plus
     * "/42".
     */
    public ImageItem(Cursor cursor) {
      long id = AppUtils.getLongColumn(cursor, "_id");
      long date = AppUtils.getLongColumn(cursor, "date_modified");
      int width = AppUtils.getIntColumn(cursor, "width");
      int height = AppUtils.getIntColumn(cursor, "height");

      Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      Uri uri = Uri.withAppendedPath(contentUri, String.valueOf(id));

      this.id = id;
      this.dateModified = date;
      this.width = width;
      this.height = height;
      this.uri = uri;
    }

    @Override
    public long getId() {
      return id;
    }

    @Override
    public long getDateModified() {
      return dateModified;
    }

    @Override
    public Uri getUri() {
      return uri;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof ImageItem)) return false;

      ImageItem that = (ImageItem) obj;
      if (this.id != that.id) return false;
      if (this.dateModified != that.dateModified) return false;
      if (this.width != that.width) return false;
      if (this.height != that.height) return false;
      if (!this.uri.equals(that.uri)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Each long is folded to an int by xoring its high and low 32 bits, and the fields are
      // combined with the multiplier 31. Items that agree on every field, as equals requires, get
      // equal hashes.
      int result = (int) (id ^ (id >>> 32));
      result = 31 * result + (int) (dateModified ^ (dateModified >>> 32));
      result = 31 * result + width;
      result = 31 * result + height;
      result = 31 * result + uri.hashCode();
      return result;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Image(");
      sb.append("id=").append(id);
      sb.append(", date=").append(dateModified);
      sb.append(", width=").append(width);
      sb.append(", height=").append(height);
      sb.append(", uri=").append(uri);
      sb.append(')');
      return sb.toString();
    }

    public static final Uri contentUri =
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static final String[] projection;

    static {
      String[] extra = new String[] {
        "width",
        "height"
      };
      // copyOf pads the two base columns with two nulls, which the next line overwrites, giving
      // {"_id", "date_modified", "width", "height"}.
      String[] result = Arrays.copyOf(baseProjection, baseProjection.length + 2);
      System.arraycopy(extra, 0, result, baseProjection.length, 2);
      projection = result;
    }
  }

  public static final class VideoItem extends MediaItem {
    public static final Companion Companion = new Companion();

    public final long id;
    public final long dateModified;
    public final long durationSec;
    public final Uri uri;

    public VideoItem(Cursor cursor) {
      long id = AppUtils.getLongColumn(cursor, "_id");
      long date = AppUtils.getLongColumn(cursor, "date_modified");
      // The duration is divided by 1000 with integer truncation, so 90500 becomes 90.
      long dur = AppUtils.getLongColumn(cursor, "duration") / 1000;

      Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
      Uri uri = Uri.withAppendedPath(contentUri, String.valueOf(id));

      this.id = id;
      this.dateModified = date;
      this.durationSec = dur;
      this.uri = uri;
    }

    @Override
    public long getId() {
      return id;
    }

    @Override
    public long getDateModified() {
      return dateModified;
    }

    @Override
    public Uri getUri() {
      return uri;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) return true;
      if (!(obj instanceof VideoItem)) return false;

      VideoItem that = (VideoItem) obj;
      if (this.id != that.id) return false;
      if (this.dateModified != that.dateModified) return false;
      if (this.durationSec != that.durationSec) return false;
      if (!this.uri.equals(that.uri)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      int result = (int) (id ^ (id >>> 32));
      result = 31 * result + (int) (dateModified ^ (dateModified >>> 32));
      result = 31 * result + (int) (durationSec ^ (durationSec >>> 32));
      result = 31 * result + uri.hashCode();
      return result;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("Video(");
      sb.append("id=").append(id);
      sb.append(", date=").append(dateModified);
      sb.append(", durationInSec=").append(durationSec);
      sb.append(", uri=").append(uri);
      sb.append(')');
      return sb.toString();
    }

    public static final Uri contentUri =
      MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    public static final String[] projection;

    static {
      int length = baseProjection.length;
      // Gives {"_id", "date_modified", "duration"} once the padded null slot is filled on the next
      // line.
      String[] result = Arrays.copyOf(baseProjection, length + 1);
      result[length] = "duration";
      projection = result;
    }

    public static final class Companion {
    }
  }
}
