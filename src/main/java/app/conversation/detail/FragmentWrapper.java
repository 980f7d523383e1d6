/*
 * Holds one fragment reference and adds no behavior of its own.
 */
package app.conversation.detail;

import androidx.fragment.app.Fragment;

public final class FragmentWrapper {
    public final Fragment fragment;

    public FragmentWrapper(Fragment fragment) {
        this.fragment = fragment;
    }
}
