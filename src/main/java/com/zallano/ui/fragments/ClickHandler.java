/*
 * Routes a view click to one of four targets chosen by the type code given at construction: 0
 * submits a signup form fragment, 1 passes the host activity to the email-confirmation view model,
 * 2 dismisses a delete-account prompt dialog, and any other value expands a message composer. The
 * target is stored as a plain Object and cast in the matching branch, so a target that does not
 * match its type code throws ClassCastException.
 */
package com.zallano.ui.fragments;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.dialogs.DeleteAccountPromptDialog;
import com.zallano.ui.util.composer.MessageComposer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int type;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AbsSignupFormFragment absSignupFormFragment = (AbsSignupFormFragment) this.target;
                int defaultValue = AbsSignupFormFragment.DEFAULT_VALUE;
                absSignupFormFragment.submit();
                return;
            case 1:
                ConfirmEmailFragment confirmEmailFragment = (ConfirmEmailFragment) this.target;
                int defaultMode = ConfirmEmailFragment.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(confirmEmailFragment, "this$0");
                confirmEmailFragment.getViewModel().handleClick(confirmEmailFragment.requireActivity());
                return;
            case 2:
                DialogFragment deleteAccountPromptDialog = (DeleteAccountPromptDialog) this.target;
                DeleteAccountPromptDialog.Companion companion = DeleteAccountPromptDialog.Companion;
                Intrinsics.checkNotNullParameter(deleteAccountPromptDialog, "this$0");
                deleteAccountPromptDialog.dismiss();
                return;
            default:
                MessageComposer messageComposer = (MessageComposer) this.target;
                KProperty<Object>[] delegatedProperties = MessageComposer.$$delegatedProperties;
                Intrinsics.checkNotNullParameter(messageComposer, "this$0");
                // Only a collapsed composer is switched to expanded; a click on a composer in any
                // other mode does nothing.
                if (messageComposer.getMode2() instanceof MessageComposer.Mode.Collapsed) {
                    MessageComposer.Mode.Expanded expanded = MessageComposer.Mode.Expanded.INSTANCE;
                    // The mode is set through its property delegate, keyed by the first entry of
                    // the delegated property array.
                    messageComposer.modeDelegate.setValue(messageComposer, MessageComposer.$$delegatedProperties[0], expanded);
                    return;
                }
                return;
        }
    }

    public ClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }
}
