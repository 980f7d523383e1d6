/*
 * Restores a conversation screen's state from a saved Bundle. A null bundle gives false flags, a
 * null attachment and gap, and -1 for deleteCommentId.
 */
package com.zallano.ui.fragments;

import android.os.Bundle;

import app.model.Attachment;
import com.zallano.db.loader.gap.Gap;
import app.util2.IntentExtras;

public final class SavedState {

    public boolean postLoading;
    public boolean commentLoading;
    public boolean lastCommentsLoading;
    public boolean isMuted;
    public Gap gap;
    public long deleteCommentId;
    public boolean isCollapsed;
    public Attachment attachment;
    public Long editCommentId;
    public boolean scrolledInitially;
    public boolean hasPendingScroll;

    /**
     * isMuted, isCollapsed and hasPendingScroll are not read from the bundle, so they start false.
     */
    public SavedState(Bundle bundle) {
        this.postLoading = bundle == null ? false : bundle.getBoolean("extras.post_loading");
        this.commentLoading = bundle == null ? false : bundle.getBoolean("extras.comment_loading");
        this.lastCommentsLoading = bundle == null ? false : bundle.getBoolean("extras.last_comments_loading");

        this.scrolledInitially = bundle == null ? false : bundle.getBoolean("extras.scrolled_initially");
        this.attachment = bundle == null ? null : (Attachment) bundle.getParcelable("extras.attachment");
        // -1 is also the value when the bundle lacks the key.
        this.deleteCommentId = bundle == null ? -1 : bundle.getLong("extras.comment_id_for_delete", -1L);
        this.editCommentId = IntentExtras.getOptionalLong(bundle, "extras.comment_id_for_edit");
        this.gap = bundle == null ? null : (Gap) bundle.getParcelable("extras.gap");
    }
}
