/*
 * Function object of arity one, run with a SubmitComposer.SubmitTarget, that hands the user map
 * and then the group map to the held ConclusionComposer for that target and returns Unit. The maps
 * are held by reference and not copied, so each invoke uses their current contents.
 */
package app.composer;

import app.model.UserGroup;
import app.model.User2;

import com.zallano.ui.util.composer.ConclusionComposer;
import com.zallano.ui.util.composer.core.SubmitComposer;

import java.util.Map;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Applies the user and group recipients to the ConclusionComposer inside a recipients transaction.
 */
public final class RecipientsTransactionBlock
		extends Lambda
		implements Function1 {
	public RecipientsTransactionBlock(
			ConclusionComposer composer,
			Map<Long, ? extends User2> recipients,
			Map<Long, ? extends UserGroup> userRecipients) {
		super(1);
		this.composer = composer;
		// These casts only narrow the wildcard types; nothing is converted or copied.
		this.recipients = (Map<Long, User2>) recipients;
		this.userRecipients = (Map<Long, UserGroup>) userRecipients;
	}

	@Override
	public Object invoke(Object value) {
		// A non-SubmitTarget argument fails with ClassCastException before either add call runs.
		SubmitComposer.SubmitTarget submitTarget = (SubmitComposer.SubmitTarget) value;
		this.composer.addRecipients(submitTarget, this.recipients);
		this.composer.addGroupRecipients(submitTarget, this.userRecipients);
		return Unit.INSTANCE;
	}

	public final Map<Long, User2> recipients;
	public final Map<Long, UserGroup> userRecipients;
	public final ConclusionComposer composer;
}
