/*
 * Holds an immutable contact row with its own id, a contact id, display name, email and an
 * optional photo URI. It can be read from a cursor whose columns follow the contacts-provider
 * naming, or round-tripped through a Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.zallano.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Contact implements Parcelable {
    public final long id;
    public final long contactId;
    public final String name;
    public final String email;
    public final Uri photo;

    public Contact(long id, long contactId, String name, String email, Uri photo) {
        this.id = id;
        this.contactId = contactId;
        this.name = name;
        this.email = email;
        this.photo = photo;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "id=" + id +
                ", contactId=" + contactId +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", photo=" + photo +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.contactId);
        dest.writeString(this.name);
        dest.writeString(this.email);
        // The photo URI is written as a Parcelable, and a null photo is allowed. It is read back
        // with Uri's class loader in the Parcel constructor.
        dest.writeParcelable(this.photo, flags);
    }

    /**
     * The cursor must expose "_id", "contact_id", "display_name", "data1" and "photo_thumb_uri",
     * or getColumnIndexOrThrow throws. The generic "data1" column is read as the email.
     */
    public Contact(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        this.contactId = cursor.getLong(cursor.getColumnIndexOrThrow("contact_id"));
        this.name = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
        this.email = cursor.getString(cursor.getColumnIndexOrThrow("data1"));
        String photoUri = cursor.getString(cursor.getColumnIndexOrThrow("photo_thumb_uri"));
        // A null or empty thumbnail string yields no photo instead of an empty Uri.
        this.photo = TextUtils.isEmpty(photoUri) ? null : Uri.parse(photoUri);
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel source) {
            return new Contact(source);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public Contact(Parcel in) {
        this.id = in.readLong();
        this.contactId = in.readLong();
        this.name = in.readString();
        this.email = in.readString();
        this.photo = in.readParcelable(Uri.class.getClassLoader());
    }
}
