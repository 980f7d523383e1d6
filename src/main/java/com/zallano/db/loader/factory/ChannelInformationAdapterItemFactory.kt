/*
 * Declares a factory class that keeps an Android Context and defines no methods.
 */
package com.zallano.db.loader.factory

import android.content.Context

class ChannelInformationAdapterItemFactory(
    private val context: Context
) {

}
