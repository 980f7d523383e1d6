/*
 * Returns the host activity's ViewModelStore for a fragment; the key only names the value in the
 * null-check message.
 */
package com.zallano.ui.fragments;

import androidx.fragment.app.Fragment;

public final class ViewModelStoreUtils {
    public static androidx.lifecycle.ViewModelStore getViewModel(Fragment fragment, String key) {
        androidx.lifecycle.ViewModelStore vm = fragment.requireActivity().getViewModelStore();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(vm, key);
        return vm;
    }
}
