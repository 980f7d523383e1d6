package com.zallano.util

import com.zallano.model.Address

/**
 * isGuest is true only when workspaceId is null and userId is not; every other combination gives
 * false.
 */
fun createAddress(accountId: Long, workspaceId: Long?, userId: Long?): Address {
    return Address(
        accountId = accountId,
        workspaceId = workspaceId,
        userId = userId,
        isGuest = true.takeIf { workspaceId == null && userId != null } ?: false
    )
}
