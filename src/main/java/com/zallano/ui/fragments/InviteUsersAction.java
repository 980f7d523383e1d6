/*
 * Copies the chip controller's current emails into an array, passes it to the parent fragment's
 * invite listener, and returns null as the Function0 result.
 */
package com.zallano.ui.fragments;

import app.invite.WorkspaceInviteListener;

import java.util.Collection;

public final class InviteUsersAction implements kotlin.jvm.functions.Function0 {

    public final WorkspaceInviteUserFragment fragment;

    public InviteUsersAction(WorkspaceInviteUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {

        WorkspaceInviteUserFragment fragment = this.fragment;

        Collection emails = fragment.chipsController.getEmails();
        String[] mutableEmails = (String[]) emails.toArray(new String[emails.size()]);

        ((WorkspaceInviteListener) fragment.getParentFragment()).onEmailsChanged(mutableEmails);
        return null;
    }
}
