package app.messages

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias MessagesAddRequest = app.sync.messages.SendMessageRequest
typealias MessagesGetDescRequest = app.sync.messages.GetMessagesToIndexRequest
typealias MessagesGetMissedRequest = app.sync.messages.GetMessagesRangeRequest
typealias MessagesGetNewRequest = app.sync.messages.GetMessagesFromRequest
internal typealias MessagesGetNewerRequest = app.sync.messages.MessagesGetNewerTask
typealias MessagesGetOneMissedRequest = app.sync.messages.GetMessageRequest
