package app.users

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias UsersUpdateAvatarRequest = app.user.api.UpdateAvatarRequest
typealias UsersUpdateRequest = app.user.api.UpdateUserRequest
typealias EmailAddRequest = app.user.api.AddEmailRequest
typealias EmailMarkAsPrimaryRequest = app.user.api.MarkEmailAsPrimaryRequest
typealias EmailRemoveRequest = app.user.api.RemoveEmailRequest
typealias GetSessionUserRequest = app.user.api.GetSessionUserRequest
