package app.integrations

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias IntegrationsGetRequest = app.sync.integrations.GetIntegrationsTask
