package com.zallano.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zallano.R;

import g.c.d_2;

public class UserDetailItemAddHolder_ViewBinding implements Unbinder {
    public UserDetailItemAddHolder target;

    @UiThread
    public UserDetailItemAddHolder_ViewBinding(UserDetailItemAddHolder target, View source) {
        this.target = target;

        target.mTitleView = d_2.c(source, R.id.title, "field 'mTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
        UserDetailItemAddHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
    }
}
