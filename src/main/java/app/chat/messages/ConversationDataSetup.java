/*
 * A Kotlin one-argument lambda that configures a MarkupProcessor.Builder. It turns on emphasis,
 * links and code, then hands the builder the owner's reference providers and conversation id along
 * with the reference set given at construction. It returns Unit, so callers use it only for its
 * effect on the builder.
 */
package app.chat.messages;

import app.model.Reference;

import app.markdown.MarkupProcessor;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;

import java.util.Set;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/** Configures a markup builder with the conversation's reference providers and the given references.
 */
public final class ConversationDataSetup extends Lambda implements
        Function1 {

    public final @NonNull
    Set<Reference> ids;
    public final @NonNull
    MentionTextProvider owner;

    /** Constructor. */
    public ConversationDataSetup(@NonNull MentionTextProvider owner, @NonNull Set<Reference> ids) {


        // Passing 1 gives Kotlin's Lambda base the arity that matches Function1.
        super(1);
        this.owner = owner;
        this.ids = ids;
    }

    /** Class implementation. */
    @Override
    public Object invoke(Object p1) {
        // Invoking this with anything other than a builder throws ClassCastException here.
        MarkupProcessor.Builder receiver = (MarkupProcessor.Builder) p1;
        receiver.enableEmphasis();
        receiver.enableLinks();
        receiver.enableCode();

        MentionTextProvider provider = owner;

        receiver.withReferences(provider.referenceProviders,
                ids,
                provider.conversationId);
        return Unit.INSTANCE;
    }
}
