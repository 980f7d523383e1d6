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
    public void J0(Context context) {
        super.J0(context);
        fragmentDelegate.attach(context);
    }

    @Override
    public void O0() {
        super.O0();
        fragmentDelegate.unregister();
    }

    @Override
    public void P0() {
        super.P0();
        fragmentDelegate.host = null;
    }

}
