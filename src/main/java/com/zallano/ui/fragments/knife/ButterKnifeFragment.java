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
     * unbinder is assigned in b1 and must be non-null by the time O0 runs.
     */
    @Override
    public void O0() {
        this.Z = true;
        unbinder.a();
    }

    @Override
    public void b1(View view, @Nullable Bundle savedInstanceState) {
        unbinder = ButterKnife.a(this, view);
    }

}
