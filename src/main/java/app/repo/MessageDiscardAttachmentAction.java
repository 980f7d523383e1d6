/*
 * Coroutine body that has the object returned by MessageRepository.queueOf discard one attachment.
 * The attachment is named by its string id and located by an AttachmentInfo built from the
 * captured workspace id, conversation id and object index. invoke and create pass the captured
 * values, attachment id first, into a fresh instance bound to the given continuation.
 * invokeSuspend checks the resume value, makes the one call and returns Unit without suspending.
 */
package app.repo;

import kotlinx.coroutines.CoroutineScope;
import app.files.AppUtils;
import app.model.AttachmentInfo;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

@DebugMetadata(c = "com.zallano.repo.MessageRepository$discardAttachment$3", f = "MessageRepository.kt", l = {}, m = "invokeSuspend")
public final class MessageDiscardAttachmentAction extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final String attachmentId;
    public final long conversationId;
    public final long objectIndex;
    public final MessageRepository repository;
    public final long workspaceId;

    public MessageDiscardAttachmentAction(MessageRepository messageRepository, String attachmentId, long workspaceId, long conversationId, long objectIndex, Continuation<? super MessageDiscardAttachmentAction> continuation) {
        // Arity 2: the CoroutineScope receiver and the continuation.
        super(2, (Continuation) continuation);
        this.repository = messageRepository;
        this.attachmentId = attachmentId;
        this.workspaceId = workspaceId;
        this.conversationId = conversationId;
        this.objectIndex = objectIndex;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // The scope argument is ignored; a new instance with the same captured values is run
        // directly.
        return new MessageDiscardAttachmentAction(this.repository, this.attachmentId, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override // ek
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new MessageDiscardAttachmentAction(this.repository, this.attachmentId, this.workspaceId, this.conversationId, this.objectIndex, (Continuation) continuation);
    }

    @Override // ek
    public final Object invokeSuspend(Object result) {
        // A failure raised by AppUtils.throwIfFailure on the resume value stops the run before any
        // AttachmentInfo is created.
        AppUtils.throwIfFailure(result);
        // The attachment info is built fresh on each run. Only the workspace, conversation and
        // object index come from this action; channel, post and comment are -1 (none) for every
        // call.
        MessageRepository.queueOf(this.repository).discardAttachment(this.attachmentId, new AttachmentInfo(this.workspaceId, -1L, -1L, -1L, this.conversationId, this.objectIndex));
        return Unit.INSTANCE;
    }
}
