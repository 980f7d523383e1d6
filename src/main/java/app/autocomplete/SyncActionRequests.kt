package app.autocomplete

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias AutocompletePostRequest = api.autocomplete.QueryThreadsAutocomplete
