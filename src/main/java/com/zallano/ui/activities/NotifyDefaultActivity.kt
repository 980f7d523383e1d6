/*
 * Starts and hosts the default-notification screen for one channel. createIntent packs a workspace
 * id, an EditMode and an app-model Channel into the intent, and createFragment reads them back
 * under the same three keys, fails on any that is missing, and hands the fragment a converted mode
 * and channel.
 */
package com.zallano.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.zallano.ui.fragments.NotifyDefaultFragment
import app.model.Channel
import app.observers.EditMode
import app.observers.FragmentHostActivity
import com.zallano.util.withArguments
import com.zallano.util.putArguments as withExtras

/**
 * Hosts NotifyDefaultFragment and forwards workspace id, edit mode and channel under the same
 * keys createIntent writes.
 */
class NotifyDefaultActivity : FragmentHostActivity() {

  override fun createFragment(): Fragment {
    val workspaceId = requireLongExtra("extras.workspace_id")

    val modeBundle = intent?.extras
    // getSerializable yields null both for an absent key and for a stored null, and either case
    // fails below; the bundle check can follow the read because the read is a safe call.
    val mode = modeBundle?.getSerializable("extras.channel_management_mode")
    if (modeBundle == null) {
      throw IllegalArgumentException("bundle is null for extras.channel_management_mode")
    }
    if (mode == null) {
      throw IllegalArgumentException("argument for extras.channel_management_mode is null")
    }
    // Any other serializable type fails here with ClassCastException instead.
    val editMode = mode as EditMode

    val extras = checkNotNull(intent.extras) { "arguments are null" }
    // The as? cast turns a parcelable of another class into null, so a wrong type is reported the
    // same way as a missing key.
    val channel = checkNotNull(extras.getParcelable<Parcelable>("extras.channel") as? Channel) {
      "argument for extras.channel not found"
    }

    return NotifyDefaultFragment().apply {
      // The mode is mapped by constant name, so ChannelManagementMode needs a constant for every
      // EditMode name or valueOf throws; the channel is converted to the com model type.
      withArguments(
          "extras.workspace_id" to workspaceId,
          "extras.channel_management_mode" to ChannelManagementMode.valueOf(editMode.name),
          "extras.channel" to channel.toModelChannel()
      )
    }
  }

  /** The screen's fragment reads the com channel and mode (the channel screens hand the app ones). */
  private fun Channel.toModelChannel() = com.zallano.model.Channel(modelId, workspaceId, name, description, creator, created,
      userIds, unread, color, archived, open, version, joined, defaultUsers, defaultGroups, useDefaultRecipients)

  // Reads a required long extra; -1 marks a missing value and is rejected.
  private fun requireLongExtra(key: String): Long {
    val bundle = intent?.extras
    val value = bundle?.getLong(key, -1L)
    if (bundle == null) {
      throw IllegalArgumentException("bundle is null for $key")
    }
    if (value == null) {
      throw IllegalArgumentException("argument for $key is null")
    }
    if (value == -1L) {
      throw IllegalArgumentException("argument for key $key - is invalid (-1)")
    }
    return value
  }

  companion object Starter {

    fun createIntent(context: Context,
                     workspaceId: Long,
                     editMode: EditMode,
                     channel: Channel
    ): Intent = Intent(context, NotifyDefaultActivity::class.java).apply {
      withExtras(
          "extras.workspace_id" to workspaceId,
          "extras.channel_management_mode" to editMode,
          "extras.channel" to channel
      )
    }
  }
}
