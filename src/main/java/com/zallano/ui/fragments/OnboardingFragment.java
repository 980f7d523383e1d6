/*
 * Presents the onboarding layout and relays its two button taps to the host, which must implement
 * OnboardingListener. onAttach stores the context as the listener and throws ClassCastException
 * when the context does not implement the interface. The buttons are not looked up here. They must
 * already be assigned, as OnboardingFragment_ViewBinding does, before onViewCreated attaches the
 * click handlers, or that call fails on a null field.
 */
package com.zallano.ui.fragments;

import app.core.ui.fragment.base.BaseFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zallano.R;

public class OnboardingFragment extends BaseFragment {

    public interface OnboardingListener {
        void onLoginClicked();
        void onRegisterClicked();
    }

    public OnboardingListener listener;

    public Button mLoginButton;
    public Button mRegisterButton;

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        if ( context instanceof OnboardingListener ) {
            listener = (OnboardingListener) context;
        } else {
            throw new ClassCastException("Context must implement OnboardingListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding, container, false);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoginButton.setOnClickListener(v -> listener.onLoginClicked());
        mRegisterButton.setOnClickListener(v -> listener.onRegisterClicked());
    }
}
