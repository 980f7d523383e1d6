/*
 * Holds the post screen's loading, scrolling, deletion, editing, attachment and gap state. Each of
 * these is restored from a saved Bundle when one is given and defaulted otherwise.
 */
package com.zallano.ui.fragments

import android.os.Bundle
import com.zallano.db.loader.gap.Gap
import com.zallano.model.Attachment

class StateHolder(savedInstanceState: Bundle?) {

    var postLoading = savedInstanceState?.getBoolean("extras.post_loading") ?: false
    var commentLoading = savedInstanceState?.getBoolean("extras.comment_loading") ?: false
    var lastCommentsLoading = savedInstanceState?.getBoolean("extras.last_comments_loading") ?: false
    var scrolledInitially = savedInstanceState?.getBoolean("extras.scrolled_initially") ?: false
    var attachment: Attachment? = savedInstanceState?.getParcelable("extras.attachment")

    /**
     * -1 means no comment is pending deletion, both when there is no bundle and when the bundle
     * lacks the key.
     */
    var commentIdForDelete: Long = savedInstanceState?.getLong("extras.comment_id_for_delete", -1) ?: -1

    /**
     * Null when the key is absent, so "not editing" differs from any stored id. The -1 default is
     * unreachable because the key is checked first.
     */
    var commentIdForEdit: Long? =
            if (savedInstanceState?.containsKey("extras.comment_id_for_edit") == true) {
                savedInstanceState.getLong("extras.comment_id_for_edit", -1)
            } else null

    var gap: Gap? = savedInstanceState?.getParcelable("extras.gap")

    /** The post screen's transient flags: the toolbar shows the title, the screen is closing, a submit waits for data. */
    var titleShown = false
    var finished = false
    var pendingSubmit = false

    /**
     * These always start false, even when a bundle is restored, since they are never read from it.
     */
    var postLoaded = false
    var commentsLoaded = false
    var lastCommentsLoaded = false
}
