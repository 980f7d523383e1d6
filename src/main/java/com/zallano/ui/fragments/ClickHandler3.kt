package com.zallano.ui.fragments

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.dialogs.DeleteAccountPromptDialog

/**
 * One click listener for several screens, chosen by kind: 0 asks again for the storage permission
 * (the rationale snackbar's retry), 2 opens the user's profile from the navigation drawer header,
 * 5 confirms the delete-account prompt (its result opens the password step), any other kind
 * dismisses the dialog it was given (a dialog's cancel button).
 */
class ClickHandler3(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as AddExternalContentFragment).requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 33
            )
            2 -> {
                val fragment = target as NavigationFragment
                // No intent (no workspace yet) starts nothing, as the drawer's profile row.
                fragment.getAccountViewModel().buildProfileIntent()?.let { fragment.startActivity(it) }
            }
            5 -> {
                val dialog = target as DeleteAccountPromptDialog
                dialog.setFragmentResult(DeleteAccountPromptDialog.TAG, Bundle.EMPTY)
                dialog.dismiss()
            }
            else -> (target as DialogFragment).dismiss()
        }
    }
}
