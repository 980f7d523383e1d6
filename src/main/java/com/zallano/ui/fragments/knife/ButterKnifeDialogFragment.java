package com.zallano.ui.fragments.knife;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class ButterKnifeDialogFragment extends AppCompatDialogFragment {

    public Unbinder unbinder;

    /**
     * unbinder is assigned only in onViewCreated, so onDestroyView depends on onViewCreated having
     * run first.
     */
    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
    }

}
