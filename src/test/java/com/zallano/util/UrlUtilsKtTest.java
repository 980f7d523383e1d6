/*
 * Checks parseAddress on web links. Each path pair (a/12, ch/34, t/56, c/78) fills one id of the
 * Address. msg and m fill the conversation and message ids, and people/u sets the people flag and
 * the user id. An app link's path may arrive URL-encoded in the fragment. Links on other hosts
 * give null. A value that is not a number leaves only that id null.
 */
package com.zallano.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.Address;

/** Deep links: a link of the web app (the hosts the manifest sends here) becomes the address that the router opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlUtilsKtTest {

    @Test
    public void commentLinkGivesEveryId() {
        Address address = UrlUtilsKtKt.parseAddress(Uri.parse("https://twist.com/a/12/ch/34/t/56/c/78"));
        assertEquals(Long.valueOf(12), address.workspaceId);
        assertEquals(Long.valueOf(34), address.channelId);
        assertEquals(Long.valueOf(56), address.postId);
        assertEquals(Long.valueOf(78), address.commentId);
        assertFalse(address.inbox);
    }

    @Test
    public void messageAndPeopleLinks() {
        // Links on zallano.com are parsed as well as those on twist.com.
        Address message = UrlUtilsKtKt.parseAddress(Uri.parse("https://zallano.com/a/12/msg/3/m/4"));
        assertEquals(Long.valueOf(3), message.conversationId);
        assertEquals(Long.valueOf(4), message.messageId);

        Address person = UrlUtilsKtKt.parseAddress(Uri.parse("https://twist.com/a/12/people/u/9"));
        assertTrue(person.people);
        assertEquals(Long.valueOf(9), person.userId);
    }

    @Test
    public void appLinksCarryThePathInTheFragment() {
        // The fragment decodes to /a/12/inbox/t/5, so inbox is set and the thread id is 5.
        Address inbox = UrlUtilsKtKt.parseAddress(Uri.parse("https://twist.com/app#%2Fa%2F12%2Finbox%2Ft%2F5"));
        assertTrue(inbox.inbox);
        assertEquals(Long.valueOf(5), inbox.postId);
    }

    @Test
    public void otherHostsAndBadIdsGiveNothing() {
        assertNull(UrlUtilsKtKt.parseAddress(Uri.parse("https://elsewhere.example/a/12")));
        // The host matches, so an Address comes back, but x is not a number and the workspace id
        // stays null.
        assertNull(UrlUtilsKtKt.parseAddress(Uri.parse("https://twist.com/a/x/ch/0")).workspaceId);
    }
}
