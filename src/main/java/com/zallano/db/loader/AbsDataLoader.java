/*
 * Base for AsyncTaskLoader subclasses. loadInBackground calls the subclass's loadData, and the
 * result is kept in data, delivered while the loader is started and replayed on the next start. A
 * stop or reset cancels any running load, and a reset also drops the kept result. The helpers read
 * the local database to build a workspace user provider and a group map that carries two extra
 * synthetic groups.
 */
package com.zallano.db.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.melnolor.androist.logger.LoggerKt;
import com.zallano.R;
import com.zallano.Twist;
import com.zallano.common.users.UserProvider;
import com.zallano.db.DbMapper;
import com.zallano.model.Group;
import com.zallano.model.base.BaseChannel;
import com.zallano.model.base.BasePost;
import com.zallano.util.PrimitiveUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbsDataLoader<T> extends AsyncTaskLoader {

    /**
     * Last result passed to deliverResult. It is null until the first load finishes and again
     * after a reset, and a null value makes onStartLoading force a load.
     */
    public LoaderData<T> data;
    /** The application context the loader was made with. */
    public final Context c;

    public AbsDataLoader(Context context) {
        super(context);
        c = getContext();
    }

    @Override
    public void deliverResult(Object data) {
        // The result is stored even when the loader is not started, so onStartLoading can deliver
        // it later.
        this.data = (LoaderData) data;
        if (isStarted()) {
            super.deliverResult(this.data);
        }
    }

    @Override
    protected void onReset() {
        cancelLoad();
        data = null;
    }

    @Override
    protected void onStartLoading() {
        // Held data is delivered first. A load is then forced when no data is held or the content
        // changed.
        if (data != null) {
            if (isStarted()) {
                super.deliverResult(data);
            }
        }

        // takeContentChanged also clears the flag, so the flag is consumed here even when data is
        // null and a load would be forced anyway.
        boolean changed = takeContentChanged();

        if (changed || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public Object loadInBackground() {
        return loadData();
    }

    public abstract LoaderData<T> loadData();

    /**
     * Canceled results are dropped without releasing anything.
     */
    @Override
    public void onCanceled(Object data) {
    }

    public void log(String message) {
        LoggerKt.info(getClass().getSimpleName(), message);
    }

    public Map<Long, Group> getGroups(long userId, long channelId, long postId, String userRole) {
        BaseChannel channel = null;
        // -1 means no channel (and, below, no post), and in that case the matching synthetic group
        // is not added.
        if (channelId != -1L) {
            channel = DbMapper.readChannel(Twist.getDatabase().queryChannel(channelId));
        }
        BasePost post = null;
        if (postId != -1L) {
            post = DbMapper.readPost(Twist.getDatabase().queryPost(postId));
            if (post != null) {
                post.participants = DbMapper.readIdArray(Twist.getDatabase().queryPostParticipants(postId));
            }
        }

        Map<Long, Group> groups = DbMapper.readGroupMap(Twist.getDatabase().queryGroups(userId));
        Twist.get(c);

        if ("GUEST".equals(userRole)) {
            filterGroups(groups, userId);
        }

        // The synthetic groups are added after the guest filter, so their members are not
        // filtered. Ids 1 and 2 replace any loaded group stored under the same key.
        if (channel != null) {
            String name = c.getString(R.string.group_name_everyone_in_channel);
            Group group = new Group(1L, name, userId, channel.userIds);
            groups.put(1L, group);
        }
        if (post != null) {
            String name = c.getString(R.string.group_name_everyone_who_interacted);
            Group group = new Group(2L, name, userId, post.participants);
            groups.put(2L, group);
        }

        return groups;
    }

    /**
     * AbsWorkspaceUserLoader overrides this to attach itself as the provider's listener.
     */
    public UserProvider createUserProvider(long workspaceId) {
        return new UserProvider(workspaceId, DbMapper.readUserMap(Twist.getDatabase().queryWorkspaceUsers(workspaceId, null)));
    }

    public void filterGroups(Map<Long, Group> groups, long workspaceId) {
        List<Long> currentWorkspaceUserIds = DbMapper.readIdList(Twist.getDatabase().queryWorkspaceUserIds(workspaceId));

        Iterator<Map.Entry<Long, Group>> entryIterator = groups.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Group group = entryIterator.next().getValue();
            // Filter user ids and Remove the group itself if it no longer has users related to this workspace.
            List<Long> userIds = new ArrayList<>(PrimitiveUtils.asList(group.userIds));
            Iterator<Long> iterator = userIds.iterator();
            while (iterator.hasNext()) {
                // Example: with workspace users [5, 9], a group of [5, 8, 9] becomes [5, 9] and a
                // group of [8] is removed from the map. contains is a linear scan of the list.
                if (!currentWorkspaceUserIds.contains(iterator.next())) {
                    iterator.remove();
                }
            }
            if (userIds.size() > 0) {
                group.userIds = PrimitiveUtils.toLongArray(userIds);
            } else {
                entryIterator.remove();
            }
        }
    }
}
