package app.workspaceusers

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias WorkspaceUsersAddRequest = app.workspace.users.AddWorkspaceUser
typealias WorkspaceUsersGetRequest = app.workspace.users.GetWorkspaceUsers
typealias WorkspaceUsersUpdateRequest = app.workspace.users.UpdateWorkspaceUser
