/*
 * Long-pressing the comment opens its menu, "Add reaction" opens the picker, and the heart is
 * tapped. The test checks that reactions/add names comment 5000 and the emoji. It then finds the
 * heart chip under the freshly found comment row, taps it, and checks reactions/remove and that
 * the chip disappears. described walks the view tree to find a chip by its content description.
 */
package com.zallano.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

/** A reaction picked in the picker ("Add reaction") is added to the comment; a tap on one's own reaction removes it. */
public class ReactionJobTest extends JobTest {
	/**
	 * Compared character for character with both the sent reaction field and the chip's content
	 * description, so both code units must match.
	 */
	private static final String HEART = "\u2764\uFE0F";

	/** The shown view under root described (contentDescription) as {@code text}: a reaction chip. */
	private static View described(View root, String text) {
		// A hidden view and everything under it is skipped, so a chip in a hidden subtree never
		// counts.
		if (!root.isShown()) return null;
		// String.valueOf turns a missing description into "null", which no chip text here equals.
		if (text.contentEquals(String.valueOf(root.getContentDescription()))) return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = described(((ViewGroup) root).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void pickedReactionIsAddedThenRemoved() throws Exception {
		Activity thread = openInboxThread(signIn());
		server.answer("reactions/add", "{}").answer("reactions/remove", "{}");
		View[] comment = new View[1];
		// A one-element array lets the polling lambda hand the found row back out.
		await("the comment", () -> (comment[0] = row(thread.getWindow().getDecorView(), "First, the mill.")) != null);
		comment[0].performLongClick();
		tap("Add reaction");
		tap(HEART);

		await("reactions/add", () -> !server.sent("reactions/add").isEmpty());
		assertEquals("5000", server.sent("reactions/add").get(0).field("comment_id"));
		assertEquals(HEART, server.sent("reactions/add").get(0).field("reaction"));
		View[] chip = new View[1];
		// The comment row is looked up again on each poll because the list may redraw its rows
		// after the reaction lands.
		await("the comment's reaction", () -> (comment[0] = row(thread.getWindow().getDecorView(), "First, the mill.")) != null
				&& (chip[0] = described(comment[0], HEART)) != null);
		chip[0].performClick();
		await("reactions/remove", () -> !server.sent("reactions/remove").isEmpty());
		assertEquals(HEART, server.sent("reactions/remove").get(0).field("reaction"));
		await("the reaction gone", () -> described(row(thread.getWindow().getDecorView(), "First, the mill."), HEART) == null);
	}
}
