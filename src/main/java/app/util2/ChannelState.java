/*
 * Builds a fixed snapshot of one channel's flags for WorkspaceSession checks; ownership and the
 * user-mask flag are computed once in the constructor from the first post, so later changes to
 * that post are not reflected.
 */
package app.util2;

import app.model.Post;
import app.model.SystemMessage;
import app.permission.rule.WorkspaceSession;
import app.util.AppHelpers;

public final class ChannelState implements WorkspaceSession {

	public final boolean muted;
	public final boolean pinned;
	public final String name;
	public final boolean owner;
	public final boolean userMaskMessage;

	public ChannelState(final long currentUserId, final Post first, final boolean muted, final boolean pinned, final String name) {
		this.muted = muted;
		this.pinned = pinned;
		this.name = name;
		this.owner = first.creator == currentUserId;
		this.userMaskMessage = AppHelpers.isUserMaskMessage((SystemMessage) first.systemMessage);
	}

	/**
	 * The accessors map to differently named fields: isArchived returns muted, isActive pinned,
	 * getRole name, and isMuted the user-mask flag.
	 */
	@Override
	public boolean isArchived() {
		return this.muted;
	}

	@Override
	public String getRole() {
		return this.name;
	}

	@Override
	public boolean isActive() {
		return this.pinned;
	}

	@Override
	public boolean isOwner() {
		return this.owner;
	}

	@Override
	public boolean isMuted() {
		return this.userMaskMessage;
	}
}
