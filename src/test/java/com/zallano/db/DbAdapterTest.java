/*
 * Runs ChatRepository on a Robolectric SQLite database and checks that what its upsert, mark and
 * delete methods write comes back through its query methods. open builds a new repository before
 * each test; the lambda passed in counts sign-out calls in signOuts. Helpers build posts and
 * conversations with the same fixed ids, so queries scoped to workspace 10 find them. Cursors are
 * read and closed through readPost and readLong. Posts written as com.zallano.model.Post and as
 * app.model.Post land in the same rows.
 */
package com.zallano.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.model.SendStatus;

import com.zallano.model.Conversation;
import com.zallano.model.ModelState;
import com.zallano.model.Post;
import com.zallano.model.PostUnreadData;

import java.util.Arrays;
import java.util.Date;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The query layer on a real SQLite file: what the sync jobs write is what the loaders read back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbAdapterTest {

    /**
     * An array, so the lambda can increment a value it captured.
     */
    private final int[] signOuts = new int[1];
    private ChatRepository db;

    @Before
    public void open() {
        // The callback is a Kotlin function returning Unit, so the Java lambda must return
        // Unit.INSTANCE.
        db = new ChatRepository(ApplicationProvider.getApplicationContext(), () -> {
            signOuts[0]++;
            return Unit.INSTANCE;
        });
    }

    /**
     * Only id and recipients vary. Groups are fixed at {4}, and the 7 passed second comes back as
     * the sole participant.
     */
    private static Post post(long id, long[] recipients) {
        return new Post(id, 7L, 20L, 10L, "Title " + id, "Text", new Date(1000L), recipients, new long[] { 4L },
                new long[0], false, null, null, false, null, 0L);
    }

    /**
     * Returns null for an empty cursor and closes it in every case, including when the Post
     * constructor throws.
     */
    private static Post readPost(Cursor cursor) {
        try {
            return cursor.getCount() == 0 ? null : new Post(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads column 0 at the cursor's current position without moving it first, then closes the
     * cursor.
     */
    private static long readLong(Cursor cursor) {
        try {
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void upsertedPostReadsBackWithItsRecipientsAndState() {
        db.upsertPost(post(100L, new long[] { 1L, 2L }), false, ModelState.SENDING);
        // An update replaces the link rows instead of adding to them.
        db.upsertPost(post(100L, new long[] { 2L, 3L }), false, ModelState.SYNCED);

        // Recipients are sorted before comparing because the row order is not relied on; {2, 3}
        // shows the second upsert replaced {1, 2}.
        Post read = readPost(db.queryPostById(100L));
        assertEquals("Title 100", read.title);
        long[] recipients = read.recipients.clone();
        Arrays.sort(recipients);
        assertArrayEquals(new long[] { 2L, 3L }, recipients);
        assertArrayEquals(new long[] { 4L }, read.groups);
        assertArrayEquals(new long[] { 7L }, read.participants);
        assertFalse(read.unread);
        // The second upsert's SYNCED replaced SENDING, so only the SYNCED query finds the post.
        assertEquals(1, db.queryPostModelStateByIds(10L, new long[] { 100L }, ModelState.SYNCED).getCount());
        assertEquals(0, db.queryPostModelStateByIds(10L, new long[] { 100L }, ModelState.SENDING).getCount());

        db.deletePostsByIds(100L);
        assertEquals(0, db.queryPostById(100L).getCount());
        // A query with all null arguments lists every row of posts_recipients; zero rows shows the
        // delete also removed the links.
        assertEquals(0, db.query("posts_recipients", null, null, null, null, null, null, null).getCount());
    }

    @Test
    public void anAppSidePostIsStoredAsTheSameRowAndReadBackByCursorReader() {
        // Uses app.model.Post with the same constructor shape, and SendStatus in place of
        // ModelState.
        app.model.Post sent = new app.model.Post(-5L, 7L, 20L, 10L, "Draft title", "Text", new Date(1000L),
                new long[] { 1L }, new long[0], new long[0], false, null, null, false, null, 0L);
        db.upsertPost(sent, false, SendStatus.SENDING);

        app.model.Post read = CursorReader.readFirstRecord(db.queryPostById(-5L));
        assertEquals("Draft title", read.title);
        assertArrayEquals(new long[] { 1L }, read.recipients);
        // The state query's first column is the post id, here -5.
        assertEquals(-5L, readLong(db.queryPostModelStatesByIds(10L, new long[] { -5L }, SendStatus.SENDING)));
        // The com.zallano side sees the same row.
        assertEquals("Draft title", readPost(db.queryPostById(-5L)).title);
    }

    @Test
    public void unreadThreadsAreCountedAndReadOneByOne() {
        // Two unreads are stored, for posts 101 and 102, though only 101 exists as a post; the
        // final 7 is stored as data version one.
        db.upsertPost(post(101L, new long[0]), false, ModelState.SYNCED);
        db.upsertPostUnreads(10L, Arrays.asList(new PostUnreadData.Unread(20L, 101L, 5L, 0),
                new PostUnreadData.Unread(20L, 102L, 3L, 1)), 7L);

        // The count is 2 even though post 102 has no stored post row.
        assertEquals(2L, readLong(db.queryPostUnreadCount(10L)));
        assertEquals(7L, readLong(db.queryDataVersionOne(10L)));
        assertTrue(readPost(db.queryPostById(101L)).unread);
        assertEquals(1, db.queryMentionedPosts(10L).getCount());

        // Marking 101 read drops the count to 1, stores 8 as the new version and clears the post's
        // unread flag.
        db.markPostAsRead(10L, 20L, 101L, 8L, ModelState.SYNCED);
        assertEquals(1L, readLong(db.queryPostUnreadCount(10L)));
        assertEquals(8L, readLong(db.queryDataVersionOne(10L)));
        assertFalse(readPost(db.queryPostById(101L)).unread);
    }

    /**
     * Writes a row straight into sync_tasks through the writable database; -1 fills the ids that
     * do not apply.
     */
    private void storeTicket(long id, String action, long postId) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("action", action);
        values.put("workspace_id", 10L);
        values.put("channel_id", 20L);
        values.put("post_id", postId);
        values.put("comment_id", -1L);
        values.put("conversation_id", -1L);
        values.put("message_id", -1L);
        db.db.writable.insert("sync_tasks", values);
    }

    @Test
    public void syncTicketsComeBackInTheOrderTheyWereScheduled() {
        // Inserted as 5, 3, 9 but read back as 3, 5, 9, so the order follows _id, not insertion.
        storeTicket(5L, "sync.posts_add", 100L);
        storeTicket(3L, "sync.comments_add", 100L);
        storeTicket(9L, "sync.posts_add", 101L);

        Cursor tickets = db.querySyncTickets();
        long[] ids = new long[tickets.getCount()];
        // The loop reads the cursor where it stands, without calling moveToFirst.
        for (int i = 0; !tickets.isAfterLast(); i++, tickets.moveToNext()) {
            ids[i] = tickets.getLong(tickets.getColumnIndexOrThrow("_id"));
        }
        tickets.close();
        assertArrayEquals(new long[] { 3L, 5L, 9L }, ids);

        // A discarded post takes only its own pending add with it.
        db.deleteSyncTask("sync.posts_add", 10L, 20L, 100L, -1L, -1L, -1L);
        // Only ticket 5 matched. Ticket 3 has another action on the same post, and ticket 9 the
        // same action on post 101.
        assertEquals(2, db.querySyncTickets().getCount());
        db.deleteSyncTicket(3L);
        // After 3 is gone, 9 is the only ticket left.
        assertEquals(9L, readLong(db.querySyncTickets()));
    }

    private static Conversation conversation(long id, long[] users, boolean isPrivate) {
        return new Conversation(id, 10L, 7L, users, null, new long[0], new Date(1000L), new Date(2000L), 4L, 0L, isPrivate,
                false, 1L, null);
    }

    @Test
    public void aDirectConversationIsFoundByExactlyItsMembers() {
        db.upsertConversation(conversation(1L, new long[] { 7L, 8L }, true), ModelState.SYNCED);
        db.upsertConversation(conversation(2L, new long[] { 7L, 8L, 9L }, false), ModelState.SYNCED);

        // Members given as {8, 7} still find conversation 1, so member order does not matter.
        assertEquals(1L, readLong(db.findConversationWithUsers(10L, new long[] { 8L, 7L }, true)));
        assertEquals(2L, readLong(db.findConversationWithUsers(10L, new long[] { 7L, 8L, 9L }, false)));
        // {7, 9} equals neither stored member set, so nothing matches.
        assertEquals(0, db.findConversationWithUsers(10L, new long[] { 7L, 9L }, true).getCount());

        // The 3 passed here is the index queryConversationUnreadIndexes returns.
        db.markConversationUnread(10L, 1L, 3L, 5L, ModelState.SYNCED);
        assertEquals(1L, readLong(db.queryUnreadConversationCount(10L)));
        assertEquals(3L, readLong(db.queryConversationUnreadIndexes(1L)));
        db.markConversationRead(10L, 1L, 6L, ModelState.SYNCED);
        assertEquals(0L, readLong(db.queryUnreadConversationCount(10L)));
        // The 6 passed to markConversationRead is stored as data version two.
        assertEquals(6L, readLong(db.queryDataVersionTwo(10L)));
    }

    @Test
    public void anUpgradeWipesEveryTableAndTellsTheEngineAndTheSession() {
        boolean[] wiped = new boolean[1];
        db.upsertPost(post(100L, new long[] { 1L }), false, ModelState.SYNCED);
        db.upsertDataVersionOne(10L, 3L);
        // The listener is set before the upgrade so the wipe can be observed.
        db.connection.updateListener = () -> wiped[0] = true;

        // Calls onUpgrade directly with versions 92 to 93 on the open write database.
        db.connection.onUpgrade(db.connection.writeDb, 92, 93);

        assertTrue(wiped[0]);
        // The sign-out callback ran exactly once during the upgrade.
        assertEquals(1, signOuts[0]);
        assertEquals(0, db.queryPostById(100L).getCount());
        assertEquals(0, db.queryDataVersionOne(10L).getCount());
        // The schema is back, so the sync can write again at once.
        db.upsertPost(post(100L, new long[] { 1L }), false, ModelState.SYNCED);
        assertEquals(1, db.queryPostById(100L).getCount());
    }
}
