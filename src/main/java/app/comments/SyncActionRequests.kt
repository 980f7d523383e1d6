package app.comments

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias CommentsAddRequest = app.comments.CommentAddTask
typealias CommentsGetOneRequest = app.comments.CommentGetOneTask
typealias CommentsGetRequest = app.comments.CommentsGetTask
typealias CommentsRemoveOrWorkspacesUpdateRequest = app.comments.CommentRemoveTask
typealias CommentsUpdateRequest = app.comments.CommentUpdateTask
