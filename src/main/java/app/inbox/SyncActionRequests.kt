package app.inbox

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias InboxArchiveAllRequest = app.inbox.ArchiveAllRequest
typealias InboxArchiveRequest = app.inbox.ArchiveRequest
typealias InboxGetCountRequest = app.inbox.GetCountRequest
typealias InboxGetDoneRequest = app.inbox.GetArchivedInboxRequest
typealias InboxGetRequest = app.inbox.GetActiveInboxRequest
typealias InboxMarkAllReadRequest = app.inbox.MarkAllReadRequest
typealias InboxUnarchiveRequest = app.inbox.UnarchiveRequest
