/*
 * Loads no list items, only one extra: the value AppUtils.getChannelName returns for the workspace
 * and user, stored under "extras.user_type". fromBundle reads both ids from loader arguments, and
 * each defaults to -1 when absent.
 */
package app.loaders;

import android.content.Context;
import android.os.Bundle;

import app.files.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loader that provides the user type of the current workspace member.
 */

public class UserTypeLoader extends BaseListLoader<Object> {

  public final long workspaceId;
  public final long currentUserId;

  public UserTypeLoader(Context context, long workspaceId, long currentUserId) {
    super(context);
    this.workspaceId = workspaceId;
    this.currentUserId = currentUserId;
  }

  public static UserTypeLoader fromBundle(Context context, Bundle args) {
    long workspaceId = args.getLong("extras.workspace_id", -1L);
    long currentUserId = args.getLong("extras.current_user_id", -1L);
    return new UserTypeLoader(context, workspaceId, currentUserId);
  }

  @Override public LoaderResult<Object> buildResult() {
    Map<String, Object> extras = new HashMap<>();
    extras.put("extras.user_type", AppUtils.getChannelName(workspaceId, currentUserId));
    // The item list and user map are null, so receivers must read only the extras.
    return new LoaderResult<Object>(null, null, null, extras);
  }
}
