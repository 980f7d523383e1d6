/*
 * Hosts the media picker inside a bottom sheet: it inflates the picker layout as the sheet's
 * content and works with a MediaBottomSheetFragment found by its class-name tag. At construction,
 * the fragment's selection, add and photo actions are wired so that each one runs its matching
 * callback and then settles the sheet down. If no fragment is found at that point, nothing is
 * wired. Dismissing the sheet removes that same fragment through a fragment transaction.
 */
package com.zallano.ui.widgets.sheet.media

import android.net.Uri
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import com.zallano.R
import com.zallano.ui.widgets.sheet.BottomSheet

class MediaBottomSheet(val activity: FragmentActivity) : BottomSheet(activity) {
    var onSelected: ((List<Uri>) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    // The composer's names: the picked media, the gallery (pick more) and the camera.
    var onMediaSelected: ((List<Uri>) -> Unit)?
        get() = onSelected
        set(value) { onSelected = value }
    var onPickMedia: (() -> Unit)? = null
    var onTakePhoto: (() -> Unit)? = null

    init {
        sheetView.setContent(
                BaseContentView(
                        LayoutInflater.from(activity).inflate(
                                R.layout.view_bottomsheet_media, sheetView.frameView, false
                        )
                )
        )
        findFragment()?.apply {
            onMediaSelected = { onSelected?.invoke(it); this@MediaBottomSheet.sheetView.settleDown() }
            onAddClick = { onPickMedia?.invoke(); this@MediaBottomSheet.sheetView.settleDown() }
            onPhotoClick = { onTakePhoto?.invoke(); this@MediaBottomSheet.sheetView.settleDown() }
        }
    }

    override fun dismiss() {
        findFragment()?.run {
            this@MediaBottomSheet.activity.supportFragmentManager.beginTransaction().remove(this).commit()
        }
    }

    /**
     * Returns null when no fragment carries the tag or the fragment found is of another type.
     */
    fun findFragment() = activity.supportFragmentManager
            .findFragmentByTag(MediaBottomSheetFragment::class.java.name) as? MediaBottomSheetFragment
}
