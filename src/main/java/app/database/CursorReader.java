/*
 * Turns Android database Cursor results into arrays, lists, sets, maps and single values, with one
 * static method per result shape. Each reader starts at the cursor's current row and never moves
 * to the first one, so callers must hand in a cursor already positioned there. Most loops step
 * with moveToNext until isAfterLast, while the two array readers count exactly getCount rows.
 * Turning a row into an object is left to the model constructors that take a Cursor, and the map
 * readers key each object by its modelId or postId. Nearly every reader closes the cursor in a
 * finally block, so the cursor cannot be used afterwards; isEmpty, the guard the others share,
 * leaves it open.
 */
package app.database;

import app.base.BaseModel;
import app.entity.NativeNotification;
import app.model.AttachmentInfo;
import app.model.Attachment;
import app.model.Channel;
import app.model.Comment;
import app.model.Conversation;
import com.zallano.model.Draft;
import app.model.Message2;
import app.model.Post;
import app.model.PostSnippetBundle;
import app.model.SendStatus;
import app.model.Team;
import app.model.User2;
import app.model.UserGroup;
import app.model.WorkspaceProfile;
import app.search.SearchPage;
import app.sync.SyncTicket;
import app.util5.AppUtils;

import android.database.Cursor;
import android.util.LongSparseArray;

import com.fasterxml.jackson.databind.ObjectMapper;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper methods to simplify access to values saved in a Cursor object, without repeatedly writing loops to
 * iterate over the relevant rows.
 */

