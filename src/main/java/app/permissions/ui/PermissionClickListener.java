/*
 * Handles a click on the permission retry action in one of two ways, fixed by the flag chosen when
 * the snackbar was built. One way asks the system for the requester's permission again under its
 * request code. The other opens a settings screen and waits for its result under the requester's
 * separate intent request code.
 */
package app.permissions.ui;

import android.content.Intent;
import android.view.View;

import app.util2.IntentUtils;

public final class PermissionClickListener implements View.OnClickListener {
    public final PermissionRequester requester;
    public final boolean requestDirectly;

    public PermissionClickListener(PermissionRequester permissionRequester, boolean requestDirectly) {
        this.requester = permissionRequester;
        this.requestDirectly = requestDirectly;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PermissionRequester permissionRequester = this.requester;
        // either ask again or open a screen where the permission can be granted
        if (this.requestDirectly) {
            permissionRequester.fragment.requestPermissions(permissionRequester.permissions, permissionRequester.requestCode);
        } else {
            Intent intent = IntentUtils.createSettingsIntent(permissionRequester.fragment.getContext());
            // When the settings intent cannot be built, the click does nothing.
            if (intent != null) {
                permissionRequester.fragment.startActivityForResult(intent, permissionRequester.intentRequestCode);
            }
        }
    }
}
