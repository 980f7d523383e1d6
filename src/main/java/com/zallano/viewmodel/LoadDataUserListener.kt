/*
 * Adds the id of each user whose preparation fails to the shared set; successful loads do nothing.
 */
package com.zallano.viewmodel

import com.zallano.common.users.OnUserPreparedListener

class LoadDataUserListener(private val set: MutableSet<Long>) : OnUserPreparedListener {
    override fun onUserLoaded(userId: Long) {}

    override fun onUserLoadFailed(userId: Long) {
        set.add(userId)
    }

}
