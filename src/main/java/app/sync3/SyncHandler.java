/*
 * Turns one API response into a stored post. The body is read as a Post, its channel is copied
 * into dataStore, and the post is saved as synced.
 */
package app.sync3;

import de.ApiResponse;

import app.request.DependencyProvider;

import app.database.CursorReader;

import app.model.Post;
import app.model.SendStatus;

import app.sync.SyncTicket;

public class SyncHandler {
    public SyncTicket dataStore;
    public boolean isVisible;
    public boolean needsUpdate;
    public long timestamp;

    public void processEvent(DependencyProvider dependencyProvider, ApiResponse apiResponse) {
        Post post = dependencyProvider.getMapper().readValue(apiResponse.body, Post.class);

        dataStore.channelId = post.channelId;
        isVisible = post.inInbox && !post.archived;

        // True when the database has no row for this post's modelId yet. The same flag is passed
        // to savePost.
        needsUpdate = !CursorReader.hasRows(dependencyProvider.getDatabase().queryPost(post.modelId));

        dependencyProvider.getDatabase().savePost(post, needsUpdate, SendStatus.SYNCED);
    }
}
