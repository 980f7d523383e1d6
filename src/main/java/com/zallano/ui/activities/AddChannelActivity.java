/*
 * Hosts the channel-creation fragment: newIntent packs the current user id and workspace id into
 * intent extras, and createFragment reads them back to build AddChannelFragment.
 */
package com.zallano.ui.activities;

import app.observers.FragmentHostActivity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zallano.ui.fragments.AddChannelFragment;

public class AddChannelActivity extends FragmentHostActivity {

    public AddChannelActivity() {
        super();
    }

    public static Intent newIntent(Context context, long currentUserId, long workspaceId) {
        Intent intent = new Intent(context, AddChannelActivity.class);
        intent.putExtra("extras.current_user_id", currentUserId);
        intent.putExtra("extras.workspace_id", workspaceId);

        return intent;
    }

    @Override
    public Fragment createFragment() {
        // Both extras fall back to -1 when absent, so an intent not built by newIntent still
        // yields a fragment, but with -1 ids.
        long currentUserId = getIntent().getLongExtra("extras.current_user_id", -1L);
        long workspaceId = getIntent().getLongExtra("extras.workspace_id", -1L);
        return AddChannelFragment.newInstance(currentUserId, workspaceId);
    }
}
