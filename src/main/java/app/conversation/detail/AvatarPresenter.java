/*
 * Puts either one avatar or a conversation's avatar pair on the toolbar, and the single avatar
 * wins when both are given.
 */
package app.conversation.detail;

import com.zallano.ui.widgets.avatar.core.Avatar;

import com.zallano.ui.widgets.AvatarToolbar;

import kotlin.jvm.internal.Intrinsics;

import com.zallano.util.ConversationAvatarPair;

public final class AvatarPresenter {
    public AvatarToolbar avatarToolbar;

    /**
     * When both arguments are null nothing happens. For either non-null case avatarToolbar must
     * already be set, otherwise an uninitialized property exception is thrown, so the throw null
     * after it is never reached.
     */
    public final void showAvatar(Avatar avatar, ConversationAvatarPair conversationAvatarPair) {
        if (avatar != null) {
            AvatarToolbar avatarToolbar = this.avatarToolbar;
            if (avatarToolbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("avatarToolbar");
                throw null;
            }
            avatarToolbar.setAvatar(avatar);
        } else if (conversationAvatarPair != null) {
            AvatarToolbar avatarToolbar2 = this.avatarToolbar;
            if (avatarToolbar2 != null) {
                avatarToolbar2.setAvatarPair(conversationAvatarPair);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("avatarToolbar");
                throw null;
            }
        }
    }
}
