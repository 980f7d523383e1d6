/*
 * Adds user-lookup tracking to a debounced list loader. Every resolver it creates reports back to
 * it, and ids the resolver reports as missing stay in subscribedChannelIds until a later lookup
 * finds them.
 */
package app.loaders;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import users.UserLookupListener;
import users.UserResolver;

public abstract class SubscribingListLoader<T> extends DebouncedLoader<T>
    implements UserLookupListener {
  public final Set<Long> subscribedChannelIds;

  public SubscribingListLoader(Context context) {
    super(context);
    this.subscribedChannelIds = new HashSet<>();
  }

  @Override public void onUserFound(long userId) {
    subscribedChannelIds.remove(userId);
  }

  @Override public void onUserMissing(long userId) {
    subscribedChannelIds.add(userId);
  }

  @Override public UserResolver createMemberState(long workspaceId) {
    UserResolver memberState = super.createMemberState(workspaceId);
    // Setting the listener is what links each resolver to the found and missing callbacks above.
    memberState.listener = this;
    return memberState;
  }
}
