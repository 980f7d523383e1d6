package hosts;

import androidx.fragment.app.Fragment;

/**
 * Holds the fragment whose view models a PermissionRequester uses once the permission is granted
 * (ExternalStoragePermissionHandler hands in the screen itself).
 */
public final class FragmentHost {
    public final Fragment fragment;

    public FragmentHost(Fragment fragment) {
        this.fragment = fragment;
    }
}
