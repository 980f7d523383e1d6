/*
 * Pairs a content Uri with a path string and carries both across a Parcel. Reading back requires
 * both values, and the Parcel constructor throws IllegalStateException if either is null. equals
 * and hashCode use both fields, so two targets match only when the Uri and the path both match.
 */
package app.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UploadTarget implements Parcelable {

    public static final Creator CREATOR = new Creator(null);

    public final Uri uri;

    public final String path;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Uri is written as a Parcelable and read back with Uri's class loader, then the path
        // follows; the Parcel constructor reads them in that order.
        dest.writeParcelable( uri , flags);
        dest.writeString(     path        );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UploadTarget(Uri uri, String path) {
        this.uri  = uri;
        this.path = path;
    }

    public UploadTarget(Parcel parcel) {
        Parcelable parcelable = parcel.readParcelable(Uri.class.getClassLoader());
        if (parcelable == null) {
            throw new IllegalStateException("Required value was null.");
        }
        Uri uri = (Uri) parcelable;
        String path = parcel.readString();
        if (path == null) {
            throw new IllegalStateException("Required value was null.");
        }
        this.uri  = uri;
        this.path = path;
    }

    public static final class Creator implements Parcelable.Creator {

        public Creator(DefaultConstructorMarker marker) {
        }

        @Override
        public UploadTarget createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, so its null checks apply to every unparceled
            // target.
            return new UploadTarget(parcel);
        }

        @Override
        public UploadTarget[] newArray(int size) {
            return new UploadTarget[size];
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UploadTarget)) return false;

        UploadTarget target = (UploadTarget) o;

        if (!Intrinsics.areEqual(uri , target.uri )  )  return  false ;
        if (!Intrinsics.areEqual(path, target.path)        )  return  false ;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        // Calls hashCode on both fields directly, so uri and path must be non-null; the result is
        // 31 * uri hash + path hash.
        result = uri .hashCode()     ;
        result = 31 * result + path.hashCode();
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb;
        sb  = new StringBuilder()                 ;
        sb .append("UploadTarget(uri=" );
        sb .append(this     .uri    );
        sb .append(", "             );
        sb .append("path="          );
        sb .append(this     .path   );
        sb .append(')'              );
        return     sb.toString();
    }


}
