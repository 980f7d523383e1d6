package app.conversations

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias ArchiveUpdateOrRemoveRequest = app.conversations.ConversationActionRequest
typealias ClearUnreadRemoveUpdateOrUnfollowRequest = app.conversations.ConversationOperationRequest
typealias ConversationsAddUsersRequest = app.conversations.AddUsersRequest
typealias ConversationsGetOneRequest = app.conversations.GetConversationRequest
typealias ConversationsGetOrCreateRequest = app.conversations.GetOrCreateConversationRequest
