/*
 * Hosts a SnoozeFragment: newIntent builds a plain intent with no extras, and createFragment
 * returns a new SnoozeFragment on each call.
 */
package com.zallano.ui.activities;

import app.observers.FragmentHostActivity;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zallano.ui.fragments.SnoozeFragment;

public class SnoozeActivity extends FragmentHostActivity {

    public SnoozeActivity() {
        super();
    }

    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, SnoozeActivity.class);
    }

    @Override
    public Fragment createFragment() {
        return new SnoozeFragment();
    }

}
