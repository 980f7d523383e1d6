/*
 * Shows the empty-workspace screen: onCreateView inflates its layout, and onViewCreated binds the
 * toolbar and titles it with the app name. The ButterKnife handle is stored in the inherited
 * unbinder field.
 */
package com.zallano.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zallano.R;

import androidx.appcompat.app.AppCompatActivity;
import app.ui.base3.BaseButterKnifeSupportFragment;
import app.util2.ToolbarUtils;

public class NoWorkspacesFragment extends BaseButterKnifeSupportFragment {

    @BindView(R.id.toolbar) public Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_no_workspaces, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        unbinder = ButterKnife.bind(this, view);
        // The cast assumes the host is an AppCompatActivity; any other host type throws
        // ClassCastException here.
        ToolbarUtils.setupToolbar((AppCompatActivity) getActivity(), mToolbar, getString(R.string.app_name));
    }
}
