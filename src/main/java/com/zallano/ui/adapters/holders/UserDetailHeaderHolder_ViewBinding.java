package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;

import g.c.d_2;

public class UserDetailHeaderHolder_ViewBinding implements Unbinder {
    public UserDetailHeaderHolder target;

    @UiThread
    public UserDetailHeaderHolder_ViewBinding(UserDetailHeaderHolder target, View source) {
        this.target = target;

        target.mTitleView = d_2.c(source, R.id.title, "field 'mTitleView'", TextView.class);
        target.mDescriptionView = d_2.c(source, R.id.description, "field 'mDescriptionView'", TextView.class);
    }

    @Override
    public void unbind() {
        UserDetailHeaderHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mDescriptionView = null;
    }
}
