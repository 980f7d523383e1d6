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
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Overrides must call super, or unbinder stays null and onDestroyView fails. Binding happens
     * after super.onViewCreated has run.
     */
    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

}
