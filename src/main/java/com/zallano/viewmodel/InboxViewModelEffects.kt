/*
 * Runs the inbox view model's background work and reports back only by sending it events. The two
 * load effects run a loader block on Dispatchers.IO through withContext and send the event that
 * block returns. The update effects instead collect a repository or broadcast flow, so they stay
 * suspended while that flow keeps emitting. Each collector wraps every ChangeEvent in the
 * view-model event named for its source, which lets the view model tell which repository changed.
 */
package com.zallano.viewmodel

import app.arch.viewmodel.StateViewModel.CacheableEffect
import broadcast.BroadcastManager
import app.events.ChangeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import com.zallano.model.InboxType
import app.repo.InboxFilterCollector
import app.repo.locator
import com.zallano.viewmodel.InboxViewModel.ChannelRepositoryEvent
import com.zallano.viewmodel.InboxViewModel.DraftRepositoryEvent
import com.zallano.viewmodel.InboxViewModel.InboxRepositoryEvent
import com.zallano.viewmodel.InboxViewModel.PostRepositoryEvent
import com.zallano.viewmodel.InboxViewModel.UserRepositoryEvent

// The effects and collectors of InboxViewModel (InboxViewModel.kt), which creates them.

    class LoadStateEffect(
        key: String,
        version: Long,
        val viewModel: InboxViewModel,
        val workspaceId: Long,
        val inboxId: Long,
        val section: InboxType
    ) : CacheableEffect(key, version, false) {

        override suspend fun execute() {

            // InboxLoadStateCoroutine is the block of withContext and runs on the IO dispatcher;
            // withContext returns its result and resumes on the caller's context before the event
            // is sent.
            val event = withContext(
                Dispatchers.IO,
                InboxLoadStateCoroutine(
                    viewModel.workspaceRepository,
                    inboxId,
                    null,
                    viewModel,
                    inboxId,
                    workspaceId,
                    section
                )
            )

            viewModel.sendEvent(event)
        }
    }

    /**
     * Loads a single post of the inbox section, unlike LoadStateEffect, which loads the whole
     * section state.
     */
    class LoadPostEffect(
        key: String,
        version: Long,
        val viewModel: InboxViewModel,
        val workspaceId: Long,
        val inboxId: Long,
        val postId: Long,
        val section: InboxType
    ) : CacheableEffect(key, version, false) {

        override suspend fun execute() {

            val event = withContext(
                Dispatchers.IO,
                InboxPostLoader(
                    viewModel.workspaceRepository,
                    inboxId,
                    null,
                    viewModel,
                    inboxId,
                    workspaceId,
                    section,
                    postId
                )
            )

            // The post loader can return null, and then nothing is sent, so the view model keeps
            // its current state for this post.
            if (event != null) {
                viewModel.sendEvent(event)
            }
        }
    }
    /**
     * Watches the inbox broadcasts for the workspace and the posts in postIdSet; execute does not
     * return while the broadcast flow is live.
     */
    class InboxUpdateEffect(
        key: String,
        version: Long,
        val viewModel: InboxViewModel,
        val workspaceId: Long,
        val postIdSet: Set<Long>
    ) : CacheableEffect(key, version, false) {

        override suspend fun execute() {

            // The BroadcastManager comes from the inbox repository's locator. Its flow of the
            // named broadcasts goes through InboxFilterCollector, which is given the workspace id
            // and the post id set, before InboxRepositoryCollector turns each one into an event.
            viewModel.inboxRepository.locator.get(BroadcastManager::class.java)
                .observe(
                    "channel_updated",
                    "inbox_updated",
                    "/v3.9/inbox/archive",
                    "/v3.9/inbox/get",
                    "/v3.9/inbox/get_count",
                    "/v3.9/inbox/unarchive",
                    "/v3.9/inbox/archive_all",
                    "/v3.9/inbox/mark_all_read",
                    "/v3.9/threads/getone"
                )
                .collect(InboxFilterCollector(InboxRepositoryCollector(viewModel), workspaceId, postIdSet))
        }
    }

    class ChannelUpdateEffect(
        key: String,
        version: Long,
        val viewModel: InboxViewModel,
        val workspaceId: Long,
        val inboxId: Set<Long>
    ) : CacheableEffect(key, version, false) {

        override suspend fun execute() {

            // collect suspends until the flow completes or the effect's coroutine is cancelled, so
            // each channel change arrives as a ChannelRepositoryEvent for as long as the effect
            // runs.
            viewModel.channelRepository.observe(workspaceId, inboxId)
                .collect(ChannelRepositoryCollector(viewModel))

        }
    }
    class PostUpdateEffect(
        key: String,
        version: Long,
        val viewModel: InboxViewModel,
        val workspaceId: Long,
        val postId: Set<Long>
    ) : CacheableEffect(key, version, false) {

        override suspend fun execute() {

            // Observes only the post ids in postId for this workspace; each change reaches the
            // view model as a PostRepositoryEvent.
            viewModel.postRepository.observe(workspaceId, -11L, postId)
                .collect(PostRepositoryCollector(viewModel))
        }
    }

    class DraftUpdateEffect(
        key: String,
        version: Long,
        val viewModel: InboxViewModel,
        val workspaceId: Long
    ) : CacheableEffect(key, version, false) {

        override suspend fun execute() {

            // Observes the workspace's drafts; each change reaches the view model as a
            // DraftRepositoryEvent.
            viewModel.draftRepository
                .observe(workspaceId, -11L)
                .collect(DraftRepositoryCollector(viewModel))
        }
    }

    class UserUpdateEffect(
        key: String,
        version: Long,
        val viewModel: InboxViewModel,
        val workspaceId: Long,
        val userId: Long,
        val userIdS: Set<Long>
    ) : CacheableEffect(key, version, false) {

        override suspend fun execute() {

            // Both the single userId and the userIdS set go to the workspace repository's observe;
            // each change becomes a UserRepositoryEvent.
            viewModel.workspaceRepository.observe(workspaceId, userId, userIdS)
                .collect(UserRepositoryCollector(viewModel))
        }
    }
    /**
     * The collector that InboxUpdateEffect passes to InboxFilterCollector; it sees only the events
     * that the filter passes on.
     */
    class InboxRepositoryCollector(
        val viewModel: InboxViewModel
    ) : FlowCollector<ChangeEvent> {

        override suspend fun emit(value: ChangeEvent) {
            viewModel.sendEvent(InboxRepositoryEvent(value))
        }
    }
    class ChannelRepositoryCollector(
        val viewModel: InboxViewModel
    ) : FlowCollector<ChangeEvent> {

        override suspend fun emit(value: ChangeEvent) {
            viewModel.sendEvent(ChannelRepositoryEvent(value))
        }
    }

    class PostRepositoryCollector(
        val viewModel: InboxViewModel
    ) : FlowCollector<ChangeEvent> {

        override suspend fun emit(value: ChangeEvent) {
            viewModel.sendEvent(PostRepositoryEvent(value))
        }
    }

    class DraftRepositoryCollector(
        val viewModel: InboxViewModel
    ) : FlowCollector<ChangeEvent> {

        override suspend fun emit(value: ChangeEvent) {
            viewModel.sendEvent(DraftRepositoryEvent(value))
        }
    }

    /**
     * The only collector here fed by the workspace repository, which UserUpdateEffect observes for
     * user changes.
     */
    class UserRepositoryCollector(
        val viewModel: InboxViewModel
    ) : FlowCollector<ChangeEvent> {

        override suspend fun emit(value: ChangeEvent) {
            viewModel.sendEvent(UserRepositoryEvent(value))
        }
    }

