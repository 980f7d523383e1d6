/*
 * Turns a SyncTicket into the SyncTask that carries out its action, by matching the ticket's
 * action string against a fixed table and building the matching task around the same ticket. The
 * extension function holds the whole table; the SyncTaskFactory object only forwards to it, so
 * both entry points always agree. The JvmName annotation fixes this file's generated Java class as
 * SyncTaskFactoryKt, keeping it apart from the class generated for the SyncTaskFactory object.
 * From Java, the extension is then reachable as SyncTaskFactoryKt.createTask(ticket), with the
 * ticket as the first argument, and the object form as SyncTaskFactory.createTask(ticket).
 */
@file:JvmName("SyncTaskFactoryKt")

package com.zallano.engine.sync.task

import com.zallano.engine.sync.SyncTicket
import com.zallano.engine.sync.task.attacments.AttachmentsRemoveTask
import com.zallano.engine.sync.task.attacments.AttachmentsUploadTask
import com.zallano.engine.sync.task.autocomplete.QueryPostTask
import com.zallano.engine.sync.task.channels.ArchivedChannelsGetTask
import com.zallano.engine.sync.task.channels.ChannelsAddTask
import com.zallano.engine.sync.task.channels.ChannelsAddUserTask
import com.zallano.engine.sync.task.channels.ChannelsAddUsersTask
import com.zallano.engine.sync.task.channels.ChannelsArchiveTask
import com.zallano.engine.sync.task.channels.ChannelsGetOneTask
import com.zallano.engine.sync.task.channels.ChannelsGetTask
import com.zallano.engine.sync.task.channels.ChannelsPreviewTask
import com.zallano.engine.sync.task.channels.ChannelsRemoveTask
import com.zallano.engine.sync.task.channels.ChannelsRemoveUserTask
import com.zallano.engine.sync.task.channels.ChannelsRemoveUsersTask
import com.zallano.engine.sync.task.channels.ChannelsUnarchiveTask
import com.zallano.engine.sync.task.channels.ChannelsUpdateTask
import com.zallano.engine.sync.task.comments.CommentsAddTask
import com.zallano.engine.sync.task.comments.CommentsGetOneTask
import com.zallano.engine.sync.task.comments.CommentsGetTask
import com.zallano.engine.sync.task.comments.CommentsRemoveTask
import com.zallano.engine.sync.task.comments.CommentsUpdateTask
import com.zallano.engine.sync.task.conversations.ConversationsAddUsersTask
import com.zallano.engine.sync.task.conversations.ConversationsArchiveTask
import com.zallano.engine.sync.task.conversations.ConversationsClearUnreadTask
import com.zallano.engine.sync.task.conversations.ConversationsGetArchivedTask
import com.zallano.engine.sync.task.conversations.ConversationsGetOneTask
import com.zallano.engine.sync.task.conversations.ConversationsGetOrCreateTask
import com.zallano.engine.sync.task.conversations.ConversationsGetTask
import com.zallano.engine.sync.task.conversations.ConversationsGetUnreadTask
import com.zallano.engine.sync.task.conversations.ConversationsMarkReadTask
import com.zallano.engine.sync.task.conversations.ConversationsMarkUnreadTask
import com.zallano.engine.sync.task.conversations.ConversationsMuteTask
import com.zallano.engine.sync.task.conversations.ConversationsRemoveUsersTask
import com.zallano.engine.sync.task.conversations.ConversationsUnarchiveTask
import com.zallano.engine.sync.task.conversations.ConversationsUnmuteTask
import com.zallano.engine.sync.task.conversations.ConversationsUpdateTask
import com.zallano.engine.sync.task.email_loop_in.LoopInDisableTask
import com.zallano.engine.sync.task.email_loop_in.LoopInGetOrCreateTask
import com.zallano.engine.sync.task.general.CheckEmailExistsTask
import com.zallano.engine.sync.task.general.ConfirmEmailTask
import com.zallano.engine.sync.task.general.LoginTask
import com.zallano.engine.sync.task.general.LoginWithProviderTask
import com.zallano.engine.sync.task.general.RegisterTask
import com.zallano.engine.sync.task.general.ResendConfirmationEmailTask
import com.zallano.engine.sync.task.general.TimeZonesGetTask
import com.zallano.engine.sync.task.general.UsersHeartbeatTask
import com.zallano.engine.sync.task.google.GoogleConnectTask
import com.zallano.engine.sync.task.google.GoogleDisconnectTask
import com.zallano.engine.sync.task.google.GoogleIsConnectedTask
import com.zallano.engine.sync.task.groups.GroupsAddTask
import com.zallano.engine.sync.task.groups.GroupsAddUserTask
import com.zallano.engine.sync.task.groups.GroupsAddUsersTask
import com.zallano.engine.sync.task.groups.GroupsGetOneTask
import com.zallano.engine.sync.task.groups.GroupsGetTask
import com.zallano.engine.sync.task.groups.GroupsRemoveTask
import com.zallano.engine.sync.task.groups.GroupsRemoveUserTask
import com.zallano.engine.sync.task.groups.GroupsRemoveUsersTask
import com.zallano.engine.sync.task.groups.GroupsUpdateTask
import com.zallano.engine.sync.task.inbox.InboxActivateTask
import com.zallano.engine.sync.task.inbox.InboxArchiveAllTask
import com.zallano.engine.sync.task.inbox.InboxArchiveTask
import com.zallano.engine.sync.task.inbox.InboxGetCountTask
import com.zallano.engine.sync.task.inbox.InboxGetDoneTask
import com.zallano.engine.sync.task.inbox.InboxGetTask
import com.zallano.engine.sync.task.inbox.InboxMarkAllReadTask
import com.zallano.engine.sync.task.inbox.InboxUnarchiveTask
import com.zallano.engine.sync.task.inbox.InboxZeroMetadataTask
import com.zallano.engine.sync.task.invites.InvitesAcceptTask
import com.zallano.engine.sync.task.invites.InvitesGetOneTask
import com.zallano.engine.sync.task.invites.UrlJoinAcceptTask
import com.zallano.engine.sync.task.invites.UrlJoinDisableTask
import com.zallano.engine.sync.task.invites.UrlJoinGetOneTask
import com.zallano.engine.sync.task.invites.UrlJoinGetOrCreateTask
import com.zallano.engine.sync.task.messages.MessagesAddTask
import com.zallano.engine.sync.task.messages.MessagesGetAscTask
import com.zallano.engine.sync.task.messages.MessagesGetDescTask
import com.zallano.engine.sync.task.messages.MessagesGetMissedTask
import com.zallano.engine.sync.task.messages.MessagesGetOneMissedTask
import com.zallano.engine.sync.task.messages.MessagesGetOneTask
import com.zallano.engine.sync.task.messages.MessagesRemoveTask
import com.zallano.engine.sync.task.messages.MessagesUpdateTask
import com.zallano.engine.sync.task.notifications_settings.NotificationsSettingsGetTask
import com.zallano.engine.sync.task.notifications_settings.NotificationsSettingsUpdateManyTask
import com.zallano.engine.sync.task.notifications_settings.NotificationsSettingsUpdateTask
import com.zallano.engine.sync.task.posts.PostsAddTask
import com.zallano.engine.sync.task.posts.PostsClearUnreadTask
import com.zallano.engine.sync.task.posts.PostsEditTitleTask
import com.zallano.engine.sync.task.posts.PostsFollowTask
import com.zallano.engine.sync.task.posts.PostsGetOneCheckBreakingSequenceTask
import com.zallano.engine.sync.task.posts.PostsGetOneTask
import com.zallano.engine.sync.task.posts.PostsGetOneWithCommentsTask
import com.zallano.engine.sync.task.posts.PostsGetPinnedTask
import com.zallano.engine.sync.task.posts.PostsGetSavedIdsTask
import com.zallano.engine.sync.task.posts.PostsGetTask
import com.zallano.engine.sync.task.posts.PostsGetUnreadTask
import com.zallano.engine.sync.task.posts.PostsMarkAllReadTask
import com.zallano.engine.sync.task.posts.PostsMarkReadTask
import com.zallano.engine.sync.task.posts.PostsMarkUnreadTask
import com.zallano.engine.sync.task.posts.PostsMoveToChannelTask
import com.zallano.engine.sync.task.posts.PostsMuteTask
import com.zallano.engine.sync.task.posts.PostsPinTask
import com.zallano.engine.sync.task.posts.PostsRemoveTask
import com.zallano.engine.sync.task.posts.PostsSaveTask
import com.zallano.engine.sync.task.posts.PostsUnfollowTask
import com.zallano.engine.sync.task.posts.PostsUnmuteTask
import com.zallano.engine.sync.task.posts.PostsUnpinTask
import com.zallano.engine.sync.task.posts.PostsUnsaveTask
import com.zallano.engine.sync.task.posts.PostsUpdateTask
import com.zallano.engine.sync.task.profile.WorkspaceProfilesGetOneTask
import com.zallano.engine.sync.task.profile.WorkspaceProfilesGetTask
import com.zallano.engine.sync.task.profile.WorkspaceProfilesUpdateTask
import com.zallano.engine.sync.task.push.PushAddTask
import com.zallano.engine.sync.task.push.PushRemoveTask
import com.zallano.engine.sync.task.reactions.AddReactionTask
import com.zallano.engine.sync.task.reactions.RemoveReactionTask
import com.zallano.engine.sync.task.search.NewSearchTask
import com.zallano.engine.sync.task.search.SearchDetailCommentsExpandTask
import com.zallano.engine.sync.task.search.SearchDetailCommentsTask
import com.zallano.engine.sync.task.search.SearchDetailMessagesExpandTask
import com.zallano.engine.sync.task.search.SearchDetailMessagesTask
import com.zallano.engine.sync.task.search.SearchTask
import com.zallano.engine.sync.task.session.SessionEmailAddTask
import com.zallano.engine.sync.task.session.SessionEmailMarkAsPrimaryTask
import com.zallano.engine.sync.task.session.SessionEmailRemoveTask
import com.zallano.engine.sync.task.session.SessionGetTask
import com.zallano.engine.sync.task.session.SessionUpdateAvatarTask
import com.zallano.engine.sync.task.session.SessionUpdateTask
import com.zallano.engine.sync.task.users.CurrentUserMarkBannerSeenTask
import com.zallano.engine.sync.task.users.CurrentUserResetPasswordTask
import com.zallano.engine.sync.task.users.CurrentUserSetPasswordTask
import com.zallano.engine.sync.task.users.CurrentUserUpdatePasswordTask
import com.zallano.engine.sync.task.workspace_users.WorkspaceUsersAddTask
import com.zallano.engine.sync.task.workspace_users.WorkspaceUsersGetOneTask
import com.zallano.engine.sync.task.workspace_users.WorkspaceUsersGetTask
import com.zallano.engine.sync.task.workspace_users.WorkspaceUsersRemoveTask
import com.zallano.engine.sync.task.workspace_users.WorkspaceUsersUpdateTask
import com.zallano.engine.sync.task.workspaces.WorkspacesAddTask
import com.zallano.engine.sync.task.workspaces.WorkspacesGetDefaultTask
import com.zallano.engine.sync.task.workspaces.WorkspacesGetOneTask
import com.zallano.engine.sync.task.workspaces.WorkspacesGetPreviewPublicChannelsTask
import com.zallano.engine.sync.task.workspaces.WorkspacesGetPublicChannelsTask
import com.zallano.engine.sync.task.workspaces.WorkspacesGetTask
import com.zallano.engine.sync.task.workspaces.WorkspacesUpdateTask

