package app.invite;

/**
 * The invite screen's steps report their choices to the host fragment (WorkspaceInviteFragment) through this.
 */
public interface WorkspaceInviteListener {
    void onUserTypeChanged(String userType);

    void onEmailsChanged(String[] emails);

    void onChannelsChanged(long[] channels);
}
