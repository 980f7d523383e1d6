package com.zallano.util

import app.model.Address

/**
 * people is true only when channelId is null and userId is not; every other combination gives
 * false.
 */
fun createAddress(workspaceId: Long, channelId: Long?, userId: Long?): Address {
    return Address(
        workspaceId,
        channelId,
        null, null, null, null,
        userId,
        false, false,
        true.takeIf { channelId == null && userId != null } ?: false
    )
}
