/*
 * Models a channel selection as a Parcelable hierarchy: Channel carries a channel id and a joined
 * flag, while Closed, Empty, Hidden, Idle and Unselected are stateless singletons. Each subclass
 * has its own CREATOR, whose createFromParcel reads exactly what writeToParcel writes: a long then
 * an int for Channel, and one placeholder int for each singleton. The singleton creators return
 * the shared INSTANCE, so a restored value is the same object as before and reference comparison
 * keeps working. No subclass writes a tag naming its kind, so data must be read back with the
 * CREATOR of the class that wrote it.
 */
package app.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ChannelSelection implements Parcelable {

    /**
     * The marker argument is ignored, and every subclass constructor passes null to it, so this
     * behaves like the no-argument constructor.
     */
    public ChannelSelection(DefaultConstructorMarker defaultConstructorMarker) {
    }

    public static final class Channel extends ChannelSelection {
        public final long channelId;
        /**
         * Parcelled as an int, 1 for true and 0 for false; equals and hashCode both include it.
         */
        public final boolean joined;
        public static final Creator<Channel> CREATOR;

        static {
            // Reads the fields in the order writeToParcel writes them, long before int; swapping
            // the order on either side would misread the parcel. Any nonzero int reads back as
            // joined.
            final class ChannelCreator implements Parcelable.Creator {
                @Override
                public Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                    return new Channel(parcel.readLong(), parcel.readInt() != 0);
                }

                @Override
                public Object[] newArray(int i) {
                    return new Channel[i];
                }
            }
            CREATOR = new ChannelCreator();
        }

        public Channel(long j, boolean z) {
            super(null);
            this.channelId = j;
            this.joined = z;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two Channels are equal only when both the id and the flag match, so Channel(7, true) and
         * Channel(7, false) are different values.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Channel)) {
                return false;
            }
            Channel channel = (Channel) obj;
            if (this.channelId != channel.channelId) {
                return false;
            }
            return this.joined == channel.joined;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into 32 bits by xoring its halves, then mixes in the flag; for
            // channelId 5 and joined true this gives (5 ^ 0) * 31 + 1 = 156. It uses the same two
            // fields as equals, so equal Channels hash alike.
            int i = ((int) (this.channelId ^ (this.channelId >>> 32))) * 31 + (this.joined ? 1 : 0);
            return i;
        }

        @Override
        public String toString() {
            // The flag is labelled isJoined here, although the field is named joined.
            return "Channel(channelId=" + this.channelId + ", isJoined=" + this.joined + ')';
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Throws when the parcel is null; the flags argument is not used.
            Intrinsics.checkParameterIsNotNull(parcel, "out");
            parcel.writeLong(this.channelId);
            parcel.writeInt(this.joined ? 1 : 0);
        }
    }

    public static final class Closed extends ChannelSelection {
        /**
         * The object every Closed creator call returns. The constructor is public, so other
         * instances can be built, and they are not equal to this one because equals is not
         * overridden.
         */
        public static final Closed INSTANCE = new Closed();
        public static final Creator<Closed> CREATOR;

        static {
            final class ClosedCreator implements Parcelable.Creator {
                @Override
                public Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                    // Consumes the placeholder int so the parcel position moves past what
                    // writeToParcel wrote; its value is not checked.
                    parcel.readInt();
                    return Closed.INSTANCE;
                }

                @Override
                public Object[] newArray(int i) {
                    return new Closed[i];
                }
            }
            CREATOR = new ClosedCreator();
        }

        public Closed() {
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkParameterIsNotNull(parcel, "out");
            // Writes the one placeholder int that the creator reads and discards, so both sides
            // agree on the layout.
            parcel.writeInt(1);
        }
    }

    /**
     * Same parcel layout and restore as Closed: one placeholder int out, one int read back,
     * INSTANCE returned.
     */
    public static final class Empty extends ChannelSelection {
        public static final Empty INSTANCE = new Empty();
        public static final Creator<Empty> CREATOR;

        static {
            final class EmptyCreator implements Parcelable.Creator {
                @Override
                public Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                    parcel.readInt();
                    return Empty.INSTANCE;
                }

                @Override
                public Object[] newArray(int i) {
                    return new Empty[i];
                }
            }
            CREATOR = new EmptyCreator();
        }

        public Empty() {
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkParameterIsNotNull(parcel, "out");
            parcel.writeInt(1);
        }
    }

    /**
     * Parcelled like Closed and Empty, and restored to its shared INSTANCE.
     */
    public static final class Hidden extends ChannelSelection {
        public static final Hidden INSTANCE = new Hidden();
        public static final Creator<Hidden> CREATOR;

        static {
            final class HiddenCreator implements Parcelable.Creator {
                @Override
                public Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                    parcel.readInt();
                    return Hidden.INSTANCE;
                }

                @Override
                public Object[] newArray(int i) {
                    return new Hidden[i];
                }
            }
            CREATOR = new HiddenCreator();
        }

        public Hidden() {
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkParameterIsNotNull(parcel, "out");
            parcel.writeInt(1);
        }
    }

    /**
     * Parcelled like the other singletons; the creator discards the placeholder int and returns
     * INSTANCE.
     */
    public static final class Idle extends ChannelSelection {
        public static final Idle INSTANCE = new Idle();
        public static final Creator<Idle> CREATOR;

        static {
            final class IdleCreator implements Parcelable.Creator {
                @Override
                public Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                    parcel.readInt();
                    return Idle.INSTANCE;
                }

                @Override
                public Object[] newArray(int i) {
                    return new Idle[i];
                }
            }
            CREATOR = new IdleCreator();
        }

        public Idle() {
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkParameterIsNotNull(parcel, "out");
            parcel.writeInt(1);
        }
    }

    /**
     * Parcelled like the other singletons, so restoring a parcelled Unselected yields INSTANCE.
     */
    public static final class Unselected extends ChannelSelection {
        public static final Unselected INSTANCE = new Unselected();
        public static final Creator<Unselected> CREATOR;

        static {
            final class UnselectedCreator implements Parcelable.Creator {
                @Override
                public Object createFromParcel(Parcel parcel) {
                    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                    parcel.readInt();
                    return Unselected.INSTANCE;
                }

                @Override
                public Object[] newArray(int i) {
                    return new Unselected[i];
                }
            }
            CREATOR = new UnselectedCreator();
        }

        public Unselected() {
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkParameterIsNotNull(parcel, "out");
            parcel.writeInt(1);
        }
    }

    public ChannelSelection() {
    }
}
