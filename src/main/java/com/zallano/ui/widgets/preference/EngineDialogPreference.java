/*
 * Dialog preference that holds its host BaseActivity while attached, so subclasses can ask that
 * activity to run work. The reference is set in onAttached and cleared in onDetached.
 */
package com.zallano.ui.widgets.preference;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import app.base2.BaseActivity;

public class EngineDialogPreference extends MaterialDialogPreference {

    /**
     * Null before attach and after detach, so subclasses must check it.
     */
    public BaseActivity engineActivity;

    public EngineDialogPreference(Context context, AttributeSet attrs, int defStyleAttr,
                                  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDetached() {
        super.onDetached();
        engineActivity = null;
    }

    @Override
    public void onAttached() {
        super.onAttached();

        // getActivity2 already throws when no activity is in the context chain; this adds the
        // BaseActivity requirement.
        final Activity activity = getActivity2();
        if (activity instanceof BaseActivity) {
            engineActivity = (BaseActivity) activity;
        } else {
            throw new IllegalStateException("should use this preference inside EngineActivity");
        }

    }

    public EngineDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EngineDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EngineDialogPreference(Context context) {
        super(context);
    }
}
