package app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallano.Twist;

import com.zallano.ui.activities.session.SessionActivity;
import app.onboarding.DefaultIdStore;

import lk.j_2;

import y3.a_2;

public abstract class WorkspaceActivity extends SessionActivity {

    public final DefaultIdStore workspaceState;
    public final IntentFilter workspaceFilter;
    public final BroadcastReceiver workspaceReceiver;

    public WorkspaceActivity() {
        workspaceState = Twist.getStorage();
        workspaceFilter = new IntentFilter("workspace_changed");
        workspaceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent counts as a null action, so only a "workspace_changed" broadcast
                // sets drawerLearned.
                if (j_2.a(intent == null ? null : intent.getAction(), "workspace_changed")) {
                    workspaceState.drawerLearned = true;
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only hears broadcasts while the
        // activity is resumed.
        a_2.b(this).e(workspaceReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        a_2 rx = a_2.b(this);
        rx.c(workspaceReceiver, workspaceFilter);
    }
}
