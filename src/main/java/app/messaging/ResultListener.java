/*
 * Result callbacks for two screens. A password result on the account screen opens an
 * account-deletion progress dialog, and an archived result on the conversation screen finishes the
 * host activity.
 */
package app.messaging;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zallano.ui.fragments.ConversationDetailFragment;

import app.dialogs.DeleteAccountProgressDialog;
import app.settings.AccountSettingsFragment;

/**
 * Serves two callback interfaces. Only onActivityResult looks at action; onFragmentResult always
 * treats target as the account screen.
 */
public class ResultListener implements androidx.activity.result.ActivityResultCallback<Object>, androidx.fragment.app.FragmentResultListener {
    public final int action;
    public final Object target;

    public ResultListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle bundle) {
        Fragment fragment = (AccountSettingsFragment) this.target;
        String password = bundle.getString("result:password");
        // A bundle without "result:password" throws instead of opening the dialog with no
        // password.
        if (password == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        DeleteAccountProgressDialog dialog = new DeleteAccountProgressDialog();
        // The dialog receives the password under ":password", a different key from the incoming
        // "result:password".
        dialog.setArguments(androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>(":password", password)));
        // The dialog is added with a null tag, so it cannot be looked up by tag afterward.
        dialog.show(fragment.getChildFragmentManager(), null);
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.action) {
            default: {
                Fragment fragment = (ConversationDetailFragment) this.target;
                ConversationDetailFragment.ConversationArchiveResult archiveResult = (ConversationDetailFragment.ConversationArchiveResult) obj;
                // Any other ConversationArchiveResult leaves the activity open; requireActivity
                // throws if the fragment is detached when an archived result arrives.
                if (archiveResult instanceof ConversationDetailFragment.ConversationArchiveResult.Archived) {
                    fragment.requireActivity().finish();
                }
                return;
            }
        }
    }
}
