/*
 * Sets updates once per emission of the public-channels app flow.
 */
package app.viewmodel

import app.util5.AppUtils

suspend fun PickChannelViewModel.PublicChannelsContinuation() {
    AppUtils.createAppFlow(this, "/v3.9/workspaces/get_public_channels").collect {
        updates.value = Unit
    }
}