/**
 * Creates the [SyncTask] that handles this ticket's action.
 * Throws [IllegalArgumentException] for an unknown action.
 */
fun SyncTicket.createTask(): SyncTask {
    // Branches are checked in order, and each compares the whole action string for exact,
    // case-sensitive equality. "Sync.login" or "login" match nothing and fall to the else branch.
    // Each call builds a new task and passes this ticket, so no task instance is shared between
    // tickets. Some actions share a class: "sync.posts_get_old" and "sync.posts_get" both give
    // PostsGetTask, and "sync.comments_get", "sync.comments_get_new" and "sync.comments_get_old"
    // all give CommentsGetTask. Any difference between these aliases has to come from the ticket
    // itself. If two branches ever hold the same string, only the first is reachable. A new action
    // needs both its import and its branch here.
    return when (action) {
        // region general
        "sync.check_email_exists" -> CheckEmailExistsTask(this)
        "sync.confirm_email" -> ConfirmEmailTask(this)
        "sync.login" -> LoginTask(this)
        "sync.login_with_provider" -> LoginWithProviderTask(this)
        "sync.register" -> RegisterTask(this)
        "sync.resend_email" -> ResendConfirmationEmailTask(this)
        "sync.time_zones_get" -> TimeZonesGetTask(this)
        "sync.users_heartbeat" -> UsersHeartbeatTask(this)
        // endregion general
        // region users
        "sync.mark_banner_seen" -> CurrentUserMarkBannerSeenTask(this)
        "sync.reset_password" -> CurrentUserResetPasswordTask(this)
        "sync.set_password" -> CurrentUserSetPasswordTask(this)
        "sync.update_password" -> CurrentUserUpdatePasswordTask(this)
        // endregion users
        // region session
        "sync.get_session_user" -> SessionGetTask(this)
        "sync.users_update" -> SessionUpdateTask(this)
        "sync.users_update_avatar" -> SessionUpdateAvatarTask(this)
        // endregion session
        // region accounts
        "sync.email_add" -> SessionEmailAddTask(this)
        "sync.email_mark_as_primary" -> SessionEmailMarkAsPrimaryTask(this)
        "sync.email_remove" -> SessionEmailRemoveTask(this)
        // endregion accounts
        // region invites
        "sync.invites_accept" -> InvitesAcceptTask(this)
        "sync.url_join_accept" -> UrlJoinAcceptTask(this)
        "sync.url_join_disable" -> UrlJoinDisableTask(this)
        "sync.url_join_get_one" -> UrlJoinGetOneTask(this)
        "sync.url_join_get_or_create" -> UrlJoinGetOrCreateTask(this)
        // endregion invites
        // region workspaces
        "sync.workspaces_add" -> WorkspacesAddTask(this)
        "sync.workspaces_update" -> WorkspacesUpdateTask(this)
        "sync.workspaces_get" -> WorkspacesGetTask(this)
        "sync.workspaces_get_default" -> WorkspacesGetDefaultTask(this)
        "sync.workspaces_get_one" -> WorkspacesGetOneTask(this)
        "sync.workspaces_get_public_channels" -> WorkspacesGetPublicChannelsTask(this)
        "sync.workspaces_get_public_channels_preview" -> WorkspacesGetPreviewPublicChannelsTask(this)
        // endregion workspaces
        // region workspace users
        "sync.workspace_users_add" -> WorkspaceUsersAddTask(this)
        "sync.workspace_users_update" -> WorkspaceUsersUpdateTask(this)
        "sync.workspace_users_remove" -> WorkspaceUsersRemoveTask(this)
        "sync.workspace_users_get" -> WorkspaceUsersGetTask(this)
        "sync.workspace_users_get_one" -> WorkspaceUsersGetOneTask(this)
        // endregion workspace users
        // region attachments
        "sync.attachments_remove" -> AttachmentsRemoveTask(this)
        "sync.attachments_upload" -> AttachmentsUploadTask(this)
        // endregion attachments
        // region groups
        "sync.groups_add" -> GroupsAddTask(this)
        "sync.groups_add_user" -> GroupsAddUserTask(this)
        "sync.groups_add_users" -> GroupsAddUsersTask(this)
        "sync.groups_get" -> GroupsGetTask(this)
        "sync.groups_get_one" -> GroupsGetOneTask(this)
        "sync.groups_remove" -> GroupsRemoveTask(this)
        "sync.groups_remove_user" -> GroupsRemoveUserTask(this)
        "sync.groups_remove_users" -> GroupsRemoveUsersTask(this)
        "sync.groups_update" -> GroupsUpdateTask(this)
        // endregion groups
        // region notifications settings
        "sync.notifications_settings_get" -> NotificationsSettingsGetTask(this)
        "sync.notifications_settings_update" -> NotificationsSettingsUpdateTask(this)
        "sync.notifications_settings_update_many" -> NotificationsSettingsUpdateManyTask(this)
        // endregion notifications settings
        // region channels
        "sync.archived_channels_get" -> ArchivedChannelsGetTask(this)
        "sync.channels_add" -> ChannelsAddTask(this)
        "sync.channels_add_user" -> ChannelsAddUserTask(this)
        "sync.channels_add_users" -> ChannelsAddUsersTask(this)
        "sync.channels_archive" -> ChannelsArchiveTask(this)
        "sync.channels_get" -> ChannelsGetTask(this)
        "sync.channels_get_one" -> ChannelsGetOneTask(this)
        "sync.channels_preview" -> ChannelsPreviewTask(this)
        "sync.channels_remove" -> ChannelsRemoveTask(this)
        "sync.channels_remove_user" -> ChannelsRemoveUserTask(this)
        "sync.channels_remove_users" -> ChannelsRemoveUsersTask(this)
        "sync.channels_unarchive" -> ChannelsUnarchiveTask(this)
        "sync.channels_update" -> ChannelsUpdateTask(this)
        // endregion channels
        // region posts
        "sync.posts_add" -> PostsAddTask(this)
        "sync.posts_mute" -> PostsMuteTask(this)
        "sync.posts_save" -> PostsSaveTask(this)
        "sync.posts_unsave" -> PostsUnsaveTask(this)
        "sync.posts_update" -> PostsUpdateTask(this)
        "sync.posts_get_old" -> PostsGetTask(this)
        "sync.posts_get" -> PostsGetTask(this)
        "sync.post_edit_title" -> PostsEditTitleTask(this)
        "sync.posts_follow" -> PostsFollowTask(this)
        "sync.posts_unfollow" -> PostsUnfollowTask(this)
        "sync.posts_clear_unread" -> PostsClearUnreadTask(this)
        "sync.posts_mark_unread" -> PostsMarkUnreadTask(this)
        "sync.posts_mark_read" -> PostsMarkReadTask(this)
        "sync.posts_remove" -> PostsRemoveTask(this)
        "sync.posts_pin" -> PostsPinTask(this)
        "sync.posts_unpin" -> PostsUnpinTask(this)
        "sync.posts_mark_all_read" -> PostsMarkAllReadTask(this)
        "sync.posts_move_to_channel" -> PostsMoveToChannelTask(this)
        "sync.posts_unmute" -> PostsUnmuteTask(this)
        "sync.posts_get_saved_ids" -> PostsGetSavedIdsTask(this)
        "sync.posts_get_one" -> PostsGetOneTask(this)
        "sync.posts_get_one_check_breaking_sequence" -> PostsGetOneCheckBreakingSequenceTask(this)
        "sync.posts_get_one_with_comments" -> PostsGetOneWithCommentsTask(this)
        "sync.posts_get_pinned" -> PostsGetPinnedTask(this)
        "sync.posts_get_unread" -> PostsGetUnreadTask(this)
        // endregion posts
        // region loop_in
        "sync.loop_get_or_create" -> LoopInGetOrCreateTask(this)
        "sync.loop_in_disable" -> LoopInDisableTask(this)
        // endregion loop_in
        // region autocomplete
        "sync.autocomplete_post" -> QueryPostTask(this)
        // endregion autocomplete
        // region conversations
        "sync.conversations_remove_users" -> ConversationsRemoveUsersTask(this)
        "sync.conversations_add_users" -> ConversationsAddUsersTask(this)
        "sync.conversations_archive" -> ConversationsArchiveTask(this)
        "sync.conversations_get" -> ConversationsGetTask(this)
        "sync.conversations_get_one" -> ConversationsGetOneTask(this)
        "sync.conversations_get_or_create" -> ConversationsGetOrCreateTask(this)
        "sync.conversations_get_archived" -> ConversationsGetArchivedTask(this)
        "sync.conversations_unarchive" -> ConversationsUnarchiveTask(this)
        "sync.conversations_mute" -> ConversationsMuteTask(this)
        "sync.conversations_update" -> ConversationsUpdateTask(this)
        "sync.conversations_mark_unread" -> ConversationsMarkUnreadTask(this)
        "sync.conversations_mark_read" -> ConversationsMarkReadTask(this)
        "sync.conversations_unmute" -> ConversationsUnmuteTask(this)
        "sync.conversations_get_unread" -> ConversationsGetUnreadTask(this)
        "sync.conversations_clear_unread" -> ConversationsClearUnreadTask(this)
        // endregion conversations
        // region messages
        "sync.message_remove" -> MessagesRemoveTask(this)
        "sync.message_update" -> MessagesUpdateTask(this)
        "sync.messages_add" -> MessagesAddTask(this)
        "sync.messages_get_asc" -> MessagesGetAscTask(this)
        "sync.messages_get_desc" -> MessagesGetDescTask(this)
        "sync.messages_get_one" -> MessagesGetOneTask(this)
        "sync.messages_get_missed" -> MessagesGetMissedTask(this)
        "sync.messages_get_one_missed" -> MessagesGetOneMissedTask(this)
        // endregion messages
        // region comments
        "sync.comments_add" -> CommentsAddTask(this)
        "sync.comments_get_new" -> CommentsGetTask(this)
        "sync.comments_get_old" -> CommentsGetTask(this)
        "sync.comments_update" -> CommentsUpdateTask(this)
        "sync.comments_remove" -> CommentsRemoveTask(this)
        "sync.comments_get" -> CommentsGetTask(this)
        "sync.comments_get_one" -> CommentsGetOneTask(this)
        // endregion comments
        // region inbox
        "sync.inbox_get" -> InboxGetTask(this)
        "sync.inbox_mark_all_read" -> InboxMarkAllReadTask(this)
        "sync.inbox_activate" -> InboxActivateTask(this)
        "sync.inbox_archive" -> InboxArchiveTask(this)
        "sync.inbox_unarchive" -> InboxUnarchiveTask(this)
        "sync.inbox_get_done" -> InboxGetDoneTask(this)
        "sync.inbox_archive_all" -> InboxArchiveAllTask(this)
        "sync.inbox_get_count" -> InboxGetCountTask(this)
        "sync.zero_metadata" -> InboxZeroMetadataTask(this)
        // endregion inbox
        // region profiles
        "sync.profiles_get" -> WorkspaceProfilesGetTask(this)
        "sync.profiles_get_one" -> WorkspaceProfilesGetOneTask(this)
        "sync.profiles_update" -> WorkspaceProfilesUpdateTask(this)
        // endregion profiles
        // region push_tokens
        "sync.push_add" -> PushAddTask(this)
        "sync.push_remove" -> PushRemoveTask(this)
        // endregion push_tokens
        // region invites
        "sync.invites_get_one" -> InvitesGetOneTask(this)
        // endregion invites
        // region new_search
        "sync.new_search" -> NewSearchTask(this)
        // endregion new_search
        // region search
        "sync.search" -> SearchTask(this)
        "sync.search_detail_messages" -> SearchDetailMessagesTask(this)
        "sync.search_detail_messages_expand" -> SearchDetailMessagesExpandTask(this)
        "sync.search_detail_comments" -> SearchDetailCommentsTask(this)
        "sync.search_detail_comments_expand" -> SearchDetailCommentsExpandTask(this)
        // endregion search
        // region google
        "sync.google_connect" -> GoogleConnectTask(this)
        "sync.google_disconnect" -> GoogleDisconnectTask(this)
        "sync.google_is_connected" -> GoogleIsConnectedTask(this)
        // endregion google
        // region reactions
        "sync.add_reaction" -> AddReactionTask(this)
        "sync.remove_reaction" -> RemoveReactionTask(this)
        // endregion reactions
        else -> throw IllegalArgumentException("Unknown sync action: $action")
    }
}

/**
 * Java-style entry point for callers that name the class: `SyncTaskFactory.createTask(ticket)`.
 */
object SyncTaskFactory {
    /**
     * Forwards to the ticket's createTask extension, so it returns the same kind of task and
     * throws the same IllegalArgumentException for an unknown action. Because of JvmStatic, Java
     * can call it directly on the SyncTaskFactory class rather than through the object's INSTANCE
     * field. It keeps no state and caches nothing, so every call builds a new task.
     */
    @JvmStatic fun createTask(ticket: SyncTicket): SyncTask = ticket.createTask()
}
