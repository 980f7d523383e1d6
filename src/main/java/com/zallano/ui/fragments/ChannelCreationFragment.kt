/*
 * Runs the channel-creation step of a signup-style form, where the base form validates the entered
 * name and passes it to onSubmit. onSubmit registers the shared view model's channel-added
 * receiver for the "/v3.9/channels/add" local broadcast and then sends a new channel in the
 * default workspace through the API client. The view model is scoped to the activity, and its
 * state is observed through SettingsUpdateObserver with argument 2.
 */
package com.zallano.ui.fragments

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zallano.R
import com.zallano.Twist
import app.model.Channel
import app.observers.SettingsUpdateObserver
import app.viewmodel.WorkspaceStatusViewModel

class ChannelCreationFragment : AbsSignupFormFragment() {

    val viewModel: WorkspaceStatusViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTexts(R.string.channel_creation_title, R.string.channel_creation_desc,
                R.string.channel_creation_name, R.string.channel_creation_button)
        viewModel.state.observe(viewLifecycleOwner, SettingsUpdateObserver(this, 2))
    }

    /** Shows or hides the form's progress (the failed-creation state hides it). */
    fun showProgress(show: Boolean) = setLoading(show)

    override fun getEmptyInputError() = getString(R.string.form_empty_team_name)

    override fun onSubmit(validFormData: String) {
        val context = requireContext()
        // Throws IllegalArgumentException if nobody is signed in, so submitting requires an
        // existing session.
        val session = requireNotNull((context.applicationContext as Twist).authStore.session)
        val workspaceId = Twist.getStorage().defaultWorkspaceId
        val userId = session.id
        // The receiver is registered before sendChannel, so it is already listening when the add
        // result is broadcast.
        LocalBroadcastManager.getInstance(viewModel.appContext)
                .registerReceiver(viewModel.channelAddedReceiver, IntentFilter("/v3.9/channels/add"))
        val manager = viewModel.preferences.apiClient
        // The signed-in user is passed as the creator and as the only member id.
        manager.sendChannel(Channel(workspaceId, validFormData, "", userId, longArrayOf(userId), 0, true, true,
                Channel.EMPTY_IDS, Channel.EMPTY_IDS, false), 1)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
