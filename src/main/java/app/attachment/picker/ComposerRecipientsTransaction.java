/*
 * Kotlin-style one-argument function that hands a captured recipient map and user-group map to a
 * comment composer for a given submit target. The constructor captures all three values. Each call
 * to invoke pushes the same two maps again, recipients first and then groups.
 */
package app.attachment.picker;

import app.model.User2;
import app.model.UserGroup;

import com.zallano.ui.util.composer.CommentComposer;
import com.zallano.ui.util.composer.core.SubmitComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class ComposerRecipientsTransaction extends Lambda<Unit> implements Function1<SubmitComposer.SubmitTarget, Unit> {
    public final CommentComposer composer;
    public final Map<Long, User2> recipients;
    public final Map<Long, UserGroup> groupRecipients;

    @Override
    public Unit invoke(SubmitComposer.SubmitTarget submitTarget) {
        SubmitComposer.SubmitTarget submitTarget2 = submitTarget;
        // A null target throws here, before the composer is touched.
        Intrinsics.checkNotNullParameter(submitTarget2, "$this$startRecipientsTransaction");
        this.composer.setRecipients(submitTarget2, this.recipients);
        this.composer.setUserGroups(submitTarget2, this.groupRecipients);
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public ComposerRecipientsTransaction(CommentComposer commentComposer, Map<Long, ? extends User2> map, Map<Long, ? extends UserGroup> map2) {
        super(1);
        this.composer = commentComposer;
        // The unchecked casts only narrow the wildcard map types. The same map objects are stored,
        // not copies.
        this.recipients = (Map<Long, User2>) map;
        this.groupRecipients = (Map<Long, UserGroup>) map2;
    }
}
