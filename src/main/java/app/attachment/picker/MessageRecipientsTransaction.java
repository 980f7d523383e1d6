/*
 * One-argument function that, given a submit target, passes a captured recipient map to a message
 * composer's setRecipients. Unlike the comment-composer transaction, it sets no user groups.
 */
package app.attachment.picker;

import app.model.User2;

import com.zallano.ui.util.composer.MessageComposer;
import com.zallano.ui.util.composer.core.SubmitComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class MessageRecipientsTransaction extends Lambda<Unit> implements Function1<SubmitComposer.SubmitTarget, Unit> {
    public final MessageComposer composer;
    public final Map<Long, User2> recipients;

    @Override
    public Unit invoke(SubmitComposer.SubmitTarget submitTarget) {
        SubmitComposer.SubmitTarget submitTarget2 = submitTarget;
        // A null target throws here, before setRecipients is called.
        Intrinsics.checkNotNullParameter(submitTarget2, "$this$startRecipientsTransaction");
        this.composer.setRecipients(submitTarget2, this.recipients);
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public MessageRecipientsTransaction(MessageComposer messageComposer, Map<Long, ? extends User2> map) {
        super(1);
        this.composer = messageComposer;
        // The unchecked cast only narrows the wildcard value type. The caller's map object itself
        // is stored.
        this.recipients = (Map<Long, User2>) map;
    }
}
