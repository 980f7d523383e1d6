/*
 * DetailedError carries a server-supplied detail string next to the code and message, and parcels
 * as code, message, detail. ApiError.CREATOR rebuilds it through the (code, Parcel) constructor
 * for zero or positive codes.
 */
package app.model;

import android.os.Parcel;

import kotlin.jvm.internal.Intrinsics;

public final class DetailedError extends ApiError {

    public final String detail;

    public DetailedError(int code, String message, String detail) {
        super(code, message, null);
        this.detail = detail;
    }

    /** The error id of the server (detail) under the name the sync requests read it by. */
    public String getErrorId() {
        return detail;
    }

    @Override public void writeToParcel(final Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        dest.writeString(this.message);
        dest.writeString(this.detail);
    }

    public DetailedError(int code, Parcel parcel) {
        // ApiError.CREATOR has already consumed the code, and left-to-right evaluation reads the
        // message before the detail, matching writeToParcel; a null for either one throws
        // IllegalStateException.
        this(code, readRequiredString(parcel), readRequiredString(parcel));
    }

    private static String readRequiredString(Parcel parcel) {
        String value = parcel.readString();
        if (value == null) {
            throw new IllegalStateException("Required value was null.".toString());
        }
        return value;
    }

}
