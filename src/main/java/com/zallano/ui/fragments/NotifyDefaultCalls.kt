package com.zallano.ui.fragments

import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import app.model.Channel as AppChannel
import app.observers.EditMode
import app.onboarding.SessionStorage
import app.text.list.ItemListFormatter
import app.ui.common.NavigationTarget
import com.zallano.Twist
import com.zallano.model.Channel
import com.zallano.ui.activities.ChannelInformationActivity
import com.zallano.ui.activities.HomeActivity
import com.zallano.ui.activities.ManageRecipientsActivity
import com.zallano.ui.util.text.smart.SmartListText
import com.zallano.ui.widgets.SmartListTextView
import com.zallano.ui.widgets.drawables.DrawableCircleColorDrawable

// The calls NotifyDefaultFragment makes under its own names.

fun HomeActivity.Companion.newIntent(context: Context, destination: NavigationTarget?): Intent = createIntent(context, destination)

fun ChannelInformationActivity.Companion.newIntent(context: Context, currentUserId: Long, workspaceId: Long, channelId: Long): Intent =
    createIntent(context, currentUserId, workspaceId, channelId)

/** The signed-in user's session store (userId). */
val Twist.session: SessionStorage get() = sessionStorage

/** The channel's id (its modelId). */
val Channel.id: Long get() = modelId

/** The image drawn over the circle (the two-argument setColor takes the drawable's id). */
fun DrawableCircleColorDrawable.setDrawable(context: Context, @DrawableRes id: Int) = setColor(context, id)

/** Shows the names the factory lists, as the view's formatter summarises them. */
fun SmartListTextView.setItems(factory: SmartListText.ItemFactory) =
    setSmartListListener(ItemListFormatter.ItemFactory { factory.getItems() })

/**
 * The channel's members, opened from the default-recipients screen: the list of members to take off (REMOVE, as
 * ChannelRecipientsFragment opens it). Nothing is sent there (CREATE): the edited channel comes back and
 * NotifyDefaultViewModel.applyDefaultRecipients sends the member changes with the defaults.
 */
fun ManageRecipientsActivity.Companion.newIntent(context: Context, workspaceId: Long, channel: Channel): Intent =
    ManageRecipientsActivity.createIntent(context, workspaceId, EditMode.CREATE, ManageRecipientsFragment.RecipientsMode.REMOVE,
        AppChannel(channel.modelId, channel.workspaceId, channel.name, channel.description, channel.creator, channel.created,
            channel.userIds, channel.unread, channel.color, channel.archived, channel.open, channel.version, channel.joined,
            channel.defaultUsers, channel.defaultGroups, channel.useDefaultRecipients))

/** The edited channel that the recipients screen hands back (the app model it works on), as the com Channel this screen holds. */
fun AppChannel.toComChannel(): Channel =
    Channel(modelId, workspaceId, name, description, creator, created, userIds, unread, color, archived, open, version, joined,
        defaultUsers, defaultGroups, useDefaultRecipients)
