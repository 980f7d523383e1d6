/*
 * Turns database cursors into model objects, collections and single values. Each method except
 * isEmpty and the ObjIndexInfo constructor closes the cursor it is given in a finally block, so
 * the cursor cannot be used again afterwards. Rows are read from the cursor's current position
 * with moveToNext until isAfterLast, so callers must already have moved the cursor to its first
 * row. Each model constructor reads the current row's columns. A cursor with no rows gives null
 * for single-object reads and an empty collection or array for multi-row reads, except
 * readReactionUserIds, which returns null.
 */
package com.zallano.db;

import android.database.Cursor;
import android.util.LongSparseArray;

import androidx.collection.ArrayMap;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zallano.engine.notification.model.NativeNotification;
import com.zallano.engine.sync.SyncTicket;
import com.zallano.engine.sync.task.search.model.NewSearchResult;
import com.zallano.engine.sync.task.search.model.SearchResult;
import com.zallano.model.Attachment;
import com.zallano.model.AttachmentInfo;
import com.zallano.model.Channel;
import com.zallano.model.Comment;
import com.zallano.model.Conversation;
import com.zallano.model.Draft;
import com.zallano.model.Group;
import com.zallano.model.Message;
import com.zallano.model.ModelState;
import com.zallano.model.Post;
import com.zallano.model.PostSnippetBundle;
import com.zallano.model.User;
import com.zallano.model.Workspace;
import com.zallano.model.WorkspaceProfile;
import com.zallano.util.DatabaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DbMapper {

  /**
   * Reads only the row at the current position. The isAfterLast check covers a cursor that has
   * rows but has already moved past them, which yields null instead of handing the constructor an
   * invalid position.
   */
  public static Post readPost( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new Post( c );
    } finally {
      c.close();
    }
  }

  /**
   * Starts from the current row rather than calling moveToFirst, so any rows before the current
   * position are skipped.
   */
  public static List<Post> readPosts( Cursor c ) {
    try {
      List<Post> postList = new ArrayList<>();

      if (isEmpty( c )) {
        return postList;
      }
      while (!c.isAfterLast()) {
        postList.add( new Post( c ) );
        c.moveToNext();
      }
      return postList;
    } finally {
      c.close();
    }
  }

  /**
   * Keys by each post's modelId. If two rows share an id, the later row replaces the earlier one,
   * so the map can hold fewer entries than the cursor has rows.
   */
  public static Map<Long, Post> readPostMap( Cursor c ) {
    try {
      Map<Long, Post> posts = new ArrayMap<>();
      if (isEmpty( c )) {
        return posts;
      }
      while (!c.isAfterLast()) {
        Post post = new Post( c );
        posts.put( post.modelId, post );
        c.moveToNext();
      }
      return posts;
    } finally {
      c.close();
    }
  }

  /**
   * Sizes the array from getCount and steps exactly that many times, which assumes the cursor
   * starts on the first row. Starting later would hand the constructor a position past the last
   * row.
   */
  public static Attachment[] readAttachments( Cursor c ) {
    try {
      if (isEmpty( c )) {
        return new Attachment[0];
      }
      Attachment[] att = new Attachment[c.getCount()];
      for (int i = 0; i < c.getCount(); i++) {
        att[i] = new Attachment( c );
        c.moveToNext();
      }
      return att;

    } finally {
      c.close();
    }
  }

  public static AttachmentInfo readAttachmentInfo( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new AttachmentInfo( c );
    } finally {
      c.close();
    }
  }

  public static List<NativeNotification> readNotifications( Cursor c ) {
    try {
      List<NativeNotification> notifications = new ArrayList<>( c.getCount() );
      if (isEmpty( c )) {
        return notifications;
      }
      while (!c.isAfterLast()) {
        notifications.add( new NativeNotification( c ) );
        c.moveToNext();
      }
      return notifications;
    } finally {
      c.close();
    }
  }

  public static Comment readComment( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new Comment( c );
    } finally {
      c.close();
    }
  }

  public static List<Comment> readComments( Cursor c ) {
    try {
      List<Comment> list = new ArrayList<>();
      if (isEmpty( c )) {
        return list;
      }
      while (!c.isAfterLast()) {
        list.add( new Comment( c ) );
        c.moveToNext();
      }
      return list;
    } finally {
      c.close();
    }
  }

  public static List<User> readUsers( Cursor c ) {
    try {
      List<User> list = new ArrayList<>();
      if (isEmpty( c )) {
        return list;
      }
      while (!c.isAfterLast()) {
        list.add( new User( c ) );
        c.moveToNext();
      }
      return list;
    } finally {
      c.close();
    }
  }

  /**
   * Follows the same collision rule as readPostMap: the last row with a given modelId wins.
   */
  public static Map<Long, User> readUserMap( Cursor c ) {
    try {
      Map<Long, User> map = new HashMap<>();
      if (isEmpty( c )) {
        return map;
      }
      while (!c.isAfterLast()) {
        User user = new User( c );
        map.put( user.modelId, user );
        c.moveToNext();
      }
      return map;
    } finally {
      c.close();
    }
  }

  public static Workspace readWorkspace( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new Workspace( c );
    } finally {
      c.close();
    }
  }

  public static List<Workspace> readWorkspaces( Cursor c ) {
    try {
      List<Workspace> list = new ArrayList<>();
      if (isEmpty( c )) {
        return list;
      }
      while (!c.isAfterLast()) {
        list.add( new Workspace( c ) );
        c.moveToNext();
      }
      return list;
    } finally {
      c.close();
    }
  }

  /**
   * LongSparseArray keeps the long keys unboxed. A repeated modelId overwrites the earlier
   * workspace.
   */
  public static LongSparseArray<Workspace> readWorkspaceSparseArray( Cursor c ) {
    try {
      LongSparseArray<Workspace> sparse = new LongSparseArray<>();
      if (isEmpty( c )) {
        return sparse;
      }
      while (!c.isAfterLast()) {
        Workspace workspace = new Workspace( c );
        sparse.put( workspace.modelId, workspace );
        c.moveToNext();
      }
      return sparse;
    } finally {
      c.close();
    }
  }

  /**
   * Passes the same mapper to each SyncTicket constructor, and the tickets keep cursor order.
   */
  public static List<SyncTicket> readSyncTickets( ObjectMapper mapper, Cursor cursor ) {
    try {
      List<SyncTicket> tickets = new ArrayList<>( cursor.getCount() );
      if (isEmpty( cursor )) {
        return tickets;
      }
      while (!cursor.isAfterLast()) {
        tickets.add( new SyncTicket( mapper, cursor ) );
        cursor.moveToNext();
      }
      return tickets;
    } finally {
      cursor.close();
    }
  }

  public static List<Message> readMessages( Cursor c ) {
    try {
      List<Message> list = new ArrayList<>();

      if (isEmpty( c )) {
        return list;
      }
      while (!c.isAfterLast()) {
        list.add( new Message( c ) );
        c.moveToNext();
      }
      return list;
    } finally {
      c.close();
    }
  }

  public static Message readMessage( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new Message( c );
    } finally {
      c.close();
    }
  }

  /**
   * Unlike the other multi-row readers, an empty cursor gives null rather than an empty map. Each
   * row maps its "reaction" text to the id array that DatabaseUtils.getLongArray reads from
   * "temp_user_ids". A reaction repeated in a later row replaces the earlier array.
   */
  public static Map<String, long[]> readReactionUserIds(Cursor c) {
    try {
      if (isEmpty( c )) {
        return null;
      }
      Map<String, long[]> map = new HashMap<>();
      while (!c.isAfterLast()) {
        String reaction = c.getString( c.getColumnIndexOrThrow( "reaction" ));
        long[] userIds = DatabaseUtils.getLongArray( c, "temp_user_ids" );
        map.put( reaction, userIds );
        c.moveToNext();
      }
      return map;
    } finally {
      c.close();
    }
  }

  /**
   * Separates the cases in column 0: no row gives null, a SQL NULL value gives null, and anything
   * else gives the boxed long. A stored 0 comes back as 0, not null.
   */
  public static Long readNullableLong( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() || c.isNull( 0 ) ? null : c.getLong( 0 );
    } finally {
      c.close();
    }
  }

  /**
   * Treats "no row" and a stored 0 as the same result. Use readNullableLong or readLong when the
   * caller must tell them apart.
   */
  public static long readLongOrZero( Cursor c ) {
    try {
      return isEmpty( c ) ? 0 : c.isAfterLast() ? 0 : c.getLong( 0 );
    } finally {
      c.close();
    }
  }

  /**
   * Returns -2 when there is no row, so a caller can tell a missing row from a stored 0 or -1, as
   * long as -2 is never stored.
   */
  public static long readLong( Cursor c ) {
    try {
      return isEmpty( c ) ? -2 : c.isAfterLast() ? -2 : c.getLong( 0 );
    } finally {
      c.close();
    }
  }

  /**
   * Reads column 0 of the current row only, and returns null when the cursor has no row at its
   * position.
   */
  public static String readFirstString( Cursor c ) {
    try {
      return isEmpty( c ) ? null : c.isAfterLast() ? null : c.getString( 0 );
    } finally {
      c.close();
    }
  }

  /**
   * Looks up the value by the column name "count", so the query must alias its aggregate to that
   * name; getColumnIndexOrThrow throws if the column is missing. No row gives 0.
   */
  public static int readCount( Cursor c ) {
    try {
      return isEmpty( c ) ? 0 : c.isAfterLast() ? 0 : c.getInt( c.getColumnIndexOrThrow( "count" ) );
    } finally {
      c.close();
    }
  }

  public static List<Conversation> readConversations( Cursor c ) {
    try {
      List<Conversation> list = new ArrayList<>();
      if (isEmpty( c )) {
        return list;
      }
      while (!c.isAfterLast()) {
        list.add( new Conversation( c ) );
        c.moveToNext();
      }
      return list;
    } finally {
      c.close();
    }
  }

  public static Map<Long, Group> readGroupMap(Cursor c) {
    try {
      Map<Long, Group> map = new HashMap<>();
      if (isEmpty( c )) {
        return map;
      }
      while (!c.isAfterLast()) {
        Group group = new Group( c );
        map.put( group.modelId, group );
        c.moveToNext();
      }
      return map;
    } finally {
      c.close();
    }
  }

  public static Conversation readConversation( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new Conversation( c );
    } finally {
      c.close();
    }
  }

  public static User readUser( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new User( c );
    } finally {
      c.close();
    }
  }

  /**
   * Column 0 holds an index into ModelState.allStates, so a stored 2 returns allStates[2]. A value
   * outside that array's bounds throws ArrayIndexOutOfBoundsException.
   */
  public static ModelState readModelState( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : ModelState.allStates[c.getInt( 0 )];
    } finally {
      c.close();
    }
  }

  /**
   * Expects column 0 to hold the key and column 1 a ModelState index, read the same way as in
   * readModelState. A repeated key keeps the last row's state.
   */
  public static Map<String, ModelState> readModelStateMap( Cursor c ) {
    try {
      Map<String, ModelState> map = new ArrayMap<>();
      if (isEmpty( c )) {
        return map;
      }
      while (!c.isAfterLast()) {
        String key = c.getString( 0 );
        ModelState state = ModelState.allStates[c.getInt( 1 )];
        map.put( key, state );
        c.moveToNext();
      }
      return map;
    } finally {
      c.close();
    }
  }

  public static Channel readChannel( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new Channel( c );
    } finally {
      c.close();
    }
  }

  public static WorkspaceProfile readWorkspaceProfile( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new WorkspaceProfile( c );
    } finally {
      c.close();
    }
  }

  public static Draft readDraft( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new Draft( c );
    } finally {
      c.close();
    }
  }

  public static List<Draft> readDrafts( Cursor c ) {
    try {
      List<Draft> posts = new ArrayList<>();
      if (isEmpty( c )) {
        return posts;
      }
      while (!c.isAfterLast()) {
        posts.add( new Draft( c ) );
        c.moveToNext();
      }
      return posts;
    } finally {
      c.close();
    }
  }

  public static List<Group> readGroups(Cursor c) {
    try {
      List<Group> groups = new ArrayList<>();
      if (isEmpty( c )) {
        return groups;
      }
      while (!c.isAfterLast()) {
        groups.add( new Group( c ) );
        c.moveToNext();
      }
      return groups;
    } finally {
      c.close();
    }
  }

  public static List<Channel> readChannels( Cursor c ) {
    try {
      List<Channel> channels = new ArrayList<>();
      if (isEmpty( c )) {
        return channels;
      }
      while (!c.isAfterLast()) {
        channels.add( new Channel( c ) );
        c.moveToNext();
      }
      return channels;
    } finally {
      c.close();
    }
  }

  public static Map<Long, Channel> readChannelMap( Cursor c ) {
    try {
      Map<Long, Channel> channels = new ArrayMap<>();
      if (isEmpty( c )) {
        return channels;
      }
      while (!c.isAfterLast()) {
        Channel channel = new Channel( c );
        channels.put( channel.modelId, channel );
        c.moveToNext();
      }
      return channels;
    } finally {
      c.close();
    }
  }

  public static Group readGroup(Cursor c) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new Group( c );
    } finally {
      c.close();
    }
  }

  /**
   * Maps each row's "_id" to its "version", looking up both columns by name. A duplicate _id keeps
   * the last version read.
   */
  public static Map<Long, Long> readVersionMap( Cursor c ) {
    try {
      Map<Long, Long> versions = new ArrayMap<>();
      if (isEmpty( c )) {
        return versions;
      }
      while (!c.isAfterLast()) {
        long id = c.getLong( c.getColumnIndexOrThrow( "_id" ) );
        long version = c.getLong( c.getColumnIndexOrThrow( "version" ) );
        versions.put( id, version );

        c.moveToNext();
      }
      return versions;
    } finally {
      c.close();
    }
  }

  /**
   * Finds the "user_id" column by name on each row. Duplicates are kept in row order, unlike
   * readUserIdSet.
   */
  public static List<Long> readUserIdList( Cursor c ) {
    try {
      List<Long> userIds = new ArrayList<>();
      if (isEmpty( c )) {
        return userIds;
      }
      while (!c.isAfterLast()) {
        long id = c.getLong( c.getColumnIndex( "user_id" ) );
        userIds.add( id );

        c.moveToNext();
      }
      return userIds;
    } finally {
      c.close();
    }
  }

  /**
   * Reads the "_id" column by name, whereas readIdSet and readIdArray read column 0 by position.
   */
  public static List<Long> readIdList( Cursor c ) {
    try {
      List<Long> ids = new ArrayList<>();
      if (isEmpty( c )) {
        return ids;
      }
      while (!c.isAfterLast()) {
        long id = c.getLong( c.getColumnIndex( "_id" ) );
        ids.add( id );

        c.moveToNext();
      }
      return ids;
    } finally {
      c.close();
    }
  }

  /**
   * Sizes the HashSet from the row count. Duplicate user ids collapse into one entry.
   */
  public static Set<Long> readUserIdSet( Cursor c ) {
    try {
      if (isEmpty( c )) {
        return new HashSet<>();
      }
      Set<Long> userIds = new HashSet<>( c.getCount() );
      while (!c.isAfterLast()) {
        long id = c.getLong( c.getColumnIndex( "user_id" ) );
        userIds.add( id );

        c.moveToNext();
      }
      return userIds;
    } finally {
      c.close();
    }
  }

  public static Set<Long> readIdSet( Cursor c ) {
    try {
      Set<Long> userIds = new HashSet<>();
      if (isEmpty( c )) {
        return userIds;
      }
      while (!c.isAfterLast()) {
        long id = c.getLong( 0 );
        userIds.add( id );

        c.moveToNext();
      }
      return userIds;
    } finally {
      c.close();
    }
  }

  /**
   * Like readAttachments, takes exactly getCount steps from the current row and reads column 0 as
   * the id.
   */
  public static long[] readIdArray( Cursor c ) {
    try {
      if (isEmpty( c )) {
        return new long[0];
      }
      long[] ids = new long[c.getCount()];
      for (int i = 0; i < c.getCount(); i++) {
        long id = c.getLong( 0 );
        ids[i] = id;

        c.moveToNext();
      }
      return ids;
    } finally {
      c.close();
    }
  }

  /**
   * Groups values under their key: rows (1,10), (2,20), (1,11) give {1:[10,11], 2:[20]}. Values
   * keep cursor order within each key. Both column names must exist, or getColumnIndexOrThrow
   * throws.
   */
  public static Map<Long, List<Long>> readMultiMap(Cursor c, String keyColumn, String valueColumn) {
    try {
      Map<Long, List<Long>> map = new ArrayMap<>();
      if (isEmpty( c )) {
        return map;
      }
      while (!c.isAfterLast()) {
        long key = c.getLong( c.getColumnIndexOrThrow( keyColumn ) );
        long value = c.getLong( c.getColumnIndexOrThrow( valueColumn ) );

        List<Long> values = map.get( key );
        if (values == null) {
          values = new ArrayList<>();
          map.put( key, values );
        }
        values.add( value );

        c.moveToNext();
      }
      return map;
    } finally {
      c.close();
    }
  }

  /**
   * Builds the result from the search_* columns of the current row only. The last constructor
   * argument is passed as null here.
   */
  public static SearchResult readSearchResultWithHits( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new SearchResult(
        DatabaseUtils.getLong( c, "search_hits" ),
        DatabaseUtils.getBoolean( c, "search_has_more" ),
        DatabaseUtils.getString( c, "search_next_cursor_mark" ),
        DatabaseUtils.getStringList( c, "search_highlights" ),
        null
      );
    } finally {
      c.close();
    }
  }

  /**
   * Uses the same single-row pattern as readSearchResultWithHits, but reads the next cursor mark
   * with getNullableString and reads no hit count. The last argument is again null.
   */
  public static NewSearchResult readSearchResult( Cursor c ) {
    try {
      return isEmpty( c ) || c.isAfterLast() ? null : new NewSearchResult(
        DatabaseUtils.getBoolean( c, "search_has_more" ),
        DatabaseUtils.getNullableString( c, "search_next_cursor_mark" ),
        DatabaseUtils.getBoolean( c, "search_is_plan_restricted" ),
        null
      );
    } finally {
      c.close();
    }
  }

  /**
   * Keys by bundle.postId rather than a modelId. A later bundle for the same post replaces the
   * earlier one.
   */
  public static Map<Long, PostSnippetBundle> readPostSnippetBundleMap( Cursor c ) {
    try {
      HashMap<Long, PostSnippetBundle> map = new HashMap<>();
      if (isEmpty( c )) {
        return map;
      }
      PostSnippetBundle bundle;
      while (!c.isAfterLast()) {
        bundle = new PostSnippetBundle( c );
        map.put( bundle.postId, bundle );
        c.moveToNext();
      }
      return map;
    } finally {
      c.close();
    }
  }

  /**
   * Closes the cursor after the check, so its rows cannot be read afterwards. Use isEmpty when the
   * cursor is still needed.
   */
  public static boolean hasRows( Cursor c ) {
    try {
      return !isEmpty( c );
    } finally {
      c.close();
    }
  }

  /**
   * Neither moves nor closes the cursor. A null cursor and a cursor with zero rows both count as
   * empty.
   */
  public static boolean isEmpty(Cursor c) {
    return c == null || c.getCount() == 0;
  }

  /**
   * Holds one row's "_id" and "last_obj_index". The constructor reads the current row only and
   * neither moves nor closes the cursor, leaving that to readObjIndexInfos.
   */
  public static class ObjIndexInfo {

    public final long objId;
    public final long lastObjIndex;

    public ObjIndexInfo( Cursor cursor ) {
      objId = cursor.getLong( cursor.getColumnIndexOrThrow( "_id" ) );
      lastObjIndex = cursor.getLong( cursor.getColumnIndexOrThrow( "last_obj_index" ) );
    }

  }

  /**
   * Fills a fixed-size array in getCount steps from the current row, as readAttachments does.
   * Empty input gives a zero-length array.
   */
  public static ObjIndexInfo[] readObjIndexInfos( Cursor c ) {
    try {
      if (isEmpty( c )) {
        return new ObjIndexInfo[0];
      }
      ObjIndexInfo[] result = new ObjIndexInfo[c.getCount()];
      for (int i = 0; i < c.getCount(); i++) {
        result[i] = new ObjIndexInfo( c );
        c.moveToNext();
      }
      return result;
    } finally {
      c.close();
    }
  }

}
