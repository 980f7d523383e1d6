/*
 * Collects the ids of users that failed to load into the caller's set; successful loads change
 * nothing.
 */
package com.zallano.viewmodel

import com.zallano.common.users.OnUserPreparedListener

class LoadStateUserListener(
  private val set: MutableSet<Long>
) : OnUserPreparedListener {

  override fun onUserLoaded(userId: Long) {
  }

  override fun onUserLoadFailed(userId: Long) {
    set += userId
  }
}
