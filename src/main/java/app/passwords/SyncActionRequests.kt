package app.passwords

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias ResetPasswordRequest = app.auth.password.ResetPasswordRequest
typealias SetPasswordRequest = app.auth.password.SetPasswordRequest
typealias UpdatePasswordRequest = app.auth.password.UpdatePasswordRequest
