/*
 * Exercises the sync ticket from three sides. SyncRequest.Builder produces a SyncTicket, and
 * replaceId rewrites one id of a given type. The SyncTicket constructor reads a sync_tasks row
 * from a cursor, parsing its extras JSON through a Jackson ObjectMapper.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.MatrixCursor;

import app.model.DetailedError;
import app.model.FileTooBigError;
import app.model.JobState;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sync ticket: how it is built, read back from sync_tasks, and how its ids follow a server id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncRequestTest {

    @Test
    public void builtTicketWaitsAndKeepsItsStartingState() {
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.posts_save", 1);
        builder.setWorkspaceId(10).setChannelId(20).setPostId(30);
        // Sensitive extras are read back with getExtra like any other extra.
        builder.putSensitiveString("password", "secret");
        SyncRequest ticket = builder.build();

        assertTrue(ticket instanceof SyncTicket);
        assertSame(JobState.WAITING, ticket.state);
        // A freshly built ticket starts WAITING, and initialState records that starting state.
        assertSame(JobState.WAITING, ticket.initialState);
        assertEquals("secret", ticket.getExtra("password"));
        assertEquals(30, ticket.postId);

        // A ticket loaded in another state keeps that state as its starting one.
        SyncTicket loaded = new SyncTicket(1L, "sync.inbox_get", 2, new HashMap<>(), 1, -1, -1, -1, -1, -1, -1,
                JobState.FAIL, 3, null, JobState.POSTPONE);
        // The last constructor argument sets initialState, independent of the FAIL state passed
        // earlier.
        assertSame(JobState.POSTPONE, loaded.initialState);
    }

    @Test
    public void replaceIdChangesOnlyTheMatchingIdOfItsType() {
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.comments_add", 1);
        builder.setWorkspaceId(1).setChannelId(-5).setPostId(-5);
        SyncRequest ticket = builder.build();

        // Type 3 selects the post id: postId goes from -5 to 77, while channelId, holding the same
        // -5, is left alone.
        ticket.replaceId(3, -5, 77);

        assertEquals(77, ticket.postId);
        assertEquals(-5, ticket.channelId);
        // No post id equals -6 any more, so this call changes nothing and postId stays 77.
        ticket.replaceId(3, -6, 99);
        assertEquals(77, ticket.postId);
    }

    @Test
    public void storedRowReadsBackWithItsExtrasAndError() throws Exception {
        // These are the column names the cursor constructor reads; task_state holds a JobState
        // ordinal and extras holds a JSON object.
        String[] columns = {"_id", "action", "priority", "extras", "workspace_id", "channel_id", "post_id", "comment_id",
                "conversation_id", "message_id", "group_id", "task_state", "retry_count", "error_code", "error_string",
                "error_id"};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Error code -9 with no error strings reads back as the FileTooBigError singleton.
        cursor.addRow(new Object[]{5L, "sync.posts_get", 0, "{\"older_than\":12}", 1L, 2L, -1L, -1L, -1L, -1L, -1L,
                JobState.POSTPONE.ordinal(), 4, -9, null, null});
        // Code 104 with an error_id becomes a DetailedError whose detail is that id.
        cursor.addRow(new Object[]{6L, "sync.posts_add", 1, "{}", 1L, 2L, 3L, -1L, -1L, -1L, -1L,
                JobState.FAIL.ordinal(), 1, 104, "not allowed", "abc"});
        // A null error_code yields no error at all.
        cursor.addRow(new Object[]{7L, "sync.login", 1, "{}", -1L, -1L, -1L, -1L, -1L, -1L, -1L,
                JobState.WAITING.ordinal(), 0, null, null, null});
        ObjectMapper mapper = new ObjectMapper();

        cursor.moveToFirst();
        SyncTicket tooBig = new SyncTicket(mapper, cursor);
        cursor.moveToNext();
        SyncTicket refused = new SyncTicket(mapper, cursor);
        cursor.moveToNext();
        SyncTicket clean = new SyncTicket(mapper, cursor);

        // Jackson parses the extras JSON, and the cast to Number avoids depending on which boxed
        // type it picks for older_than.
        assertEquals(12, ((Number) tooBig.getExtra("older_than")).intValue());
        assertSame(JobState.POSTPONE, tooBig.state);
        assertEquals(4, tooBig.retryCount);
        assertSame(FileTooBigError.INSTANCE, tooBig.error);
        assertTrue(refused.error instanceof DetailedError);
        assertEquals(104, refused.error.code);
        assertEquals("abc", ((DetailedError) refused.error).detail);
        assertNull(clean.error);
    }
}
