package com.zallano.viewmodel.factory

import android.content.Context
import com.zallano.R

class UserDetailAdapterItemFactory(private val context: Context) {
    /**
     * Always the public-channel icon; no constructor input changes it.
     */
    private val iconResId: Int = R.drawable.ic_channel_public
}
