package app.channels

// The names under which AppHelpers.createRequest starts the request of each sync action ("sync.*");
// the requests themselves stand under the names beside them.

typealias ArchiveOrUnmuteRequest = app.channel.request.ArchiveChannelRequest
typealias ArchivedChannelsGetRequest = app.channel.request.FetchChannelsRequest
typealias ChannelsAddRequest = app.channel.request.AddChannelRequest
typealias ChannelsAddUserRequest = app.channel.request.AddChannelUserRequest
typealias ChannelsAddUsersRequest = app.channel.request.AddChannelUsersRequest
typealias ChannelsGetOneRequest = app.channel.request.GetChannelRequest
typealias ChannelsGetRequest = app.channel.request.FetchWorkspaceChannelsRequest
typealias ChannelsPreviewRequest = app.channel.request.PreviewChannelRequest
typealias ChannelsRemoveOrPostsUpdateRequest = app.channel.request.RemoveChannelRequest
typealias ChannelsRemoveUserRequest = app.channel.request.RemoveChannelUserRequest
typealias ChannelsRemoveUsersRequest = app.channel.request.RemoveChannelUsersRequest
typealias UnarchiveOrFollowRequest = app.channel.request.UnarchiveChannelRequest
