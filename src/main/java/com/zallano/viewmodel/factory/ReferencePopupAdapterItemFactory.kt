/*
 * Holds a Context for building reference popup items and declares no members.
 */
package com.zallano.viewmodel.factory

import android.content.Context

class ReferencePopupAdapterItemFactory(private val context: Context)
