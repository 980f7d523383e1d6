@file:JvmName("RecipientModels")

package com.zallano.ui.adapters

import app.ui.common.RecipientSelection

/** A com recipient as the recipient row and the selection (both on the app models) hold it; equal by value. */
fun com.zallano.model.Recipient.toAppRecipient(): app.model.Recipient = app.model.Recipient(type, modelId, name, email,
    profession, avatarId, groupUserIds, awayMode?.let { app.model.AwayMode(it.type, it.fromDate, it.untilDate) }, timeZone,
    isSetupPending)

/** Whether the com adapters' recipient is selected. */
fun RecipientSelection.containsRecipient(recipient: com.zallano.model.Recipient?): Boolean =
    recipient != null && containsRecipient(recipient.toAppRecipient())
