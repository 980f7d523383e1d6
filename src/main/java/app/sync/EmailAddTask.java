/*
 * Adds an email address to the signed-in session, first in the cached session and then on the
 * server. Under the session storage's lock, the session is replaced by a copy whose email list has
 * a new Email for the address appended. A session update is then announced, and a sync.email_add
 * ticket carrying the address as a sensitive value is queued without a callback.
 */
package app.sync;

import app.model.Email;
import app.model.Session;
import app.onboarding.SessionStorage;

import java.util.List;

public final class EmailAddTask implements Runnable {

    public final String address;
    public final int priority;

    public final SyncManager service;

    public EmailAddTask(String name, SyncManager service, String address, int priority) {
        this.service = service;

        this.address = address;
        this.priority = priority;
    }

    @Override
    public final void run() {
        // add the address to the cached session
        SessionStorage sessionStorage = service.sessionStorage;
        // Holding the storage's monitor keeps the read, copy and write together with respect to
        // any other code that synchronizes on the same object.
        synchronized(sessionStorage) {
            Session session = sessionStorage.getSession();
            Session updated;
            // With no cached session there is nothing to add to, and null is written back.
            if(session == null) {
                updated = null;
            } else {
                List emails = session.emails;
                // 1048319: every field except the emails keeps its value
                updated = Session.copyWithMask(session, 0L, 0L, null, null, null, null, null, null,
                        kotlin.collections.CollectionsKt.plus(emails, new Email(address, false, kotlin.collections.EmptyList.INSTANCE)), null, null, null, null, null, null, null, false,
                        0L, null, null, 1048319);
            }
            sessionStorage.setSession(updated);
        }
        service.analytics.sendSessionUpdated();

        // send request
        SyncRequest.Builder builder = new SyncRequest.Builder("sync.email_add", priority);
        builder.putSensitiveString("value", address);
        SyncRequest ticket = builder.build();
        service.syncController.enqueue(ticket, null);
    }
}
