/*
 * Asks for the write-external-storage permission on behalf of a fragment through
 * PermissionRequester, passing the bundle, the integers 402 and 303, a snackbar explanation
 * string, and a FragmentHost wrapping the same fragment.
 */
package app.conversation.detail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zallano.R;

import hosts.FragmentHost;

import app.permissions.ui.PermissionRequester;

public class ExternalStoragePermissionHandler extends PermissionRequester {
    public ExternalStoragePermissionHandler(Fragment fragment, Bundle bundle) {
        super(fragment, bundle, "android.permission.WRITE_EXTERNAL_STORAGE", 402, 303,
                R.string.snackbar_read_external_storage_explanation, new FragmentHost(fragment));
    }
}
