package com.zallano.ui.fragments.delegates.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zallano.R
import com.zallano.model.Attachment
import com.zallano.ui.util.SnackbarHandler
import com.zallano.util.ThemeUtils
import com.zallano.viewmodel.AttachmentUrlViewModel
import handlers.PermissionRetryListener
import callbacks.FragmentDataOpenListener
import callbacks.FragmentFlagObserver

/**
 * Simple class that can check if a permission was granted and handles the rationale logic.
 */
abstract class SinglePermissionDelegate(
    val fragment: Fragment,
    bundle: Bundle?,
    val permission: String,
    val requestCode: Int,
    val anchorViewId: Int,
    @param:StringRes val messageResId: Int,
    val listener: OnPermissionGrantedListener
) {

    /**
     * Kept across configuration changes through the "extras.pending_bundle" key, and read back by
     * downloadAttachment once the permission is granted.
     */
    var pendingBundle: Bundle? = null
    val permissions = arrayOf(permission)

    init {
        // Use saved state if it exists
        if (bundle != null && bundle.containsKey("extras.pending_bundle")) {
            pendingBundle = bundle.getBundle("extras.pending_bundle")
        }
    }

    /**
     * Starts the attachment download if the permission has been granted.
     * If it wasn't granted yet, it will be requested.
     *
     * @param pendingBundle Optional bundle with other data that is used once the permission is granted.
     */
    open fun requestPermission(pendingBundle: Bundle?) {
        // Overwritten on every call, even with null, so data from an earlier request is dropped.
        this.pendingBundle = pendingBundle

        val hasPermissionAlready = ContextCompat.checkSelfPermission(fragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED
        if (hasPermissionAlready) {
            downloadAttachment()
        } else {
            // When the system advises a rationale, the retry snackbar is shown instead of
            // prompting right away.
            if (fragment.requireActivity().shouldShowRequestPermissionRationale(permission)) {
                showRetrySnackbar(true)
            } else {
                fragment.requestPermissions(permissions, requestCode)
            }
        }
    }

    fun downloadAttachment() {
        // The listener must implement FragmentDataOpenListener, or this cast throws
        // ClassCastException.
        val dataFragment = (listener as FragmentDataOpenListener).fragment

        // The pending bundle must hold an Attachment under "extras.attachment", or this throws
        // NullPointerException.
        val attachment: Attachment = pendingBundle?.getParcelable<Attachment>("extras.attachment")!!
        val viewModel = ViewModelProvider(dataFragment).get(AttachmentUrlViewModel::class.java)

        viewModel.createDownloadAttachmentIntent(attachment)
            .observe(dataFragment, FragmentFlagObserver(dataFragment, 1))
    }

    /**
     * This method must be called on a fragment's onRequestPermissionsResult callback.
     * The delegate will then forward the call and check for updated permissions.
     */
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results for other request codes are ignored, so several delegates can receive the same
        // fragment callback.
        if (requestCode != this.requestCode) {
            return
        }

        // Results are matched by permission name rather than by index, since the arrays may
        // contain other permissions.
        for (i in permissions.indices) {
            if (permission == permissions[i]) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    downloadAttachment()
                } else {
                    // The rationale flag is read again here because the user's answer to the
                    // prompt may have changed it.
                    showRetrySnackbar(fragment.requireActivity().shouldShowRequestPermissionRationale(permission))
                }
            }
        }
    }

    fun showRetrySnackbar(restart: Boolean) {
        SnackbarHandler.showFragmentTextWithAction(
            fragment,
            fragment.getString(messageResId),
            0,
            R.string.snackbar_permission_retry,
            ThemeUtils.resolveColor(fragment.requireContext().theme, R.attr.colorAccent),
            PermissionRetryListener(this, restart)
        )
    }
}
