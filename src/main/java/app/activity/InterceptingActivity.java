/*
 * Gives subclasses a list of back listeners that are checked before back presses and toolbar Up
 * are handled. Both paths call consumesBack first. Only when no listener claims the event does
 * back go to the dispatcher, or Up go to the parent activity.
 */
package app.activity;

import android.content.Intent;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import androidx.core.app.TaskStackBuilder;

public abstract class InterceptingActivity extends WorkspaceActivity {

    public final List<Function0<Boolean>> backListeners = new ArrayList<>();

    public final void addBackListener(Function0<Boolean> listener) {
        backListeners.add(listener);
    }

    /**
     * Invokes listeners in the order they were added and stops at the first one that returns true,
     * so later listeners are not called. With no listeners it returns false.
     */
    public final boolean consumesBack() {
        for (Function0<Boolean> backListener : backListeners) {
            if (backListener.invoke()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (!consumesBack()) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!consumesBack()) {
                final Intent upIntent = getParentActivityIntent();
                if (upIntent != null) {
                    // When a new task stack is needed, onPrepareUpNavigation can edit upIntent
                    // before the parent stack is built from it.
                    if (shouldUpRecreateTask(upIntent)) {
                        onPrepareUpNavigation(upIntent);

                        final TaskStackBuilder starter = TaskStackBuilder.create(this);
                        starter.addNextIntentWithParentStack(upIntent);
                        starter.startActivities();

                    } else {
                        navigateUpTo(upIntent);
                    }

                } else {
                    // With no parent activity intent, Up acts like a back press.
                    getOnBackPressedDispatcher().onBackPressed();
                }
            }
            // The home item counts as handled even when a listener consumed it and no navigation
            // happened.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPrepareUpNavigation(Intent upIntent) { }
}
