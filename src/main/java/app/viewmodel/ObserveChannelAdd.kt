/*
 * Stores in channelId the id from each /v3.9/channels/add event that passes filterByWorkspaceId.
 */
package app.viewmodel

private suspend fun OpenPostCreateViewModel.observeChannelAdd(
    workspaceId: Long,
    channelId: Long?
) {
    createAppFlow("/v3.9/channels/add").filterByWorkspaceId(
        workspaceId, channelId
    ).collect {
        this.channelId = it.requireLongExtra("extras.channel_id")
    }
}
