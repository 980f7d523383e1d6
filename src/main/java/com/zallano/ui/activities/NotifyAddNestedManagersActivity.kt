package com.zallano.ui.activities

/**
 * The recipients screen the default-recipients screen (NotifyDefaultFragment) opens for a result: the
 * manage-recipients screen, as its twin ChannelRecipientsFragment opens it (request 1, the edited channel
 * back under "extras.channel"). Its three-argument newIntent is in com/zallano/ui/fragments/NotifyDefaultCalls.kt.
 */
typealias NotifyAddNestedManagersActivity = ManageRecipientsActivity
