package app.groups

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias AddUserOrMarkReadRequest = app.sync2.GroupUserRequest
typealias GroupsAddRequest = app.sync2.GroupAddRequest
typealias GroupsAddUsersRequest = app.sync2.GroupAddUsersRequest
typealias GroupsGetRequest = app.sync2.GroupsGetRequest
typealias GroupsOrMessagesGetOneRequest = app.sync2.GroupGetOneRequest
typealias GroupsOrWorkspaceRemoveUserRequest = app.sync2.GroupRemoveUserRequest
typealias GroupsRemoveUsersRequest = app.sync2.GroupRemoveUsersRequest
typealias GroupsUpdateOrEditTitleRequest = app.sync2.GroupOrThreadUpdateTask
