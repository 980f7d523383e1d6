/*
 * Holds a Context and exposes a fixed public-channel drawable resource id.
 */
package com.zallano.viewmodel.factory

import android.content.Context
import com.zallano.R

class UserDetailAdapterItemFactory(val context: Context) {
    val iconResId: Int = R.drawable.ic_channel_public
}
