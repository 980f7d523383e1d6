/*
 * Pairs a wall-clock reading in microseconds with a System.nanoTime reading. Elapsed time is
 * measured on the nanoTime values, while the wall value is kept alongside. Both longs round-trip
 * through a Parcel in the same order.
 */
package app.timing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class Timestamp implements Parcelable
{
    public long   wallClockMicros;
    public long nanos;
    public static final android.os.Parcelable.Creator<app.timing.Timestamp> CREATOR = new android.os.Parcelable.Creator() {

        public app.timing.Timestamp createFromParcel(android.os.Parcel parcel)
        {
            return new app.timing.Timestamp(parcel);
        }

        public app.timing.Timestamp[] newArray(int i)
        {
            return new app.timing.Timestamp[i];
        }

    };

    public Timestamp()
    {
        // System.currentTimeMillis() - difference between current time and midnight, January 1, 1970
        wallClockMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        // nanoTime has an arbitrary origin, so this value is meaningful only in differences with
        // other nanoTime readings.
        nanos = System.nanoTime();
    }

    public Timestamp(long micros)
    {
        wallClockMicros = micros;
        // Here nanos is the given micros times 1000 (5 gives 5000), not a nanoTime reading.
        nanos = TimeUnit.MICROSECONDS.toNanos(micros);
    }

    /**
     * Reads in the order writeToParcel writes: wall micros first, then nanos.
     */
    private Timestamp(Parcel parcel) {
        wallClockMicros = parcel.readLong();
        nanos = parcel.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public long elapsedMicros()
    {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime() - nanos);
    }

    public long elapsedMicrosSince(Timestamp timestamp) {
        // Positive when the argument was taken later; this.nanos 1000 and argument nanos 4000 give
        // 3 microseconds, with the fraction truncated.
        return TimeUnit.NANOSECONDS.toMicros(timestamp.nanos - nanos);
    }

    public void reset()
    {
        wallClockMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        nanos = System.nanoTime();
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeLong(wallClockMicros);
        parcel.writeLong(nanos);
    }

}
