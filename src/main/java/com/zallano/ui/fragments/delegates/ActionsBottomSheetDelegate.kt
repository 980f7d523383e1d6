/*
 * Keeps the fragment manager, sheet peek height and a parcelable context (user and workspace ids
 * plus optional conversation, channel and post ids) that the sheet factories read when they build
 * a sheet. Dialogs are found by tag: showDialogIfAbsent creates and shows a sheet only when no
 * DialogFragment sits under that tag, so repeated calls don't stack copies, and dismissDialog
 * closes the one under the same tag. fragmentManager must be assigned before either call, or the
 * lateinit read throws.
 */
package com.zallano.ui.fragments.delegates

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

class ActionsBottomSheetDelegate() {

    lateinit var fragmentManager: FragmentManager
    var lifecycleOwner: LifecycleOwner? = null

    /**
     * Must be set before an actions or integrations sheet is created, since the factories read it
     * then.
     */
    lateinit var integrationsContext: IntegrationsContext
    /**
     * Defaults to 0 until set, and the factories copy it into each new sheet's arguments.
     */
    var peekHeight: Int = 0

    fun dismissDialog(tag: String) {
        (fragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
    }

    fun showDialogIfAbsent(tag: String, createFragment: () -> DialogFragment) {
        val dialog = fragmentManager.findFragmentByTag(tag) as? DialogFragment
        // A fragment under the tag that is not a DialogFragment casts to null here, so a new sheet
        // is still shown.
        if (dialog != null) return
        createFragment().show(fragmentManager, tag)
    }

    data class IntegrationsContext(
        val currentUserId: Long,
        val workspaceId: Long,
        val conversationId: Long?,
        val channelId: Long?,
        val postId: Long?
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Each nullable id is written as an int flag, then the long only when present;
         * conversationId = null and channelId = 5 write 0, then 1, 5.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            with(out) {
                writeLong(currentUserId)
                writeLong(workspaceId)
                if (conversationId == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(conversationId)
                }
                if (channelId == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(channelId)
                }
                if (postId == null) {
                    writeInt(0)
                } else {
                    writeInt(1)
                    writeLong(postId)
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<IntegrationsContext> {
            /**
             * Reads must follow the write order exactly, and a 0 flag yields null without
             * consuming a long.
             */
            override fun createFromParcel(parcel: Parcel): IntegrationsContext = with(parcel) {
                IntegrationsContext(
                    currentUserId = parcel.readLong(),
                    workspaceId = parcel.readLong(),
                    conversationId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    channelId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    postId = if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<IntegrationsContext?> = arrayOfNulls(size)
        }
    }

}
