/*
 * Shows a snackbar on a fragment from SnackbarData. An action click listener is built only when
 * the data carries an action intent, otherwise null is passed. A missing action text id is sent as
 * 0.
 */
@file:JvmName("SnackbarUtilsKt")

package com.zallano.util

import androidx.fragment.app.Fragment
import com.zallano.model.SnackbarData
import com.zallano.ui.util.SnackbarHandler
import listener.AvatarClickListener

fun showSnackbar(data: SnackbarData, fragment: Fragment) {
    val listener = data.actionIntent?.let { intent ->
        AvatarClickListener(fragment, intent)
    }
    SnackbarHandler.showFragmentTextWithClick(
        fragment,
        data.text,
        data.duration,
        data.actionTextId ?: 0,
        listener
    )
}
