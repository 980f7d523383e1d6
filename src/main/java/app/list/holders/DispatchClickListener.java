/*
 * Runs one of ten click actions chosen by actionId, casting target to the type each branch needs,
 * so a mismatched pair throws ClassCastException. The actions toggle a radio row, start Google
 * sign-in, open the time-off editor, request a channel join, and ask for or deliver a
 * confirmation. Others dismiss two dialogs, maximise a comment composer, or, as the default, push
 * the session's sorted emails to an email preference. Confirmation is a two-step path: case 4
 * shows a ConfirmationDialog under a TimeOffFragment, and case 5, on that dialog, calls back to
 * its parent.
 */
package app.list.holders;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.dialogs.DeleteAccountPasswordDialog;
import app.viewmodel.LoginProvider;
import app.model.Session;
import com.zallano.ui.activities.TimeOffEditActivity;
import com.zallano.ui.fragments.AuthenticationFragment;
import com.zallano.ui.fragments.JoinChannelsFragment;
import com.zallano.ui.fragments.SnoozeDndFragment;
import com.zallano.ui.fragments.TimeOffFragment;
import com.zallano.ui.fragments.dialogs.ConfirmationDialog;
import com.zallano.ui.fragments.dialogs.UserTypeConfirmationDialog;
import com.zallano.ui.util.composer.CommentComposer;
import com.zallano.ui.widgets.preference.EmailPreference;

import app.viewmodel.SignInViewModel;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import ui.EmailComparator;

import java.util.List;

/**
 * Click handler shared by several screens; {@code actionId} selects the action to run on {@code target}.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * The object the branch works on. Its runtime type must be the one that actionId's case casts
     * to.
     */
    public final Object target;
    /**
     * Any value outside 0 to 8 reaches the EmailPreference branch.
     */
    public final int actionId;

    public DispatchClickListener(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                RadioFieldViewHolder holder = (RadioFieldViewHolder) target;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                // RadioButton.toggle only checks an unchecked button and leaves a checked one as
                // it is. A row tap can therefore select the option but never clear it.
                holder.radioButton.toggle();
                return;
            case 1: AuthenticationFragment authFragment = (AuthenticationFragment) target;
                int DEFAULT_ARG = AuthenticationFragment.DEFAULT_ARG;
                Intrinsics.checkNotNullParameter(authFragment, "this$0");
                // The sign-in launcher starts first, and then Google is recorded as the current
                // login provider on the view model.
                authFragment.getSignInLauncher().launch();
                SignInViewModel signInViewModel = authFragment.getViewModel();
                LoginProvider.GoogleProvider provider = LoginProvider.GoogleProvider.INSTANCE;
                signInViewModel.loginProvider.setValue(provider);
                return;
            case 2: SnoozeDndFragment snoozeFragment = (SnoozeDndFragment) target;
                int DEFAULT_VALUE = SnoozeDndFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(snoozeFragment, "this$0");
                // Opens the time-off editor as a plain activity, with no result expected back.
                snoozeFragment.startActivity(TimeOffEditActivity.Companion.createIntent(snoozeFragment.requireContext()));
                return;
            case 3: JoinChannelsFragment joinFragment = (JoinChannelsFragment) target;
                int DEFAULT_VALUE2 = JoinChannelsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(joinFragment, "this$0");
                joinFragment.getViewModel().joinRequested.l(Boolean.TRUE);
                return;
            case 4: TimeOffFragment timeOffFragment = (TimeOffFragment) target;
                int DEFAULT_CODE = TimeOffFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(timeOffFragment, "this$0");
                // The dialog is shown on the child fragment manager, so its parent fragment is
                // this TimeOffFragment. The confirmation type 29 comes back through onConfirmed in
                // case 5.
                ConfirmationDialog.newInstance(29).show(timeOffFragment.getChildFragmentManager(), null);
                return;
            case 5: ConfirmationDialog confirmationDialog = (ConfirmationDialog) target;
                int NO_ACTION = ConfirmationDialog.NO_ACTION;
                Fragment parent = confirmationDialog.getParentFragment();
                // Notifies the parent fragment when it is set, otherwise requireActivity(). Whichever is
                // used must implement ConfirmationListener, or the cast throws.
                if (parent != null) {
                    ((ConfirmationDialog.ConfirmationListener) parent).onConfirmed(confirmationDialog.mConfirmationType);
                } else {
                    ((ConfirmationDialog.ConfirmationListener) confirmationDialog.requireActivity()).onConfirmed(confirmationDialog.mConfirmationType);
                }
                // The dialog is dismissed only after onConfirmed returns.
                confirmationDialog.dismiss();
                return;
            case 6: DialogFragment deleteDialog = (DeleteAccountPasswordDialog) target;
                DeleteAccountPasswordDialog.Companion companion = DeleteAccountPasswordDialog.Companion;
                Intrinsics.checkNotNullParameter(deleteDialog, "this$0");
                // Closes the password dialog without setting a fragment result, unlike the submit
                // branch in ActionClickListener.
                deleteDialog.dismiss();
                return;
            case 7: DialogFragment userTypeDialog = (UserTypeConfirmationDialog) target;
                int DEFAULT_ACTION = UserTypeConfirmationDialog.DEFAULT_ACTION;
                userTypeDialog.dismiss();
                return;
            case 8: CommentComposer composer = (CommentComposer) target;
                KProperty<Object>[] properties = CommentComposer.delegates;
                Intrinsics.checkNotNullParameter(composer, "this$0");
                // The maximise callback is optional. With none set, the click does nothing.
                Function0<Unit> onMaximizeClick = composer.getOnMaximizeClick();
                if (onMaximizeClick != null) {
                    onMaximizeClick.invoke();
                }
                return;
            default: EmailPreference preference = (EmailPreference) target;
                Intrinsics.checkNotNullParameter(preference, "this$0");
                // Raw Function1, so the sorted list is passed with no generic type check.
                Function1 onEmailsChanged = preference.onEmailsChanged;
                List sortedEmails = null;
                Session session = preference.sessionStorage.getSession();
                if (session != null) {
                    List emails = session.emails;
                    if (emails != null) {
                        // Emails are sorted with EmailComparator before they are reported, so
                        // receivers always get them in that comparator's order.
                        sortedEmails = CollectionsKt.sortedWith(emails, new EmailComparator<>());
                    }
                }

                // A missing session and a session with a null emails list both end here with the
                // same IllegalStateException.
                if (sortedEmails == null) {
                    throw new IllegalStateException("session is null".toString());
                }
                onEmailsChanged.invoke(sortedEmails);
                return;
        }
    }
}
