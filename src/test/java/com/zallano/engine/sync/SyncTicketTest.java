package com.zallano.engine.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sync tickets: the ids they target, their extras, and the swap of a temporary id for the server's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncTicketTest {

    private static SyncTicket ticket(long postId) {
        SyncTicket.Builder builder = SyncTicket.newBuilder("sync.posts_add", 1);
        builder.workspaceId(1L).channelId(2L).postId(postId);
        builder.putLong("object_index", 5L);
        builder.putSensitiveString("title", null);
        return builder.build();
    }

    private static SyncTicket plain(long postId) {
        SyncTicket.Builder builder = SyncTicket.newBuilder("sync.posts_add", 1);
        builder.workspaceId(1L).channelId(2L).postId(postId);
        builder.putLong("object_index", 5L);
        return builder.build();
    }

    @Test
    public void temporaryIdIsReplacedOnlyWhereItMatches() {
        SyncTicket ticket = ticket(-42L);

        ticket.replaceId(3, -99L, 100L);
        assertEquals(-42L, ticket.postId);

        ticket.replaceId(3, -42L, 100L);
        assertEquals(100L, ticket.postId);
        // Type 2 is the channel: the post id is no channel id, so nothing changes.
        ticket.replaceId(2, 100L, 7L);
        assertEquals(2L, ticket.channelId);
    }

    @Test
    public void extrasAndEqualityIgnoreTheTicketsOwnId() {
        SyncTicket first = ticket(-42L);

        assertEquals(5L, (long) first.<Long>getExtra("object_index"));
        // A sensitive value that is null is still there, and reads back as null.
        assertTrue(first.hasExtra("title"));
        assertNull(first.getExtra("title"));
        // Equality compares action, target ids and extras (a SensitiveValue compares by identity).
        assertEquals(plain(-42L), plain(-42L));
        assertNotEquals(plain(-42L), plain(-43L));
    }
}
