/*
 * This suspend block loads the current user, the workspace and the optional conversation, post and
 * channel from the delegate's account repository. It packs them, with the admin flag and the
 * display language, into an IntegrationRequestUserInfo. Each query's first row is read through
 * CursorReader. The user and workspace are required. The conversation and post are queried only
 * when their ids are given, and the channel id can come from the loaded post. create copies the
 * captured values into a fresh instance, and invoke runs that instance at once.
 */
package app.conversation.detail;

import app.database.CursorReader;
import app.files.AppUtils;
import app.model.Channel;
import app.model.Conversation;
import app.model.Post;
import app.model.Team;
import app.model.User2;

import com.zallano.integrations.model.IntegrationRequestUserInfo;

import java.util.Locale;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
   f = "AdaptiveCardistContextDelegate.kt",
   l = {},
   m = "invokeSuspend",
   c = "com.zallano.ui.fragments.delegates.AdaptiveCardistContextDelegate$createUserInfo$2"
)
public final class CreateUserInfoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long currentUserId;
    public final Long $conversationId;
    public final long workspaceId;
    public final Long $postId;
    public final boolean isAdmin;
    public final Long $channelId;
    // Every query in invokeSuspend goes through this delegate's accountRepository.
    public final AdaptiveCardistContextDelegate delegate;

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure carried by the resumed result before any query runs.
        AppUtils.throwIfFailure(result);
        User2 user = CursorReader.readFirstGroup(this.delegate.accountRepository.queryUserInWorkspace(this.workspaceId, this.currentUserId));
        // A missing user or workspace fails the whole call with IllegalArgumentException instead
        // of returning partial info.
        if (user == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        Team workspace = CursorReader.readFirstHeader(this.delegate.accountRepository.queryWorkspacesByIds(this.workspaceId));
        if (workspace == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        Long conversationId = this.$conversationId;
        Conversation conversation;
        if (conversationId == null) {
            conversation = null;
        } else {
            conversation = CursorReader.readFirstMember(this.delegate.accountRepository.queryConversationsByIds(conversationId));
        }
        Long postId = this.$postId;
        Post post;
        if (postId == null) {
            post = null;
        } else {
            post = CursorReader.readFirstRecord(this.delegate.accountRepository.queryPostsByIds(postId));
        }
        // Falls back to the channel id stored on the loaded post
        Number channelId = this.$channelId;
        // Example: with channelId null and a loaded post whose channelId is 42, channel 42 is
        // queried. With no post and no channel id, channel stays null.
        if (channelId == null) {
            if (post == null) {
                channelId = null;
            } else {
                channelId = Long.valueOf(post.channelId);
            }
        }
        Channel channel;
        if (channelId == null) {
            channel = null;
        } else {
            channel = CursorReader.readFirstItem(this.delegate.accountRepository.queryChannelsByIds(channelId.longValue()));
        }
        // This is the language of the default locale, named in the default display locale.
        String displayLanguage = Locale.getDefault().getDisplayLanguage();
        return new IntegrationRequestUserInfo(this.isAdmin, displayLanguage, user, workspace, post, channel, conversation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Builds a new instance with the same captured ids and flag, bound to the given
        // completion. The scope value is not used.
        return (Continuation<Unit>) (Continuation) new CreateUserInfoCoroutine(this.delegate, this.workspaceId, this.currentUserId, this.$conversationId, this.$channelId, this.$postId, this.isAdmin, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        // Runs the new instance's body directly, with Unit as the resumed result.
        return ((CreateUserInfoCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public CreateUserInfoCoroutine(AdaptiveCardistContextDelegate owner, long workspaceId, long currentUserId, Long conversationId, Long channelId, Long postId, boolean isAdmin, Continuation<? super CreateUserInfoCoroutine> completion) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, (Continuation) completion);
        this.delegate = owner;
        this.workspaceId = workspaceId;
        this.currentUserId = currentUserId;
        this.$conversationId = conversationId;
        this.$channelId = channelId;
        this.$postId = postId;
        this.isAdmin = isAdmin;
    }
}
