/*
 * Routes a LiveData value to one screen update chosen by caseId, with receiver cast to that
 * screen. Case 0 resets the home fragment, 1 shows an error text, 3 refreshes the saved list, and
 * every other value handles a workspace setup state on the team-name screen. The caseId passed in
 * must match the receiver's class, since each body casts it.
 */
package app.observers;

import androidx.lifecycle.Observer;

import com.zallano.R;
import com.zallano.ui.activities.HomeActivity;
import com.zallano.ui.fragments.BrowseChannelsFragment;
import com.zallano.ui.fragments.SavedFragment;
import com.zallano.ui.fragments.TeamNameFragment;
import com.zallano.ui.widgets.SmartListTextView;

import com.zallano.viewmodel.SavedViewModel;
import app.viewmodel.WorkspaceInitViewModel;

import com.zallano.ui.fragments.delegates.PostsListDelegate;

import app.text.list.ItemListFormatter;

import app.ui.common.FeedbackHelper;
import com.google.android.material.snackbar.Snackbar;

public class ViewUpdateObserver implements Observer {
    // Selects which observer body below handles the value.
    public final int caseId;
    public final Object receiver;

    public ViewUpdateObserver(Object receiver, int caseId) {
        this.caseId = caseId;
        this.receiver = receiver;
    }

    @Override
    public void onChanged(Object p0) {
        boolean hasText = false;
        switch (this.caseId) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) this.receiver;
                // The observed value is ignored; every change calls showFragment with null.
                homeActivity.showFragment(null);
                return;
            case 1:
                BrowseChannelsFragment browseChannelsFragment = (BrowseChannelsFragment) this.receiver;
                CharSequence errorText = (CharSequence) p0;
                // Only non-empty text is shown, as a long snackbar-length message; an empty string
                // does nothing.
                if (errorText.length() > 0) {
                    hasText = true;
                }
                if (hasText) {
                    FeedbackHelper.showFragmentToast(browseChannelsFragment, errorText, Snackbar.LENGTH_LONG);
                    return;
                }
                return;
            case 3:
                SavedFragment savedFragment = (SavedFragment) this.receiver;
                SavedViewModel.State state = (SavedViewModel.State) p0;
                // A null state is ignored; otherwise the list gets the new items and users, and
                // the options menu is rebuilt to match.
                if (state != null) {
                    PostsListDelegate<SavedFragment> inboxListBinder = savedFragment.listDelegate;
                    inboxListBinder.updateItems(state.items, state.users);
                    savedFragment.requireActivity().invalidateOptionsMenu();
                    return;
                } else {
                    return;
                }
            // Case 2 and any other unlisted value land here. Only a Waiting state ends loading and
            // shows the team-name update error; any other state is ignored.
            default:
                TeamNameFragment teamNameFragment = (TeamNameFragment) this.receiver;
                WorkspaceInitViewModel.WorkspaceInitState workspaceInitState = (WorkspaceInitViewModel.WorkspaceInitState) p0;
                if (workspaceInitState instanceof WorkspaceInitViewModel.WorkspaceInitState.Waiting) {
                    String errorMessage = teamNameFragment.getString(R.string.team_name_update_error);
                    teamNameFragment.setLoading(false);
                    FeedbackHelper.showToast(teamNameFragment.getActivity(), errorMessage);
                    return;
                }
                return;
        }
    }
}
