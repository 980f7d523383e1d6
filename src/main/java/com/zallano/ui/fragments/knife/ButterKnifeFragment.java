package com.zallano.ui.fragments.knife;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class ButterKnifeFragment extends Fragment {

    public Unbinder unbinder;

    /**
     * unbinder is assigned in onViewCreated and must be non-null by the time onDestroyView runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this, view);
    }

}
