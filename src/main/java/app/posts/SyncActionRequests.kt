package app.posts

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias PostsAddRequest = app.thread.actions.AddThreadRequest
typealias PostsMuteRequest = app.thread.actions.MuteThreadRequest
typealias PostsUnmuteRequest = app.thread.actions.UnmuteThreadAction
typealias PostsUnpinRequest = app.thread.actions.UnpinThreadAction
typealias PostsUnsaveRequest = app.thread.actions.UnsaveThreadAction
