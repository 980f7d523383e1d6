package app.notification;

import java.util.Set;

import app.markdown.MarkupProcessor;
import app.model.Reference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The markup step of a post's text in its notification: the workspace's references rendered with the presenter's
 * providers, the same step NotificationPresenter.renderComment and renderMessage take.
 */
public final class NotificationReferenceProvider implements Function1<MarkupProcessor.MarkupBuilder, Object> {
    public final NotificationPresenter presenter;
    public final Set<Reference> references;

    public NotificationReferenceProvider(NotificationPresenter presenter, Set<Reference> references) {
        this.presenter = presenter;
        this.references = references;
    }

    @Override
    public Object invoke(MarkupProcessor.MarkupBuilder builder) {
        builder.reset();
        builder.appendReferences(presenter.referenceProviders, references, presenter.repository.getUserId());
        return Unit.INSTANCE;
    }
}
