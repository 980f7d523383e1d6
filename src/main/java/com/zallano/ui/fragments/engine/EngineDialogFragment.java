package com.zallano.ui.fragments.engine;

import android.content.Context;

import com.zallano.ui.fragments.knife.ButterKnifeDialogFragment;

public abstract class EngineDialogFragment extends ButterKnifeDialogFragment {

    /**
     * Attached in onAttach after super; teardown is split between unregister() in onDestroyView
     * and clearing host in onDetach.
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
