/*
 * One request class that serves two calls chosen by type. Type 0 checks a post against its thread
 * sequence, and any other type fetches and stores a workspace. The type picks the endpoint in the
 * constructor and the branch in each of the three overrides. For type 0, createBuilder copies the
 * ticket's post id into sequenceCheck, and onResponse and fillIntent later read that state.
 */
package app.workspaces

import android.content.Intent
import app.base.Workspace
import app.posts.PostSequenceCheck
import app.request.BaseRequest
import app.sync.SyncTicket
import app.sync.UrlBuilder
import de.ApiResponse

/**
 * Two actions by type: 0 "sync.posts_get_one_check_breaking_sequence" (threads/getone, telling whether the post breaks
 * the sequence), 1 "sync.workspaces_get_one" (workspaces/getone, the workspace stored).
 */
class SequenceCheckOrWorkspaceGetRequest(ticket: SyncTicket, private val type: Int) :
    BaseRequest(ticket, if (type == 0) "/v3.9/threads/getone" else "/v3.9/workspaces/getone") {
    /**
     * Used only when type is 0. Its postId is set only by createBuilder.
     */
    private val sequenceCheck = PostSequenceCheck()

    override fun createBuilder(): UrlBuilder = if (type == 0) {
        sequenceCheck.postId = ticket.postId
        UrlBuilder.of("id", sequenceCheck.postId)
    } else {
        UrlBuilder.of("id", ticket.workspaceId)
    }

    override fun onResponse(response: ApiResponse) {
        if (type == 0) {
            sequenceCheck.handleResponse(context, ticket, response)
        } else {
            // A body that maps to null stops here, so nothing is stored and the ticket extras stay
            // unset.
            val workspace = context.mapper.readValue(response.body, Workspace::class.java) ?: return
            context.database.upsertWorkspace(workspace)
            ticket.extras["extras.workspace_id"] = workspace.modelId
        }
    }

    override fun fillIntent(intent: Intent) {
        if (type == 0) {
            intent.putExtra("extras.post_id", sequenceCheck.postId)
            intent.putExtra("extras.from_inbox", sequenceCheck.isBreakingSequence)
            intent.putExtra("extras.breaking_sequence", sequenceCheck.isNewPost)
        } else {
            // Takes the id from the ticket, not from the workspace stored by onResponse.
            intent.putExtra("extras.workspace_id", ticket.workspaceId)
        }
    }
}
