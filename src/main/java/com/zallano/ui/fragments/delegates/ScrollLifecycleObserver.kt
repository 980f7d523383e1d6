package com.zallano.ui.fragments.delegates

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zallano.viewmodel.ConversationDetailViewModel
import app.conversation.detail.ConversationDetailDelegate

/**
 * On [pause][Lifecycle.Event.ON_PAUSE], invokes [pauseStartedCallback] and marks the
 * conversation as read when the scroll state is unread.
 * On destroy, stops observing the fragment's lifecycle.
 *
 * @param pauseStartedCallback called first when the pause happens
 */
class ScrollLifecycleObserver(
    private val pauseStartedCallback: () -> Unit,
    private val host: ConversationDetailDelegate
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // The callback runs before any read mark is sent, in the order the class documents.
            Lifecycle.Event.ON_PAUSE -> {
                // communicate pause happened
                pauseStartedCallback()
                // mark the read position
                with(host) {
                    // Sends the event only while unread, so pausing an already-read conversation
                    // sends nothing.
                    if (scrollState.isUnread()) {
                        viewModel.sendEvent(
                            ConversationDetailViewModel.MarkReadEvent(
                                scrollState.lastReadObjIndex,
                                scrollState.allRead
                            )
                        )
                    }
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                // destroyed - now remove this observer
                with(host) {
                    // After destruction, the lifecycle holds no reference to this observer or its
                    // host.
                    fragment.lifecycle.removeObserver(this@ScrollLifecycleObserver)
                }
            }
            else -> Unit
        }
    }
}
