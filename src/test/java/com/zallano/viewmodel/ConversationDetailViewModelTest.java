package com.zallano.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.database.ChatRepository;
import app.model.Conversation;
import app.model.Message2;
import app.model.SendStatus;

import com.zallano.StartApp;
import com.zallano.Twist;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Job 26's view model: opening a conversation loads it and the rows of its stored messages, or closes the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConversationDetailViewModelTest {
	private static final long WORKSPACE = 7L, ME = 1L, OTHER = 2L, CONVERSATION = 30L;

	private ConversationDetailViewModel.State open(long conversationId) throws InterruptedException {
		Twist app = ApplicationProvider.getApplicationContext();
		ConversationDetailViewModel viewModel = new ConversationDetailViewModel(Twist.getEngine(app).eventLogger);
		viewModel.sendEvent(new ConversationDetailViewModel.ConfigurationEvent(app, app.getTheme(), ME, WORKSPACE,
				conversationId, -1L, null, false));
		for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			ConversationDetailViewModel.State state = viewModel.getState().getValue();
			if (state instanceof ConversationDetailViewModel.Closed) return state;
			if (state instanceof ConversationDetailViewModel.Loaded && !((ConversationDetailViewModel.Loaded) state).getItems().isEmpty()) return state;
		}
		return viewModel.getState().getValue();
	}

	@Test
	public void opensTheStoredConversationWithItsMessagesNewestFirst() throws InterruptedException {
		ChatRepository db = Twist.getFileStore();
		db.upsertConversation(new Conversation(CONVERSATION, WORKSPACE, ME, new long[] { ME, OTHER }, "Plans", new long[0],
				new Date(1000L), new Date(3000L), 1L, 0L, false, false, 1L, null), SendStatus.SYNCED);
		db.upsertMessage(new Message2(301L, 0L, WORKSPACE, CONVERSATION, OTHER, "Hello", new Date(2000L), null, null, null,
				null, false, null, null, 1L), false, SendStatus.SYNCED);
		db.upsertMessage(new Message2(302L, 1L, WORKSPACE, CONVERSATION, ME, "Hi there", new Date(3000L), null, null, null,
				null, false, null, null, 1L), false, SendStatus.SYNCED);

		ConversationDetailViewModel.State state = open(CONVERSATION);

		assertTrue("state: " + state, state instanceof ConversationDetailViewModel.Loaded);
		ConversationDetailViewModel.Loaded loaded = (ConversationDetailViewModel.Loaded) state;
		assertEquals("Plans", loaded.getTitle().toString());
		assertEquals(2, loaded.getItems().size());
		assertEquals("Hi there", String.valueOf(loaded.getItems().get(0).content));
		assertEquals("Hello", String.valueOf(loaded.getItems().get(1).content));
	}

	@Test
	public void anUnknownConversationClosesTheScreen() throws InterruptedException {
		assertTrue(open(404L) instanceof ConversationDetailViewModel.Closed);
	}
}
