/*
 * Describes a parcelable navigation destination: no channel, all channels, or one channel by id.
 * The two targets without an id write a single int marker and return their shared INSTANCE when
 * read, so a round trip yields the same object. ChannelTarget writes only its id and compares,
 * hashes and prints by it.
 */
package app.ui.common;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class NavigationTarget implements Parcelable {
    public static final class NoChannelTarget extends NavigationTarget {
        public static final NoChannelTarget INSTANCE = new NoChannelTarget();

        public static final Parcelable.Creator<NoChannelTarget> CREATOR = new Creator<NoChannelTarget>() {
            @Override
            public NoChannelTarget createFromParcel(Parcel parcel) {
                // Consumes the int that writeToParcel wrote, so the parcel stays aligned for
                // whatever is read after it.
                parcel.readInt();
                return INSTANCE;
            }

            @Override
            public NoChannelTarget[] newArray(int i) {
                return new NoChannelTarget[i];
            }
        };

        public NoChannelTarget() {}

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(1);
        }
    }

    public static final class AllChannelsTarget extends NavigationTarget {
        public static final AllChannelsTarget INSTANCE = new AllChannelsTarget();

        public static final Parcelable.Creator<AllChannelsTarget> CREATOR = new Creator<AllChannelsTarget>() {
            @Override
            public AllChannelsTarget createFromParcel(Parcel parcel) {
                parcel.readInt();
                return INSTANCE;
            }

            @Override
            public AllChannelsTarget[] newArray(int i) {
                return new AllChannelsTarget[i];
            }
        };

        public AllChannelsTarget() {}

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(1);
        }
    }

    public static final class ChannelTarget extends NavigationTarget {
        /**
         * Builds a new instance from the single long written by writeToParcel; unlike the other
         * two targets, it is not shared.
         */
        public static final Parcelable.Creator<ChannelTarget> CREATOR = new Creator<ChannelTarget>() {
            @Override
            public ChannelTarget createFromParcel(Parcel parcel) {
                return new ChannelTarget(parcel.readLong());
            }

            @Override
            public ChannelTarget[] newArray(int i) {
                return new ChannelTarget[i];
            }
        };
        public final long channelId;

        public ChannelTarget(long channelId) {
            this.channelId = channelId;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Equal only to a ChannelTarget with the same channelId; e.g. ChannelTarget(7) equals any
         * other ChannelTarget(7).
         */
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ChannelTarget) {
                    if (this.channelId == ((ChannelTarget) obj).channelId) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        public int hashCode() {
            long id = this.channelId;
            // Folds the 64-bit id into an int the way Long.hashCode does, so equal ids always hash
            // alike.
            return (int) (id ^ (id >>> 32));
        }

        public String toString() {
            return "Channel(channelId=" + this.channelId + ')';
        }

        public void writeToParcel(Parcel parcel, int flags) {
            // The id is the only field written, matching the single readLong in CREATOR.
            parcel.writeLong(this.channelId);
        }
    }

    public NavigationTarget() {}
}
