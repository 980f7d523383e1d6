package q0;

import androidx.lifecycle.Observer;

import app.viewmodel.AcceptInviteViewModel;

import com.zallano.ui.activities.InviteActivity;

/**
 * Observer that InviteActivity hands the invite view model's state to (case 2): once the invite is
 * loaded, the flow moves on to accepting it; a failed load stays on the loading screen, which shows
 * the error.
 */
public final class StateObserver implements Observer<Object> {
    public final Object target;
    public final int caseId;

    public StateObserver(Object target, int caseId) {
        this.target = target;
        this.caseId = caseId;
    }

    @Override
    public void onChanged(Object value) {
        if (caseId == 2 && value instanceof AcceptInviteViewModel.AcceptState.Accepted) {
            // "accept_invite" is InviteActivity's STATE_ACCEPT_INVITE.
            ((InviteActivity) target).applyInviteState("accept_invite");
        }
    }
}
