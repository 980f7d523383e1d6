/*
 * Listens for the local "workspace_changed" broadcast only while the activity is resumed. On each
 * such broadcast it sets drawerLearned to true on the store returned by Twist.getStorage(). The
 * store is fetched once at construction and shared with the receiver.
 */
package app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zallano.Twist;

import com.zallano.ui.activities.session.SessionActivity;
import app.onboarding.DefaultIdStore;

import kotlin.jvm.internal.Intrinsics;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
                // areEqual accepts null, so a null intent or action just fails the check.
                if (Intrinsics.areEqual(intent == null ? null : intent.getAction(), "workspace_changed")) {
                    workspaceState.drawerLearned = true;
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is active only between resume
        // and pause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(workspaceReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager rx = LocalBroadcastManager.getInstance(this);
        rx.registerReceiver(workspaceReceiver, workspaceFilter);
    }
}
