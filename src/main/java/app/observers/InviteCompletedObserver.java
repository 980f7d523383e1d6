/*
 * Watches a Boolean completion flag and calls completeInvite on the activity each time the value
 * is true; a false value does nothing.
 */
package app.observers;

import androidx.lifecycle.Observer;

import com.zallano.ui.activities.InviteActivity;

public final class InviteCompletedObserver implements Observer {
    public final InviteActivity activity;

    public InviteCompletedObserver(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public final void onChanged(Object p0) {
        InviteActivity inviteActivity = this.activity;
        Boolean isCompleted = (Boolean) p0;
        if (isCompleted.booleanValue()) {
            inviteActivity.completeInvite();
        }
    }
}