public final class CursorReader
{
    /**
     * Builds one RowIdIndex per row, pairing each row's _id with its last_obj_index, in cursor
     * order.
     */
    public static RowIdIndex[] readRangeArray(final Cursor cursor)
    {
        try
        {
            if(isEmpty(cursor))
            {
                return new RowIdIndex[0];
            }

            // The array is sized from getCount so the loop fills each slot exactly once. The loop
            // counts rows rather than testing isAfterLast, so it reads getCount rows from the
            // current position.
            final RowIdIndex[] idsRange = new RowIdIndex[cursor.getCount()];
            int idx = 0;

            while(idx < cursor.getCount())
            {
                idsRange[idx] = new RowIdIndex(cursor);
                cursor.moveToNext();
                ++idx;
            }

            return idsRange;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Collects column 0 of every row as a primitive long, avoiding boxing. The column is read by
     * position, so the query must select the wanted value first.
     */
    public static long[] readLongArray(final Cursor cursor)
    {
        try
        {
            if(isEmpty(cursor))
            {
                return new long[0];
            }

            final long[] idsList = new long[cursor.getCount()];

            for(int i = 0; i < cursor.getCount(); ++i)
            {
                idsList[i] = cursor.getLong(0);
                cursor.moveToNext();
            }

            return idsList;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Maps column 0 of the first row to a SendStatus by indexing SendStatus.VALUES with it.
     * Returns null when there is no row.
     */
    public static SendStatus readFirstFolder(final Cursor cursor)
    {
        try
        {
            if(isEmpty(cursor) || cursor.isAfterLast())
            {
                return null;
            }

            // An int outside the bounds of VALUES throws ArrayIndexOutOfBoundsException instead of
            // returning null, so the stored number must be a valid index, such as 0 for the first
            // entry.
            return SendStatus.VALUES[cursor.getInt(0)];
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Returns the first row as a WorkspaceProfile, or null when the cursor has no rows or is
     * already past the last one. Any later rows are ignored.
     */
    public static WorkspaceProfile readFirstIndex(final Cursor cursor)
    {
        try
        {
            // The nested conditional checks emptiness first, so isAfterLast is asked only when
            // there is at least one row.
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new WorkspaceProfile(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /**
     * Same first-row pattern as readFirstIndex, building a Channel.
     */
    public static Channel readFirstItem(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new Channel(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /** The group row that the group requests read (name, workspace, members): the com Group, as DbMapper reads it. */
    public static com.zallano.model.Group readFirstDraft(final Cursor cursor) {
        // This method does no emptiness check and no close of its own; the cursor is passed
        // straight to readGroup.
        return com.zallano.db.DbMapper.readGroup(cursor);
    }

    /**
     * Returns the first row as a User2, or null when there is no row. The cursor is closed either
     * way.
     */
    public static User2 readFirstGroup(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new User2(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /**
     * Returns the first row as a Comment, or null when there is none.
     */
    public static Comment readFirstAccount(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new Comment(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /**
     * Returns the first row as a Draft, or null. Draft comes from another package but is read from
     * the cursor the same way as the other models.
     */
    public static Draft readFirstProfile(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new Draft(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /**
     * Returns the first row as an AttachmentInfo, or null.
     */
    public static AttachmentInfo readFirstSummary(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new AttachmentInfo(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /**
     * Returns the first row as a Post, or null. readPost only forwards here, so any change in
     * behaviour affects both.
     */
    public static Post readFirstRecord(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new Post(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /** readFirstRecord under the name DeleteDraftSync reads a post by. */
    public static Post readPost(final Cursor cursor) {
        return readFirstRecord(cursor);
    }

    /**
     * Returns the first row as a Team, or null.
     */
    public static Team readFirstHeader(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                ? null : cursor.isAfterLast()
                ? null : new Team(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /**
     * Returns the first row as a UserGroup, or null.
     */
    public static UserGroup readFirstSetting(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new UserGroup(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /**
     * Returns the first row as a Conversation, or null.
     */
    public static Conversation readFirstMember(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new Conversation(cursor);
        }
        finally
        {
            cursor.close();

        }
    }

    /**
     * Reads every remaining row into a NativeNotification, keeping cursor order. A cursor with no
     * rows yields an empty, mutable list rather than null.
     */
    public static List<NativeNotification> readEntries(final Cursor cursor)
    {
        try
        {
            // The list is presized to the row count, so adding all rows never grows the backing
            // array.
            final List<NativeNotification> notificationEntries = new ArrayList<>(cursor.getCount());

            if(isEmpty(cursor))
            {
                return notificationEntries;
            }

            while(!cursor.isAfterLast())
            {
                notificationEntries.add(new NativeNotification(cursor));
                cursor.moveToNext();
            }

            return notificationEntries;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Works like readEntries, but each SyncTicket is built from the row together with the given
     * ObjectMapper. The same mapper instance is passed for every row.
     */
    public static List<SyncTicket> readTicketList(final ObjectMapper mapper, final Cursor cursor)
    {
        try
        {
            final List<SyncTicket> tickets = new ArrayList<>(cursor.getCount());

            if(isEmpty(cursor))
            {
                return tickets;
            }

            // Stepping with moveToNext until isAfterLast reads each remaining row once.
            while(!cursor.isAfterLast())
            {
                tickets.add(new SyncTicket(mapper, cursor));
                cursor.moveToNext();
            }

            return tickets;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads all remaining rows as WorkspaceProfile objects in cursor order, or an empty list when
     * there are no rows.
     */
    public static List<WorkspaceProfile> readIndexList(final Cursor cursor)
    {
        try
        {
            final List<WorkspaceProfile> workspaces = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return workspaces;
            }

            while(!cursor.isAfterLast())
            {
                workspaces.add(new WorkspaceProfile(cursor));
                cursor.moveToNext();
            }

            return workspaces;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads all remaining rows as Team objects in cursor order.
     */
    public static List<Team> readHeaderList(final Cursor cursor)
    {
        try
        {
            final List<Team> headerList = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return headerList;
            }

            while(!cursor.isAfterLast())
            {
                headerList.add(new Team(cursor));
                cursor.moveToNext();
            }

            return headerList;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Collects the user_id column of each row into a set, so duplicate ids across rows collapse to
     * one entry. For example, rows with user_id 5, 7, 5 give {5, 7}.
     */
    public static Set<Long> readUserIdSet(final Cursor cursor)
    {
        try
        {
            if(isEmpty(cursor))
            {
                return new HashSet<>();
            }

            final Set<Long> userIdSet = new HashSet<>(cursor.getCount());

            while(!cursor.isAfterLast())
            {
                // The column index is looked up by name on every row, so the column must be
                // present in the query's result columns.
                userIdSet.add(cursor.getLong(cursor.getColumnIndex("user_id")));
                cursor.moveToNext();
            }

            return userIdSet;
        }
        finally
        {
            cursor.close();
        }
    }


    /**
     * Reads the same column as readUserIdSet but keeps it as a list, so duplicates and cursor
     * order survive. Rows 5, 7, 5 give [5, 7, 5].
     */
    public static List<Long> readUserIdList(final Cursor cursor)
    {
        try
        {
            final List<Long> userIdList = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return userIdList;
            }

            while(!cursor.isAfterLast())
            {
                userIdList.add(cursor.getLong(cursor.getColumnIndex("user_id")));
                cursor.moveToNext();
            }

            return userIdList;
        }
        finally
        {
            cursor.close();
        }
    }

    /** The comments of a comments query, in cursor order (as readMemberList reads conversations). */
    public static List<Comment> readAccountList(final Cursor cursor)
    {
        try
        {
            final List<Comment> comments = new ArrayList<>();
            if(isEmpty(cursor))
            {
                return comments;
            }
            while(!cursor.isAfterLast())
            {
                // Each Comment reads its own columns from the current row before the cursor
                // advances.
                comments.add(new Comment(cursor));
                cursor.moveToNext();
            }
            return comments;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads all remaining rows as Conversation objects in cursor order.
     */
    public static List<Conversation> readMemberList(final Cursor cursor)
    {
        try
        {
            final List<Conversation> groupMembers = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return groupMembers;
            }

            while(!cursor.isAfterLast())
            {
                groupMembers.add(new Conversation(cursor));
                cursor.moveToNext();
            }

            return groupMembers;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads all remaining rows as User2 objects in cursor order.
     */
    public static List<User2> readGroupList(final Cursor cursor)
    {
        try
        {
            final List<User2> groupEntries = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return groupEntries;
            }

            while(!cursor.isAfterLast())
            {
                groupEntries.add(new User2(cursor));
                cursor.moveToNext();
            }

            return groupEntries;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads all remaining rows as Channel objects in cursor order.
     */
    public static List<Channel> readItemList(final Cursor cursor)
    {
        try
        {
            final List<Channel> items = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return items;
            }

            while(!cursor.isAfterLast())
            {
                items.add(new Channel(cursor));
                cursor.moveToNext();
            }

            return items;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads all remaining rows as Draft objects in cursor order.
     */
    public static List<Draft> readProfileList(final Cursor cursor)
    {
        try
        {
            final List<Draft> profiles = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return profiles;
            }

            while(!cursor.isAfterLast())
            {
                profiles.add(new Draft(cursor));
                cursor.moveToNext();
            }

            return profiles;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads all remaining rows as Post objects in cursor order.
     */
    public static List<Post> readRecordList(final Cursor cursor)
    {
        try
        {
            final List<Post> recordEntries = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return recordEntries;
            }

            while(!cursor.isAfterLast())
            {
                recordEntries.add(new Post(cursor));
                cursor.moveToNext();
            }

            return recordEntries;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads all remaining rows as UserGroup objects in cursor order.
     */
    public static List<UserGroup> readSettingList(final Cursor cursor)
    {
        try
        {
            final List<UserGroup> settings = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return settings;
            }

            while(!cursor.isAfterLast())
            {
                settings.add(new UserGroup(cursor));
                cursor.moveToNext();
            }

            return settings;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Indexes UserGroup rows by their modelId. When two rows share an id, the later row replaces
     * the earlier, so the map can hold fewer entries than the cursor has rows.
     */
    public static Map<Long, UserGroup> readSettingMapById(final Cursor cursor)
    {
        try
        {
            final HashMap<Long, UserGroup> hashMap = new HashMap<Long, UserGroup>();
            if(isEmpty(cursor))
            {
                return hashMap;
            }

            while(!cursor.isAfterLast())
            {
                // The object is held as a BaseModel to reach modelId, then cast back to UserGroup
                // for the typed map.
                final BaseModel modelBase = new UserGroup(cursor);
                hashMap.put(modelBase.modelId, (UserGroup)modelBase);
                cursor.moveToNext();
            }
            return hashMap;
        }
        finally
        {
            cursor.close();
        }
    }

    /** readUserMapById under the names the loaders and the notification cache call (UserResolver takes the map). */
    public static Map<Long, User2> readUserMap(final Cursor cursor)
    {
        return readUserMapById(cursor);
    }

    /**
     * Returns the same id-keyed map as readUserMap. Both forward to readUserMapById, which also
     * closes the cursor.
     */
    public static Map<Long, User2> readUserList(final Cursor cursor)
    {
        return readUserMapById(cursor);
    }

    /**
     * Indexes User2 rows by modelId in a HashMap. A repeated id keeps only the last row read.
     */
    public static Map<Long, User2> readUserMapById(final Cursor cursor)
    {
        try
        {
            final HashMap<Long, User2> hashMap = new HashMap<Long, User2>();
            if(isEmpty(cursor))
            {
                return hashMap;
            }

            while(!cursor.isAfterLast())
            {
                final BaseModel modelBase = new User2(cursor);
                hashMap.put(modelBase.modelId, (User2) modelBase);
                cursor.moveToNext();
            }
            return hashMap;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Indexes Channel rows by modelId in an androidx ArrayMap, which keeps entries in compact
     * arrays searched by key hash. Duplicate ids keep the last row.
     */
    public static Map<Long, Channel> readItemMapById(final Cursor cursor)
    {
        try
        {
            final Map<Long, Channel> hashMap = new ArrayMap<>();
            if(isEmpty(cursor))
            {
                return hashMap;
            }

            while(!cursor.isAfterLast())
            {
                final BaseModel modelBase = new Channel(cursor);
                hashMap.put(modelBase.modelId, (Channel) modelBase);
                cursor.moveToNext();
            }
            return hashMap;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Keys Post rows by modelId in an ArrayMap, with the same last-row-wins rule for duplicate
     * ids.
     */
    public static Map<Long, Post> readRecordMapById(final Cursor cursor)
    {
        try
        {
            final Map<Long, Post> hashMap = new ArrayMap<>();
            if(isEmpty(cursor))
            {
                return hashMap;
            }

            while(!cursor.isAfterLast())
            {
                final BaseModel modelBase = new Post(cursor);
                hashMap.put(modelBase.modelId, (Post) modelBase);
                cursor.moveToNext();
            }
            return hashMap;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Returns column 0 of the first row as a boxed Long. It returns null both when there is no row
     * and when the stored value is SQL NULL, so callers can tell a missing value from a stored 0.
     */
    public static Long readFirstNullableLong(final Cursor cursor)
    {
        try
        {
            // isNull is checked before getLong because getLong alone would not report a NULL
            // column.
            return isEmpty(cursor)
                ? null : cursor.isAfterLast() || cursor.isNull(0)
                ? null : cursor.getLong(0);
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Answers whether the cursor holds at least one row, then closes it. The result comes from the
     * row count alone, whatever the current position is.
     */
    public static boolean hasRows(final Cursor cursor)
    {
        try
        {
            return !isEmpty(cursor);
        }
        finally
        {
            // The null check matters here because isEmpty accepts a null cursor and reports it as
            // empty, so a null cursor yields false without any close call.
            if(cursor != null)
            {
                cursor.close();
            }
        }
    }

    /**
     * Shared guard for the readers that treats a null cursor and zero rows alike. It neither moves
     * nor closes the cursor, so it can be called before reading.
     */
    public static boolean isEmpty(final Cursor cursor)
    {
        return cursor == null || cursor.getCount() == 0;
    }

    /**
     * Reads the integer in the column named count from the first row, returning 0 when there is no
     * row. An empty result and a stored count of 0 therefore look the same.
     */
    public static int readCount(final Cursor cursor)
    {
        try
        {
            // getColumnIndexOrThrow makes a query without a count column fail with
            // IllegalArgumentException rather than read the wrong column.
            return isEmpty(cursor)
                ? 0 : cursor.isAfterLast()
                ? 0 : cursor.getInt(cursor.getColumnIndexOrThrow("count"));
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Returns column 0 of the first row, or 0 when there is none. A stored 0 and a missing row
     * cannot be told apart.
     */
    public static long readFirstLongOrZero(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                ? 0 : cursor.isAfterLast()
                ? 0 : cursor.getLong(0);
        }
        finally
        {
            cursor.close();
        }
    }

    // Returns -2 when there is no row to read.
    public static long readLongOrMinusTwo(final Cursor cursor)
    {
        try
        {
            // The -2 value keeps a missing row distinct from stored values such as 0 or -1, though
            // a stored -2 would look the same.
            return isEmpty(cursor)
                ? -2 : cursor.isAfterLast()
                ? -2 : cursor.getLong(0);
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Collects the _id column of each row as boxed Longs in cursor order, keeping duplicates.
     */
    public static List<Long> readIdList(final Cursor cursor)
    {
        try
        {
            final List<Long> ids = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return ids;
            }

            while(!cursor.isAfterLast())
            {
                ids.add(cursor.getLong(cursor.getColumnIndex("_id")));
                cursor.moveToNext();
            }

            return ids;
        }
        finally
        {
            cursor.close();
        }
    }

    // Groups the values of columnTwo by the value of columnOne in the same row.
    public static Map<Long, List<Long>> readIdGroups(
        final Cursor cursor,
        final String columnOne,
        final String columnTwo)
    {
        try
        {
            // Builds each key and its list of values in an ArrayMap. For example, rows (key 1,
            // value 10), (1, 11), (2, 20) give {1: [10, 11], 2: [20]}, with each list in cursor
            // order.
            final Map<Long, List<Long>> resultMap = new ArrayMap<>();

            if(isEmpty(cursor))
            {
                return resultMap;
            }

            while(!cursor.isAfterLast())
            {
                // Both column indexes are resolved by name on each row, so a missing column throws
                // IllegalArgumentException.
                final long keyId = cursor.getLong(cursor.getColumnIndexOrThrow(columnOne));
                final long valueId = cursor.getLong(cursor.getColumnIndexOrThrow(columnTwo));

                List<Long> valueList = resultMap.get(keyId);

                // A key seen for the first time gets a new list, stored before the add so that
                // later rows with the same key append to it.
                if(valueList == null)
                {
                    valueList = new ArrayList<>();
                    resultMap.put(keyId, valueList);
                }

                valueList.add(valueId);

                cursor.moveToNext();
            }

            return resultMap;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Maps the string in column 0 to the SendStatus whose VALUES index is in column 1. A repeated
     * key keeps the last row's status.
     */
    public static Map<String, SendStatus> readFolderMap(final Cursor cursor)
    {
        try
        {
            final Map<String, SendStatus> resultMap = new ArrayMap<>();

            if(isEmpty(cursor))
            {
                return resultMap;
            }

            while(!cursor.isAfterLast())
            {
                final String key = cursor.getString(0);
                final int folderId = cursor.getInt(1);

                // An index outside VALUES throws ArrayIndexOutOfBoundsException and aborts the
                // whole read, while the finally block still closes the cursor.
                resultMap.put(key, SendStatus.VALUES[folderId]);

                cursor.moveToNext();
            }

            return resultMap;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Works like readRangeArray, putting one Attachment per counted row into a presized array.
     */
    public static Attachment[] readDetailArray(final Cursor cursor)
    {
        try
        {
            if(isEmpty(cursor))
            {
                return new Attachment[0];
            }

            final Attachment[] fileDetails = new Attachment[cursor.getCount()];
            int idx = 0;

            while(idx < cursor.getCount())
            {
                fileDetails[idx] = new Attachment(cursor);
                cursor.moveToNext();
                ++idx;
            }

            return fileDetails;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads column 0 of each row into a set of Longs. Duplicates collapse, and iteration follows
     * HashSet order, not cursor order.
     */
    public static Set<Long> readLongSet(final Cursor cursor)
    {
        try
        {
            final Set<Long> result = new HashSet<>();

            if(isEmpty(cursor))
            {
                return result;
            }

            while(!cursor.isAfterLast())
            {
                result.add(cursor.getLong(0));
                cursor.moveToNext();
            }

            return result;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Returns the first row as a Message2, or null.
     */
    public static Message2 readFirstTag(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : new Message2(cursor);
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Returns column 0 of the first row as a String, or null when there is no row.
     */
    public static String readFirstString(final Cursor cursor)
    {
        try
        {
            return isEmpty(cursor)
                    ? null : cursor.isAfterLast()
                    ? null : cursor.getString(0);
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Reads all remaining rows as Message2 objects in cursor order.
     */
    public static List<Message2> readTagList(final Cursor cursor)
    {
        try
        {
            final List<Message2> postTags = new ArrayList<>();

            if(isEmpty(cursor))
            {
                return postTags;
            }

            while(!cursor.isAfterLast())
            {
                postTags.add(new Message2(cursor));
                cursor.moveToNext();
            }

            return postTags;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Unlike the other map readers, this one keys bundles by their postId field rather than
     * modelId. A repeated postId keeps the last bundle.
     */
    public static Map<Long, PostSnippetBundle> readMessageMapById(final Cursor cursor)
    {
        try
        {
            final HashMap<Long, PostSnippetBundle> hashMap = new HashMap<>();
            if(isEmpty(cursor))
            {
                return hashMap;
            }

            while(!cursor.isAfterLast())
            {
                final PostSnippetBundle modelBase = new PostSnippetBundle(cursor);
                hashMap.put(modelBase.postId, modelBase);
                cursor.moveToNext();
            }
            return hashMap;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Stores Team rows in a LongSparseArray keyed by modelId, which holds primitive long keys
     * without boxing. A repeated id replaces the earlier Team.
     */
    public static LongSparseArray<Team> readHeaderSparseArray(final Cursor cursor)
    {
        try
        {
            final LongSparseArray<Team> headerSparseArray = new LongSparseArray<>();
            if(isEmpty(cursor))
            {
                return headerSparseArray;
            }

            while(!cursor.isAfterLast())
            {
                final Team postFolder = new Team(cursor);
                headerSparseArray.put(postFolder.modelId, postFolder);
                cursor.moveToNext();
            }
            return headerSparseArray;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Builds a SearchPage from three columns of the first row only: the has-more flag, the
     * plan-restricted flag and the next cursor mark, which may be null. Returns null when there is
     * no row.
     */
    public static SearchPage readSearchPageInfo(final Cursor cursor)
    {
        try
        {
            if(isEmpty(cursor) || cursor.isAfterLast())
            {
                return null;
            }

            final boolean hasMore = AppUtils.getBooleanColumn(cursor, "search_has_more");
            final boolean isPlanRestricted = AppUtils.getBooleanColumn(cursor, "search_is_plan_restricted");
            final String cursorMark = AppUtils.getStringOrNull(cursor, "search_next_cursor_mark");

            // The fourth constructor argument is passed as null because no column supplies it
            // here.
            final SearchPage pageInfo = new SearchPage(hasMore, cursorMark, isPlanRestricted, null);

            return pageInfo;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Maps each reaction name to the user ids read from temp_user_ids in the same row. A cursor
     * with no rows returns null, not an empty map, so callers must check for null.
     */
    public static Map<String, long[]> readReactionUserIds(final Cursor cursor)
    {
        try
        {
            if(isEmpty(cursor))
            {
                return null;
            }

            final Map<String, long[]> userIdsByReactionName = new HashMap<>();

            while(!cursor.isAfterLast())
            {
                // The column index is resolved on every row, so a cursor without a reaction column
                // throws IllegalArgumentException.
                final int nameIndex = cursor.getColumnIndexOrThrow("reaction");
                final String reactionName = cursor.getString(nameIndex);

                final long[] userIds = AppUtils.getLongArrayColumn(cursor, "temp_user_ids");
                // A reaction name seen twice keeps the later row's ids.
                userIdsByReactionName.put(reactionName, userIds);
                cursor.moveToNext();
            }

            return userIdsByReactionName;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Immutable pair of a row's _id and last_obj_index, captured from the cursor's current row
     * when constructed.
     */
    public static class RowIdIndex
    {
        public RowIdIndex(final Cursor cursor)
        {
            // Both columns are looked up by name, so a result missing either one throws
            // IllegalArgumentException instead of reading the wrong column.
            rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            lastObjIndex = cursor.getLong(cursor.getColumnIndexOrThrow("last_obj_index"));
        }

        public final long rowId;
        public final long lastObjIndex;
    }
}
