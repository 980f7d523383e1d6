/*
 * Runs one of three unrelated tasks, picked by the kind given to the constructor, and casts target
 * and argument to the types that kind expects. Kind 0 handles a realtime event: under the
 * manager's lock it maps the event type to a clearing call, then requests a refresh outside the
 * lock. Kind 1 deletes a content URI through a fragment's resolver. Any other kind calls send on a
 * Sentry SendFireAndForget.
 */
package app.notification;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import io.sentry.SendCachedEnvelopeFireAndForgetIntegration;
import io.sentry.SentryOptions;

import com.zallano.engine.comet.model.Data;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class DispatchRunnable implements java.lang.Runnable {
	public final java.lang.Object target;

	public final java.lang.Object argument;

	public final int kind;

	public DispatchRunnable(java.lang.Object object, java.lang.Object object0, int kind) {
		super();
		this.kind = kind;
		this.target = object;
		this.argument = object0;
	}

	public final void run() {
		// Each branch does its own casts, so a target or argument of the wrong type fails with
		// ClassCastException only when run executes.
		switch (this.kind) {
			case 0:
				{
					java.lang.Object argument = this.argument;
					NativeNotificationManager manager = (NativeNotificationManager) this.target;
					Data event = (Data) argument;
					synchronized (manager) {
						Objects.toString(event);
						String type = event.getType();
						// A null type makes this string switch throw NullPointerException.
						// Unlisted types fall to default and clear nothing, but they still reach
						// the refresh below.
						switch (type) {
							case "workspace_user_removed":
								{
									// Removal events act only when isCurrentUser accepts the
									// event. Deletion of a whole workspace, thread or channel
									// clears for everyone.
									if (manager.isCurrentUser(event)) {
										final List list = Collections.singletonList((Object) "removed_from_ws");
										manager.clearNativeNotifications(null, event.getWorkspaceId(), null, null, null, null, null, list);
									}
									break;
								}
							case "workspace_deleted":
								{
									final List list = Collections.singletonList((Object) "removed_from_ws");
									manager.clearNativeNotifications(null, event.getWorkspaceId(), null, null, null, null, null, list);
									break;
								}
							case "thread_deleted":
								{
									manager.clearConversation(null, null, null, event.getThreadId(), null, null, null);
									break;
								}
							case "channel_deleted":
								{
									manager.clearConversation(null, null, event.getChannelId(), null, null, null, null);
									break;
								}
							case "channel_user_removed":
								{
									if (manager.isCurrentUser(event)) {
										manager.clearConversation(null, null, event.getChannelId(), null, null, null, null);
									}
									break;
								}
							case "conversation_user_removed":
								{
									if (manager.isCurrentUser(event)) {
										manager.clearConversation(null, null, null, null, null, event.getConversationId(), null);
									}
									break;
								}
							default:
								break;
						}
					}

					manager.refreshIfIdle();
					break;
				}
			case 1:
				{
					Fragment fragment = (Fragment) this.target;
					Uri lastPhotoFileUri = (Uri) this.argument;
					// requireContext throws if the fragment is no longer attached, so this must
					// run while it still has a context.
					fragment.requireContext().getContentResolver().delete(lastPhotoFileUri, null, null);
					break;
				}
			default: {
				((SendCachedEnvelopeFireAndForgetIntegration.SendFireAndForget) this.target).send();
			}
		}
	}


}
