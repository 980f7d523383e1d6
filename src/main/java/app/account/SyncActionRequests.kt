package app.account

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias HeartbeatOrPushAddRequest = app.account.DeviceRegistrationRequest
typealias TimeZonesGetRequest = app.account.TimeZonesRequest
typealias CheckEmailExistsRequest = app.account.CheckEmailRequest
typealias ResendEmailRequest = app.account.ResendConfirmationEmailRequest
