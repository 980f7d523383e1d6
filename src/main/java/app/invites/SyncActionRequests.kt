package app.invites

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias InvitesAcceptRequest = app.invites.AcceptInviteRequest
typealias InvitesGetOneRequest = app.invites.GetInviteRequest
typealias UrlJoinAcceptRequest = app.invites.AcceptUrlJoinRequest
typealias UrlJoinGetOneRequest = app.invites.GetUrlJoinRequest
typealias UrlJoinGetOrCreateRequest = app.invites.GetOrCreateUrlJoinRequest
