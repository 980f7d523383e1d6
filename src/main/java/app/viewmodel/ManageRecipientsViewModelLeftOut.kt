package app.viewmodel

import com.zallano.ui.fragments.RecipientsRequest

/** Left out of the build: called by nothing, and rests on classes that exist nowhere (moved unchanged from ManageRecipientsViewModel). */
fun ManageRecipientsViewModel.setupView() {
    val apiClient = this.apiClient
    RecipientsRequest(this, 2).execute(
        apiClient.executor,
        apiClient.mainHandler,
        apiClient.requestQueue,
        apiClient.errorHandler,
    )
}
