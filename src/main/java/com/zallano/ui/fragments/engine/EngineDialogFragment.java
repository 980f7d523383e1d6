package com.zallano.ui.fragments.engine;

import android.content.Context;

import com.zallano.ui.fragments.knife.ButterKnifeDialogFragment;

public abstract class EngineDialogFragment extends ButterKnifeDialogFragment {

    /**
     * Attached in J0 after super; teardown is split between unregister() in O0 and clearing host
     * in P0.
     */
    public final EngineFragmentDelegate fragmentDelegate = new EngineFragmentDelegate(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentDelegate.attach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragmentDelegate.unregister();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentDelegate.detach();
    }

}
