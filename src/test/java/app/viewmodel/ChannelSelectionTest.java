/*
 * Writes two Channel selections around the Closed singleton into one parcel and reads them back in
 * the same order through each type's CREATOR.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The channel selection that the navigation hands between screens survives a parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelSelectionTest {

    @Test
    public void aChannelAndTheClosedStateReadBackFromAParcel() {
        Parcel parcel = Parcel.obtain();
        new ChannelSelection.Channel(42L, true).writeToParcel(parcel, 0);
        ChannelSelection.Closed.INSTANCE.writeToParcel(parcel, 0);
        new ChannelSelection.Channel(43L, false).writeToParcel(parcel, 0);
        // The parcel must be rewound to the start before the CREATORs read back in write order.
        parcel.setDataPosition(0);

        assertEquals(new ChannelSelection.Channel(42L, true), ChannelSelection.Channel.CREATOR.createFromParcel(parcel));
        // Closed reads back as the very same INSTANCE, while each Channel equals a new Channel
        // built from the same values.
        assertSame(ChannelSelection.Closed.INSTANCE, ChannelSelection.Closed.CREATOR.createFromParcel(parcel));
        assertEquals(new ChannelSelection.Channel(43L, false), ChannelSelection.Channel.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
