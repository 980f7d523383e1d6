/*
 * ApiError is the base for API failures that carry a numeric code and a message, and it
 * round-trips through a Parcel keyed on that code. The parcel always begins with the code;
 * subclasses that carry more data write it after calling super.writeToParcel. CREATOR reads the
 * code first: codes -1 to -9 return a shared singleton without reading more, other negative codes
 * build a GeneralError, and zero or positive codes build a DetailedError, which reads the rest of
 * the payload.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

// @formatter:off
public abstract class ApiError implements Parcelable {

    public final int code;
    public final String message;

    /**
     * The marker parameter carries no data; subclasses pass null.
     */
    public ApiError(int code, String message, DefaultConstructorMarker marker) {
        this.code = code;
        this.message = message;
    }

    @Override public String toString() {
        return "error[" + code + "]: " + message;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Only the code is written here, because the singleton errors can be rebuilt from their code
     * alone and their message is fixed.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.code);
    }

    public static final Parcelable.Creator<ApiError> CREATOR = new Parcelable.Creator() {
        public ApiError createFromParcel(Parcel parcel) {
            ApiError failure;
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The code is read before anything else, and it alone decides which type reads the
            // remaining bytes.
            int code = parcel.readInt();
            switch (code) {
                case -1:
                    failure = InternalError.INSTANCE;
                    break;
                case -2:
                    failure = TimeoutError.INSTANCE;
                    break;
                case -3:
                    failure = NullApiResponse.INSTANCE;
                    break;
                case -4:
                    failure = NullBatchedApiError.INSTANCE;
                    break;
                case -5:
                    failure = UnparsableResponseError.INSTANCE;
                    break;
                case -6:
                    failure = BatchParseError.INSTANCE;
                    break;
                case -7:
                    failure = ParseError.INSTANCE;
                    break;
                case -8:
                    failure = ApiParseError.INSTANCE;
                    break;
                case -9:
                    failure = FileTooBigError.INSTANCE;
                    break;
                // For example, code 404 reads a message and a detail into a DetailedError, while
                // code -10 is handed to GeneralError to read its own payload.
                default:
                    // negative codes carry an GeneralError payload, all others a DetailedError
                    kotlin.reflect.KClass type = code < 0 ? Reflection.getOrCreateKotlinClass(GeneralError.class) : Reflection.getOrCreateKotlinClass(DetailedError.class);
                    if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(GeneralError.class))) {
                        failure = new GeneralError(code, parcel);
                        break;
                    } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(DetailedError.class))) {
                        failure = new DetailedError(code, parcel);
                        break;
                    } else {
                        throw new IllegalArgumentException(Intrinsics.stringPlus("unsupported error type: ", type));
                    }
            }
            return failure;
        }

        public Object[] newArray(int size) {
            return new ApiError[size];
        }
    };
}
