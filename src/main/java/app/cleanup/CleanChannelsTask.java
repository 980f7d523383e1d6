/*
 * Trims stored posts per workspace and per channel so that only recent history stays in the local
 * database, all between acquire/beginTransaction and endTransaction/release. It first groups
 * channel ids by workspace from the channels table and drops posts, comments and their link rows
 * whose channel no longer exists. Then for each workspace it derives a cutoff from the inbox
 * posts, and for each channel a cutoff from that channel's posts. Older posts are flagged with
 * breaks_sequence, unprotected ones are deleted, and the new cutoffs are written back with
 * upsertChannelOptions.
 */
package app.cleanup;

import android.content.ContentValues;

import app.database.ChatRepository;
import app.database.CursorReader;
import app.database.DatabaseHelper;
import app.util5.AppUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

/**
 * Kotlin function reference to ChatRepository.cleanChannels with one parameter, the repository;
 * INSTANCE is the object listed in CleanupJobs.tasks.
 */
public final class CleanChannelsTask extends FunctionReferenceImpl implements Function1 {
    public static final CleanChannelsTask INSTANCE= new CleanChannelsTask();

    public CleanChannelsTask() {
        super(1, ChatRepository.class, "cleanChannels", "cleanChannels()V", 0);
    }

    @Override
    public Object invoke(Object p1) {
        ChatRepository repository=(ChatRepository) p1;
        Intrinsics.checkNotNullParameter(repository, "p0");
        DatabaseHelper db=repository.helper;
        try {
            db.database.acquire();
            db.database.beginTransaction();
            DatabaseHelper.DatabaseWriter writer=db.writer;
            // Maps each workspace_id to the list of _id values of its channels.
            androidx.collection.ArrayMap channels=(androidx.collection.ArrayMap) CursorReader.readIdGroups(DatabaseHelper.query(repository.helper, "channels", new String[]{"_id", "workspace_id"}, null, null, null, null, null, 0, 252), "workspace_id", "_id");
            // One NOT IN list of every channel id across all workspaces, shared by the seven
            // deletes below, which remove rows tied to channels absent from the channels table.
            String idsSet="channel_id NOT IN("+AppUtils.joinLongs(CollectionsKt.toLongArray(CollectionsKt.flatten(channels.values())))+')';
            writer.deleteWhere("posts", idsSet, null);
            writer.deleteWhere("posts_recipients", idsSet, null);
            writer.deleteWhere("posts_groups", idsSet, null);
            writer.deleteWhere("posts_participants", idsSet, null);
            writer.deleteWhere("comments", idsSet, null);
            writer.deleteWhere("comments_users", idsSet, null);
            writer.deleteWhere("comments_groups", idsSet, null);
            Iterator it=channels.entrySet().iterator();
            while (true) {
                Iterator iterator=it;
                if (iterator.hasNext()) {

                    Object next=iterator.next();
                    Map.Entry entry=(Map.Entry) next;
                    Long workspaceId=(Long) entry.getKey();
                    List channelIds=(List) entry.getValue();
                    Intrinsics.checkNotNullExpressionValue(workspaceId, "workspaceId");
                    // Workspace-wide value stored under channel id -11; when it is null, no
                    // workspace cutoff is computed and the -11 entry is left as it is.
                    Number workspaceLastSync=CursorReader.readFirstNullableLong(repository.queryChannelOptions(workspaceId, -11L));
                    Long lastUpdated;
                    if (workspaceLastSync == null) {
                        lastUpdated=null;
                    } else {
                        long lastUpdatedCutoff=workspaceLastSync.longValue();
                        // Reads newest-first last_updated of unarchived inbox posts at or after
                        // the stored value; dropping 30 and taking the first gives the 31st
                        // newest, e.g. with 40 such posts it is the timestamp of the 31st.
                        lastUpdated=CollectionsKt.firstOrNull(ArraysKt.drop(CursorReader.readLongArray(DatabaseHelper.query(repository.helper, "posts", new String[]{"last_updated"}, "\n                    posts.workspace_id="+workspaceId+"\n                    AND posts.archived=0\n                    AND posts.in_inbox=1\n                    AND posts.last_updated>="+lastUpdatedCutoff+"\n                    ", null, null, null, "last_updated DESC", 0, 184)), 30));
                        if (lastUpdated == null) {
                            // With fewer than 31 posts the value becomes -1, which is written at
                            // the end unless the stored value is already -1.
                            lastUpdated=-1L;
                        }
                    }
                    for (Long channelId : (List<Long>) channelIds) {
                        Intrinsics.checkNotNullExpressionValue(channelId, "channelId");
                        // Per-channel stored value; a channel without one gets a null cutoff and
                        // is skipped.
                        Number channelLastSync =CursorReader.readFirstNullableLong(repository.queryChannelOptions(workspaceId, channelId));
                        Long channelLastRefresh=null;
                        if (channelLastSync == null) {
                            channelLastRefresh=null;
                        } else {
                            channelLastSync.longValue();
                            // 21st newest last_updated among the channel's posts that do not break
                            // the sequence; null when there are 20 or fewer, which also skips the
                            // channel.
                            channelLastRefresh=CollectionsKt.firstOrNull(ArraysKt.drop(CursorReader.readLongArray(DatabaseHelper.query(repository.helper, "posts", new String[]{"last_updated"}, "\n                        posts.workspace_id="+workspaceId+"\n                        AND posts.channel_id="+channelId+"\n                        AND posts.breaks_sequence=0\n                        ", null, null, null, "last_updated DESC", 0, 184)), 20));
                        }
                        if (channelLastRefresh == null) {
                            continue;
                        } else {
                            long timestampCutoff=channelLastRefresh;
                            ContentValues values=new ContentValues();
                            AppUtils.putBoolean(values, "breaks_sequence", Boolean.TRUE);
                            // Flags every post of the channel older than the channel cutoff as
                            // breaks_sequence, before the cutoff may be lowered, so the flagging
                            // uses the channel cutoff alone.
                            DatabaseHelper.DatabaseWriter.update$default(writer, "posts", values, "\n                    posts.workspace_id="+workspaceId+"\n                    AND posts.channel_id="+channelId+"\n                    AND last_updated<"+timestampCutoff+"\n                    ", null, 0, 24);
                            if (lastUpdated != null) {
                                // The delete below uses the smaller of both cutoffs, e.g. channel
                                // 5000 and workspace 4200 give 4200; a workspace value of -1
                                // lowers it to -1.
                                timestampCutoff=Math.min(lastUpdated, timestampCutoff);
                            }
                            // Deletes only posts older than the cutoff that have no post_unreads
                            // row and are neither saved nor pinned.
                            DatabaseHelper.DatabaseWriter.deleteRows$default(writer, "posts", "\n                    posts.workspace_id=" + workspaceId + "\n                    AND posts.channel_id=" + channelId + "\n                    AND (\n                        SELECT post_unreads.post_id\n                        FROM post_unreads\n                        WHERE post_unreads.post_id=posts._id\n                    ) IS NULL\n                    AND posts.saved=0\n                    AND posts.pinned=0\n                    AND last_updated<" + timestampCutoff + "\n                    ", null, 4);
                            // Stores the channel cutoff, not the lowered one, as the channel's new
                            // value.
                            repository.upsertChannelOptions(workspaceId, channelId, channelLastRefresh);
                        }
                    }

                    // areEqual is null-safe, so nothing is written when both are null; otherwise a
                    // changed workspace cutoff replaces the stored one.
                    if (!Intrinsics.areEqual(workspaceLastSync, lastUpdated)) {
                        repository.upsertChannelOptions(workspaceId, -11L, lastUpdated);
                    }
                } else {
                    break;
                }
            }
        } finally {
            // Runs even when a step throws, so the transaction is ended and the database released
            // on every path.
            db.database.endTransaction();
            db.database.release();
        }
        return Unit.INSTANCE;
    }
}
