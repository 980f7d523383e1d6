/*
 * Supplies each secondary index of the local database as an Index of a table name and its column
 * list, with one static factory per index, numbered in the order they are listed. Each call builds
 * a new Index. The class only groups the factories: its constructor is private, so nothing outside
 * it can create one.
 */
package app.schema;

import app.database.Index;

/**
 * The indexes of app/database/DbHelper, in the order it lists them (the same as com/zallano/db/DbHelper's).
 */
public final class IndexDefinitions {
    private IndexDefinitions() {
    }

    public static Index firstIndex() {
        return new Index("comments", new String[] { "post_id" });
    }

    /**
     * post_unreads is indexed twice, by post_id here and by channel_id in tenthIndex, so a lookup
     * on either column alone can use an index.
     */
    public static Index secondIndex() {
        return new Index("post_unreads", new String[] { "post_id" });
    }

    public static Index thirdIndex() {
        return new Index("channels_users", new String[] { "channel_id" });
    }

    public static Index fourthIndex() {
        return new Index("posts_recipients", new String[] { "post_id" });
    }

    public static Index fifthIndex() {
        return new Index("posts_groups", new String[] { "post_id" });
    }

    public static Index sixthIndex() {
        return new Index("posts_mentions", new String[] { "post_id" });
    }

    public static Index seventhIndex() {
        return new Index("comments_users", new String[] { "comment_id" });
    }

    public static Index eighthIndex() {
        return new Index("comments_groups", new String[] { "comment_id" });
    }

    public static Index ninthIndex() {
        return new Index("comments_mentions", new String[] { "comment_id" });
    }

    public static Index tenthIndex() {
        return new Index("post_unreads", new String[] { "channel_id" });
    }

    /**
     * One composite index over post_id and then comment_id; because the column order matters, a
     * lookup by post_id alone can use it, but a lookup by comment_id alone cannot.
     */
    public static Index eleventhIndex() {
        return new Index("reactions", new String[] { "post_id", "comment_id" });
    }

    public static Index twelfthIndex() {
        return new Index("messages", new String[] { "conversation_id" });
    }

    public static Index thirteenthIndex() {
        return new Index("messages_mentions", new String[] { "message_id" });
    }

    public static Index fourteenthIndex() {
        return new Index("conversations_users", new String[] { "user_id" });
    }

    public static Index fifteenthIndex() {
        return new Index("search_items", new String[] { "search_id" });
    }

    public static Index sixteenthIndex() {
        return new Index("new_search_items", new String[] { "search_id" });
    }
}
