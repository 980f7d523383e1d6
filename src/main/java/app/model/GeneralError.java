/*
 * API error whose negative code and message come from the caller. Its parcel form adds the message
 * after the base fields.
 */
package app.model;

import android.os.Parcel;

import kotlin.jvm.internal.Intrinsics;

public final class GeneralError extends ApiError {
    public GeneralError(int n, String string) {
        super(n, string, null);
        boolean bl = false;
        // A code of zero or above throws IllegalStateException after the base constructor has run,
        // so -1 passes but 0 throws.
        if (n < 0) {
            bl = true;
        }
        if (bl) {
            return;
        }
        string = "general error code should be negative";
        throw new IllegalStateException(string.toString());
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        Intrinsics.checkNotNullParameter(parcel, "dest");
        super.writeToParcel(parcel, n);
        parcel.writeString(this.message);
    }

    public GeneralError(int n, Parcel parcel) {
        // Only the message is read here and the code is passed in, so the parcel must be
        // positioned at the string that writeToParcel appended.
        this(n, requireValue(parcel.readString()));
    }

    private static String requireValue(String string) {
        if (string == null) {
            throw new IllegalStateException("Required value was null.");
        }
        return string;
    }
}
