package com.zallano.ui.adapters.listeners

import com.zallano.model.Reference

/**
 * SystemHolder passes this to TextTouchListener for touches on its text views.
 */
interface OnReferenceClickListener {

    fun onReferenceClick(reference: Reference)

}
