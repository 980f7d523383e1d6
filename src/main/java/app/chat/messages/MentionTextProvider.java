/*
 * Bundles what markup of one conversation's messages needs: the context, theme, markup processor,
 * conversation id, reference providers keyed by link type, and the signed-in session. The session
 * is read once, at construction, from the application's auth store, so a provider can only be
 * built while a session exists. The users map is assigned from outside and read back through
 * getUsers.
 */
package app.chat.messages;

import app.model.LinkType;

import app.model.Session;

import app.model.User2;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import app.markdown.MarkupProcessor;

import com.zallano.Twist;

import java.util.Map;

import text.reference.ReferenceProviders;

/** Provides the text for mentions in the message list to mark up the text of the respective messages.
 */
public final class MentionTextProvider
 {

    public final @NonNull
    Context context;
    public final long conversationId;
    public final @NonNull
    MarkupProcessor session;
    public final Map<LinkType, ReferenceProviders> referenceProviders;
    public final Resources.Theme theme;
    public final @NonNull Session currentAccount;
    /**
     * The constructor does not set this, so it stays null until a caller assigns it.
     */
    public Map<Long, ? extends User2> users;

    /** Constructor. */
    public MentionTextProvider(@NonNull Context context, Resources.Theme theme, @NonNull MarkupProcessor session, long conversationId, @NonNull Map<LinkType, ? extends ReferenceProviders> referenceProviders) {
        this.context = context;
        this.theme = theme;
        this.session = session;
        this.conversationId = conversationId;
        this.referenceProviders = (Map<LinkType, ReferenceProviders>) referenceProviders;

        // This cast assumes the application object is Twist and throws ClassCastException
        // otherwise.
        Session account = ((Twist) context.getApplicationContext()).authStore.getSession();
        // With no stored session, construction fails with IllegalStateException instead of leaving
        // currentAccount null.
        if (account == null) {
            throw new IllegalStateException("Required value was null.".toString());
        }
        this.currentAccount = account;


    }

    /** Class implementations. */
    public final Map<Long, User2> getUsers() {
        Map<Long, ? extends User2> set = this.users;
        // The cast only changes the generic view of the same map; a null field is returned as
        // null.
        return (Map<Long, User2>) set;
    }
}
