/*
 * Function object of arity one that a recipients transaction calls with a
 * SubmitComposer.SubmitTarget. invoke adds the user map and then the group map to the held
 * PostComposer for that target and returns Unit. The maps are kept by reference, so a later invoke
 * sees any changes made to them.
 */
package app.composer;

import app.model.UserGroup;
import app.model.User2;

import com.zallano.ui.util.composer.PostComposer;
import com.zallano.ui.util.composer.core.SubmitComposer;

import java.util.Map;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Applies the user and group recipients to the PostComposer inside a recipients transaction.
 */
public final class PostRecipientsTransactionBlock
		extends Lambda
		implements Function1 {
	public PostRecipientsTransactionBlock(
			PostComposer composer,
			Map<Long, ? extends User2> recipients,
			Map<Long, ? extends UserGroup> userRecipients) {
		super(1);
		this.composer = composer;
		// The unchecked casts only drop the wildcard bound; the keys are Long ids.
		this.recipients = (Map<Long, User2>) recipients;
		this.userRecipients = (Map<Long, UserGroup>) userRecipients;
	}

	@Override
	public Object invoke(Object value) {
		// Any argument that is not a SubmitTarget throws ClassCastException here, before the
		// composer is touched.
		SubmitComposer.SubmitTarget submitTarget = (SubmitComposer.SubmitTarget) value;
		this.composer.addRecipients(submitTarget, this.recipients);
		this.composer.addGroupRecipients(submitTarget, this.userRecipients);
		return Unit.INSTANCE;
	}

	public final Map<Long, User2> recipients;
	public final Map<Long, UserGroup> userRecipients;
	public final PostComposer composer;
}
