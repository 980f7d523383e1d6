/*
 * Click handler for the attachment picker. Depending on a flag fixed at construction, it either
 * asks the owning fragment to request read-external-storage permission or launches a picker
 * activity for a result.
 */
package app.attachment.picker;

import android.content.Intent;
import android.view.View;

import app.util2.PickerIntents;

import kotlin.jvm.internal.Intrinsics;

public final class StorageClickListener implements View.OnClickListener {
    public final boolean granted;
    public final AttachmentPickerFragment owner;

    @Override
    public final void onClick(View view) {
        boolean z = this.granted;
        AttachmentPickerFragment attachmentPickerFragment = this.owner;
        int i = AttachmentPickerFragment.NO_REQUEST;
        Intrinsics.checkNotNullParameter(attachmentPickerFragment, "this$0");
        // With the flag set, only the permission request with code 8371 is made, and no picker
        // opens in the same click.
        if (z) {
            attachmentPickerFragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 8371);
            return;
        }
        Intent buildPickerIntent = PickerIntents.buildPickerIntent(attachmentPickerFragment.requireContext());
        // If no picker intent can be built, the click does nothing.
        if (buildPickerIntent != null) {
            attachmentPickerFragment.startActivityForResult(buildPickerIntent, 8372);
        }
    }

    public StorageClickListener(boolean z, AttachmentPickerFragment attachmentPickerFragment) {
        this.granted = z;
        this.owner = attachmentPickerFragment;
    }
}
