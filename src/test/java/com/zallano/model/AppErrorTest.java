/*
 * Checks that AppError subclasses survive a parcel round trip, which intent extras depend on.
 * roundTrip writes the error with writeParcelable, rewinds the parcel and reads it back with
 * AppError's class loader. Singletons must come back as the same instance, and general and API
 * errors must keep their code, message and error id. A constructor check pins the rule that
 * general errors take only negative codes.
 */
package com.zallano.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Errors travel in intent extras: each kind comes back from a parcel as it went in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppErrorTest {

    private static AppError roundTrip(AppError error) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(error, 0);
            // Rewinding is required because reading starts at the current position, which is at
            // the end after writing.
            parcel.setDataPosition(0);
            return parcel.readParcelable(AppError.class.getClassLoader());
        } finally {
            // The parcel goes back to the pool even if reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void fixedErrorsComeBackAsTheSameInstance() {
        // assertSame, not equals: the singletons must be restored as the very INSTANCE objects.
        assertSame(TimeoutAppError.INSTANCE, roundTrip(TimeoutAppError.INSTANCE));
        assertSame(NetworkNotFoundAppError.INSTANCE, roundTrip(NetworkNotFoundAppError.INSTANCE));
        assertSame(CancelAppError.INSTANCE, roundTrip(CancelAppError.INSTANCE));
    }

    @Test
    public void negativeCodesAreGeneralErrorsAndOthersApiErrors() {
        AppError general = roundTrip(new GeneralAppError(-42, "disk full"));
        assertTrue(general instanceof GeneralAppError);
        assertEquals(-42, general.code);
        assertEquals("disk full", general.message);

        AppError api = roundTrip(new ApiAppError(110, "channel not found", "e-1"));
        assertTrue(api instanceof ApiAppError);
        assertEquals(110, api.code);
        assertEquals("channel not found", api.message);
        assertEquals("e-1", ((ApiAppError) api).errorId);
    }

    @Test(expected = IllegalStateException.class)
    public void generalErrorsRejectNonNegativeCodes() {
        new GeneralAppError(5, "not general");
    }
}
