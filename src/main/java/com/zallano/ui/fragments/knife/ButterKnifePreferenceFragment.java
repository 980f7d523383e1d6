package com.zallano.ui.fragments.knife;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.preference.PreferenceFragmentCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class ButterKnifePreferenceFragment extends PreferenceFragmentCompat {

    public Unbinder unbinder;

    @CallSuper
    @Override
    public void O0() {
        super.O0();
        unbinder.a();
    }

    /**
     * Overrides must call super, or unbinder stays null and O0 fails. Binding happens after
     * super.b1 has run.
     */
    @CallSuper
    @Override
    public void b1(View view, Bundle savedInstanceState) {
        super.b1(view, savedInstanceState);
        unbinder = ButterKnife.a(this, view);
    }

}
