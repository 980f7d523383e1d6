package app.util4;

import android.os.Parcel;

import com.zallano.util.ParcelUtils;

import java.util.Date;

/**
 * Helpers of the app/ models and screens. The parcel helpers are those of com.zallano.util.ParcelUtils.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static boolean readBooleanCompat(Parcel parcel) {
        return ParcelUtils.INSTANCE.readBooleanCompat(parcel);
    }

    public static void writeBooleanCompat(Parcel parcel, boolean value) {
        ParcelUtils.INSTANCE.writeBooleanCompat(parcel, value);
    }

    public static Long readLongObject(Parcel parcel) {
        return ParcelUtils.INSTANCE.readNullableLong(parcel);
    }

    public static void writeLongObject(Parcel parcel, Long value) {
        ParcelUtils.INSTANCE.writeNullableLong(parcel, value);
    }

    public static Date readDate(Parcel parcel) {
        return ParcelUtils.INSTANCE.readDate(parcel);
    }

    public static void writeDate(Parcel parcel, Date date) {
        ParcelUtils.INSTANCE.writeDate(parcel, date);
    }
}
