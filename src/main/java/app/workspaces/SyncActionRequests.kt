package app.workspaces

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias WorkspacesAddRequest = app.workspace.AddWorkspaceTask
typealias WorkspacesGetDefaultRequest = app.workspace.GetDefaultWorkspaceTask
typealias WorkspacesGetPublicChannelsPreviewRequest = app.workspace.GetPublicChannelsPreviewTask
typealias WorkspacesGetPublicChannelsRequest = app.workspace.SyncPublicChannelsTask
typealias WorkspacesGetRequest = app.workspace.GetWorkspacesTask
