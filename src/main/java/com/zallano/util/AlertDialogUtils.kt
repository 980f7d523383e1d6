package com.zallano.util

import android.widget.Button
import androidx.appcompat.app.AlertDialog

/** Gets the positive (main) button of this dialog. */
val AlertDialog.positiveButton: Button
    get() = getButton(AlertDialog.BUTTON_POSITIVE)
