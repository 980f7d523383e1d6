package com.zallano.ui.fragments.delegates;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zallano.R;
import com.zallano.model.Attachment;
import com.zallano.ui.fragments.delegates.permission.SinglePermissionDelegate;

import grantlisteners.FragmentDataOpenListener;

/**
 * Storage permission delegate for downloads: the attachment to download travels with the
 * permission request, and FragmentDataOpenListener is the grant listener.
 */
public class DownloadAttachmentDelegate extends SinglePermissionDelegate {

    public DownloadAttachmentDelegate(Fragment fragment, Bundle savedInstanceState) {
        super(fragment,
                savedInstanceState,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                402,
                303,
                R.string.snackbar_read_external_storage_explanation,
                new FragmentDataOpenListener(fragment, 1));
    }

    /**
     * Requests the storage permission, passing the attachment along in the request bundle.
     *
     * @param attachment The attachment to be handled once the permission is granted.
     */
    public void downloadAttachment(Attachment attachment) {
        Bundle bundle = new Bundle();
        // Whatever handles the grant must read the attachment back under this same key.
        bundle.putParcelable("extras.attachment", attachment);
        requestPermission(bundle);
    }

}
