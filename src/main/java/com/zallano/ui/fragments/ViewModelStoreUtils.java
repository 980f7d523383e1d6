package com.zallano.ui.fragments;

import androidx.fragment.app.Fragment;

public final class ViewModelStoreUtils {
    public static androidx.lifecycle.n0_2 getViewModel(Fragment fragment, String key) {
        androidx.lifecycle.n0_2 vm = fragment.a1().D();
        lk.j_2.d(vm, key);
        return vm;
    }
}
