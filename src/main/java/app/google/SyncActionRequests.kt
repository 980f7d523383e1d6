package app.google

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias GoogleConnectOrUrlJoinDisableRequest = app.google.ConnectGoogleRequest
typealias GoogleDisconnectRequest = app.google.DisconnectGoogleRequest
typealias GoogleIsConnectedRequest = app.google.IsConnectedToGoogleRequest
