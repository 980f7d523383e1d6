package com.zallano.ui.fragments.composer

import android.net.Uri
import com.microsoft.onedrivesdk.picker.PickerResult

/** The picked file's "link" Uri in the OneDrive picker's result bundle (null when there is none). */
val PickerResult.link: Uri? get() = a?.getParcelable("link")
