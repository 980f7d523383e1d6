/*
 * Holds one email contact row, either read from a Cursor by contact-provider column names or
 * passed in directly, and carries it across Android parcels. writeToParcel and the Parcel
 * constructor use the same field order, and every field is final, so an instance does not change
 * after construction.
 */
package app.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Contact implements Parcelable {

    public final long rowId;
    public final long contactId;
    public final String displayName;
    public final String email;
    public final Uri photoUri;

    /**
     * Each getColumnIndexOrThrow throws IllegalArgumentException if the query did not select that
     * column.
     */
    public Contact(Cursor cursor) {
        rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"));
        displayName = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
        // The email comes from the generic data1 column of the row.
        email = cursor.getString(cursor.getColumnIndexOrThrow("data1"));

        String uri = cursor.getString(cursor.getColumnIndexOrThrow("photo_thumb_uri"));
        // A null or empty photo_thumb_uri gives a null photoUri rather than a parse of an empty
        // string.
        photoUri = TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public Contact(long rowId, long contactId, String displayName, String email, Uri photoUri) {
        this.rowId = rowId;
        this.contactId = contactId;
        this.displayName = displayName;
        this.email = email;
        this.photoUri = photoUri;
    }

    @Override
    public String toString() {
        // Wraps displayName and email in single quotes so empty or padded values stay visible in
        // the output.
        return new StringBuilder().append("Contact")
                .append("{")
                .append("id")
                .append('=')
                .append(rowId)
                .append(", ")
                .append("contactId")
                .append('=')
                .append(contactId)
                .append(", ")
                .append("name")
                .append('=')
                .append('\'')
                .append(displayName)
                .append('\'')
                .append(", ")
                .append("email")
                .append('=')
                .append('\'')
                .append(email)
                .append('\'')
                .append(", ")
                .append("photo")
                .append('=')
                .append(photoUri)
                .append('}')
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rowId);
        dest.writeLong(contactId);
        dest.writeString(displayName);
        dest.writeString(email);
        // photoUri may be null; writeParcelable records that and readParcelable returns null on
        // the way back.
        dest.writeParcelable(photoUri, flags);
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them; photoUri is loaded with Uri's class
     * loader.
     */
    public Contact(Parcel in) {
        rowId = in.readLong();
        contactId = in.readLong();
        displayName = in.readString();
        email = in.readString();
        photoUri = (Uri) in.readParcelable(Uri.class.getClassLoader());
    }

}
