/*
 * Drives the conversation view model through ConfigurationEvent and watches its state. store
 * writes one conversation between users 1 and 2, with two synced messages, into the app's file
 * store. await pumps the main looper until a state predicate holds or ten seconds pass, and
 * returns the last state either way so assertion messages show what was seen. The tests open by
 * id, open by a selected user, send a message through the engine's API client, and open an unknown
 * id, which gives Closed.
 */
package com.zallano.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import app.database.ChatRepository;
import app.model.Conversation;
import app.model.Message2;
import app.model.SendStatus;

import com.zallano.StartApp;
import com.zallano.Twist;
import com.zallano.model.Draft;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The conversation screen's view model, as the screen builds it: opening a conversation loads it and the rows of its
 * stored messages, or closes the screen; a message sent shows on top at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationDetailViewModelTest {
	/**
	 * Ids shared by store and open. ME is passed as the current user in every ConfigurationEvent
	 * sent here.
	 */
	private static final long WORKSPACE = 7L, ME = 1L, OTHER = 2L, CONVERSATION = 30L;

	private final Twist app = ApplicationProvider.getApplicationContext();
	/**
	 * One view model per test instance, so each test starts from its initial state.
	 */
	private final ConversationDetailViewModel viewModel = new ConversationDetailViewModel();

	private void open(long conversationId) {
		open(conversationId, null);
	}

	/**
	 * selectedUsers lets a test open by participant rather than by id, passing -1 as the
	 * conversation id.
	 */
	private void open(long conversationId, java.util.Set<Long> selectedUsers) {
		viewModel.sendEvent(new ConversationDetailViewModel.ConfigurationEvent(app, app.getTheme(), ME, WORKSPACE,
				conversationId, -1L, selectedUsers, false));
	}

	private ConversationDetailViewModel.State await(Predicate<ConversationDetailViewModel.State> done) throws InterruptedException {
		// Idles the main looper for 100 ms at a time and sleeps 20 ms between checks, so work
		// posted from other threads can reach the state.
		for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (done.test(viewModel.getState().getValue())) break;
		}
		// The state is read again after the loop, so a timeout still returns the last published
		// state for the failure message.
		return viewModel.getState().getValue();
	}

	/**
	 * Items come newest first, so the first item's content names the newest message. An empty
	 * Loaded list never matches.
	 */
	private static boolean shows(ConversationDetailViewModel.State state, String newest) {
		return state instanceof ConversationDetailViewModel.Loaded && !((ConversationDetailViewModel.Loaded) state).getItems().isEmpty()
				&& newest.equals(((ConversationDetailViewModel.Loaded) state).getItems().get(0).content);
	}

	private static void store() {
		ChatRepository db = Twist.getFileStore();
		db.upsertConversation(new Conversation(CONVERSATION, WORKSPACE, ME, new long[] { ME, OTHER }, "Plans", new long[0],
				new Date(1000L), new Date(3000L), 1L, 0L, true, false, 1L, null), SendStatus.SYNCED);
		db.upsertMessage(new Message2(301L, 0L, WORKSPACE, CONVERSATION, OTHER, "Hello", new Date(2000L), null, null, null,
				null, false, null, null, 1L), false, SendStatus.SYNCED);
		// Message 302 at time 3000 is newer than 301 at 2000, so "Hi there" should be first and
		// "Hello" second.
		db.upsertMessage(new Message2(302L, 1L, WORKSPACE, CONVERSATION, ME, "Hi there", new Date(3000L), null, null, null,
				null, false, null, null, 1L), false, SendStatus.SYNCED);
	}

	@Test
	public void opensTheStoredConversationWithItsMessagesNewestFirst() throws InterruptedException {
		store();
		open(CONVERSATION);

		ConversationDetailViewModel.State state = await(s -> shows(s, "Hi there"));
		assertTrue("state: " + state, shows(state, "Hi there"));
		ConversationDetailViewModel.Loaded loaded = (ConversationDetailViewModel.Loaded) state;
		assertEquals("Plans", loaded.getTitle().toString());
		assertEquals(2, loaded.getItems().size());
		assertEquals("Hello", loaded.getItems().get(1).content);
	}

	@Test
	public void aMessageSentShowsOnTopWhileItIsBeingSent() throws InterruptedException {
		store();
		open(CONVERSATION);
		await(s -> shows(s, "Hi there"));

		// The message goes through the app's engine rather than the view model. The test then
		// waits for it to appear in the model's state.
		Twist.getEngine(app).apiClient.sendMessage(new Draft(WORKSPACE, -1L, -1L, -1L, CONVERSATION, -5L, ME, null,
				"On my way", new Date(), null, null, null, null), 1);

		ConversationDetailViewModel.State state = await(s -> shows(s, "On my way"));
		assertTrue("state: " + state, shows(state, "On my way"));
		ConversationDetailViewModel.Loaded loaded = (ConversationDetailViewModel.Loaded) state;
		assertEquals(3, loaded.getItems().size());
		// The new row shows before its send completes, so its status is not yet SYNCED.
		assertTrue(loaded.getItems().get(0).state != SendStatus.SYNCED);
	}

	@Test
	public void aMessageToAUserOpensTheirExistingConversation() throws InterruptedException {
		store();
		open(-1L, java.util.Collections.singleton(OTHER));

		ConversationDetailViewModel.State state = await(s -> shows(s, "Hi there"));
		assertTrue("state: " + state, shows(state, "Hi there"));
		// Opening with only OTHER selected and no id resolves to the stored conversation 30, which
		// holds both users.
		assertEquals(CONVERSATION, ((ConversationDetailViewModel.Loaded) state).conversationId);
	}

	@Test
	public void anUnknownConversationClosesTheScreen() throws InterruptedException {
		// Nothing is stored in this test, so no conversation 404 exists and the model ends in
		// Closed.
		open(404L);
		assertTrue(await(s -> s instanceof ConversationDetailViewModel.Closed) instanceof ConversationDetailViewModel.Closed);
	}
}
