/*
 * Declares the local database schema as static factories, each returning a new DbTable built from
 * four arguments: a table name, an array of column name and SQL type pairs, an array of column
 * names taken from those pairs, and an array of triples that name a column here, another table and
 * that table's column. Several tables pass null for either of the last two arrays. Each call
 * builds a fresh DbTable, so a caller that needs one shared schema object must keep its own
 * reference. The only column types used are integer, varchar(256) and text.
 */
package com.zallano.db;

/**
 * Holds only static factories and no state, so nothing needs an instance of it.
 */
public class DbSchema$Tables {

    /**
     * attachment_id is stored as varchar(256), while the six parent ids are integers. Each parent
     * id has a triple pointing at its table's _id, and the name list pairs attachment_id with all
     * six parent ids.
     */
    public static DbTable attachmentsTable() {
        return new DbTable("attachments", new String[][] {
                {"attachment_id", "varchar(256)"},
                {"title", "varchar(256)"},
                {"url", "text"},
                {"url_type", "text"},
                {"file_name", "varchar(256)"},
                {"file_size", "integer"},
                {"underlying_type", "text"},
                {"description", "text"},
                {"image", "text"},
                {"image_width", "integer"},
                {"image_height", "integer"},
                {"duration", "varchar(256)"},
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},
                {"attachment_order", "integer"},
                {"breaks_sequence", "integer"},
        }, new String[] {
                "attachment_id",
                "workspace_id",
                "channel_id",
                "post_id",
                "comment_id",
                "conversation_id",
                "message_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"comment_id", "comments", "_id"},
                {"conversation_id", "conversations", "_id"},
                {"message_id", "messages", "_id"},
        });
    }

    /**
     * user_id is the only name-list column and also the only triple column, pointing at users._id.
     * date_from and date_to are stored as integers.
     */
    public static DbTable awayModeTable() {
        return new DbTable("away_mode", new String[][] {
                {"user_id", "integer"},
                {"type", "varchar(256)"},
                {"date_from", "integer"},
                {"date_to", "integer"},
        }, new String[] {
                "user_id",
        }, new String[][] {
                {"user_id", "users", "_id"},
        });
    }

    /**
     * Both workspace_id and _id are in the name list, but only workspace_id has a triple, to
     * workspaces._id.
     */
    public static DbTable dataVersionsTable() {
        return new DbTable("data_versions", new String[][] {
                {"workspace_id", "integer"},
                {"_id", "integer"},
                {"data", "integer"},
                {"version", "integer"},
        }, new String[] {
                "workspace_id",
                "_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
        });
    }

    /**
     * The six context id columns form the name list, user_id is left out of it, and there are no
     * triples. users, groups and mentions are text columns, so any list they hold has to be
     * encoded into a string by the caller.
     */
    public static DbTable draftsTable() {
        return new DbTable("drafts", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},
                {"user_id", "integer"},
                {"title", "varchar(256)"},
                {"content", "text"},
                {"last_updated", "integer"},
                {"users", "text"},
                {"groups", "text"},
                {"mentions", "text"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "comment_id",
                "conversation_id",
                "message_id",
        }, null);
    }

    /**
     * This is a name-to-text store. name is the only name-list column, and the value column is
     * also called metadata, the same as the table.
     */
    public static DbTable metadataTable() {
        return new DbTable("metadata", new String[][] {
                {"name", "varchar(256)"},
                {"metadata", "text"},
        }, new String[] {
                "name",
        }, null);
    }

    /**
     * All nine id columns are in the name list, including the varchar attachment_id, but only
     * workspace_id has a triple. model_state is the single integer value column.
     */
    public static DbTable modelStatesTable() {
        return new DbTable("model_states", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},
                {"user_id", "integer"},
                {"group_id", "integer"},
                {"attachment_id", "varchar(256)"},
                {"model_state", "integer"},
        }, new String[] {
                "workspace_id",
                "channel_id",
                "post_id",
                "comment_id",
                "conversation_id",
                "message_id",
                "user_id",
                "group_id",
                "attachment_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
        });
    }

    /**
     * Holds one integer count per group_id. There are no triples, so group_id is not tied to any
     * table by this definition.
     */
    public static DbTable nativeNotificationsGroupCountTable() {
        return new DbTable("native_notifications_group_count", new String[][] {
                {"group_id", "integer"},
                {"count", "integer"},
        }, new String[] {
                "group_id",
        }, null);
    }

    /**
     * Only _id is in the name list. creator has a triple to users._id while initiator has none,
     * and displayed is an integer column.
     */
    public static DbTable nativeNotificationsTable() {
        return new DbTable("native_notifications", new String[][] {
                {"_id", "integer"},
                {"type", "varchar(256)"},

                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},
                {"initiator", "integer"},

                {"creator", "integer"},
                {"title", "varchar(256)"},
                {"body", "varchar(256)"},
                {"sound", "varchar(256)"},

                {"displayed", "integer"},

                {"group_id", "integer"},
                {"strat_time", "integer"},
        }, new String[] {
                "_id",
        }, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"comment_id", "comments", "_id"},
                {"conversation_id", "conversations", "_id"},
                {"message_id", "messages", "_id"},
                {"creator", "users", "_id"},
        });
    }

    /**
     * The name list is null, and _id and search_id are varchar. search_id has a triple to
     * new_search_results, snippet_creator to users and channel_id to channels. thread_id,
     * comment_id, conversation_id and message_id have no triples.
     */
    public static DbTable newSearchItemsTable() {
        return new DbTable("new_search_items", new String[][] {
                {"_id", "varchar(256)"},
                {"search_id", "varchar(256)"},
                {"search_type", "varchar(256)"},

                {"title", "varchar(256)"},
                {"snippet", "varchar(256)"},
                {"snippet_creator", "integer"},
                {"last_updated", "integer"},
                {"user_ids", "varchar(256)"},

                {"channel_id", "integer"},
                {"thread_id", "integer"},
                {"comment_id", "integer"},
                {"closed", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},
        }, null, new String[][] {
                {"search_id", "new_search_results", "_id"},
                {"snippet_creator", "users", "_id"},
                {"channel_id", "channels", "_id"},
        });
    }

    /**
     * search_id is the only name-list column. search_has_more and search_is_plan_restricted are
     * integers, search_next_cursor_mark is varchar, and there are no triples.
     */
    public static DbTable newSearchResultsTable() {
        return new DbTable("new_search_results", new String[][] {
                {"search_id", "varchar(256)"},
                {"search_has_more", "integer"},
                {"search_is_plan_restricted", "integer"},
                {"search_next_cursor_mark", "varchar(256)"},
        }, new String[] {
                "search_id",
        }, null);
    }

    /**
     * The name list is null. Every id column, including user_id, has a triple, and reaction itself
     * is varchar(256).
     */
    public static DbTable reactionsTable() {
        return new DbTable("reactions", new String[][] {
                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},
                {"user_id", "integer"},
                {"reaction", "varchar(256)"},
        }, null, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"comment_id", "comments", "_id"},
                {"conversation_id", "conversations", "_id"},
                {"message_id", "messages", "_id"},
                {"user_id", "users", "_id"},
        });
    }

    /**
     * Both the name list and the triples are null, so this definition does not link search_id to
     * search_results. The index bounds, search_model_id and search_expanded are integers, and
     * search_highlights is text.
     */
    public static DbTable searchDetailItemsTable() {
        return new DbTable("search_detail_items", new String[][] {
                {"search_id", "varchar(256)"},
                {"search_detail_id", "varchar(256)"},
                {"search_link", "varchar(256)"},
                {"search_type", "varchar(256)"},
                {"search_model_id", "integer"},
                {"search_expanded", "integer"},
                {"search_top_expand_link", "varchar(256)"},
                {"search_bottom_expand_link", "varchar(256)"},
                {"search_expand_link", "varchar(256)"},
                {"search_index_start", "integer"},
                {"search_index_end", "integer"},
                {"search_highlights", "text"},
        }, null, null);
    }

    /**
     * Mirrors new_search_items, but search_id links to search_results instead of
     * new_search_results. It adds search_details_link and archived, and its name list is null.
     */
    public static DbTable searchItemsTable() {
        return new DbTable("search_items", new String[][] {
                {"_id", "varchar(256)"},
                {"search_id", "varchar(256)"},
                {"search_obj_type", "varchar(256)"},
                {"search_details_link", "varchar(256)"},

                {"title", "varchar(256)"},
                {"user_ids", "varchar(256)"},

                {"snippet_creator", "integer"},
                {"snippet", "varchar(256)"},
                {"last_updated", "integer"},

                {"channel_id", "integer"},

                {"archived", "integer"},
                {"closed", "integer"},
        }, null, new String[][] {
                {"search_id", "search_results", "_id"},
                {"snippet_creator", "users", "_id"},
                {"channel_id", "channels", "_id"},
        });
    }

    /**
     * search_id is the only name-list column. search_highlights here is varchar(256), while
     * search_detail_items stores its highlights as text.
     */
    public static DbTable searchResultsTable() {
        return new DbTable("search_results", new String[][] {
                {"search_id", "varchar(256)"},
                {"search_hits", "integer"},
                {"search_has_more", "integer"},
                {"search_next_cursor_mark", "varchar(256)"},
                {"search_highlights", "varchar(256)"},
        }, new String[] {
                "search_id",
        }, null);
    }

    /**
     * The six context ids have triples, but the system_message_* id columns (channel, post,
     * comment, initiator, user) have none. The name list is null.
     */
    public static DbTable systemMessagesTable() {
        return new DbTable("system_messages", new String[][] {
                {"system_message_type", "varchar(256)"},

                {"workspace_id", "integer"},
                {"channel_id", "integer"},
                {"post_id", "integer"},
                {"comment_id", "integer"},
                {"conversation_id", "integer"},
                {"message_id", "integer"},

                {"system_message_channel_id", "integer"},
                {"system_message_post_id", "integer"},
                {"system_message_comment_id", "integer"},

                {"system_message_initiator_id", "integer"},
                {"system_message_initiator_name", "varchar(256)"},
                {"system_message_integration_name", "varchar(256)"},
                {"system_message_integration_url", "text"},

                {"system_message_channel_name", "text"},
                {"system_message_old_title", "text"},
                {"system_message_new_title", "text"},
                {"system_message_title", "text"},

                {"system_message_user_id", "integer"},
                {"system_message_user_name", "text"},
                {"system_message_poster", "text"},
                {"system_message_avatar_url", "text"},
                {"system_message_url", "text"},
                {"system_message_target_title", "text"},
        }, null, new String[][] {
                {"workspace_id", "workspaces", "_id"},
                {"channel_id", "channels", "_id"},
                {"post_id", "posts", "_id"},
                {"comment_id", "comments", "_id"},
                {"conversation_id", "conversations", "_id"},
                {"message_id", "messages", "_id"},
        });
    }
}
