package com.zallano.jobs;

import static org.junit.Assert.assertEquals;
import static java.nio.charset.StandardCharsets.UTF_8;

import android.widget.EditText;

import app.model.Conversation;
import app.model.SendStatus;

import com.zallano.R;
import com.zallano.StartApp;
import com.zallano.Twist;
import com.zallano.ui.activities.ConversationDetailActivity;

import java.net.URLDecoder;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * In a conversation, a message typed in the composer and sent goes to conversation_messages/add, is listed, and a second can
 * follow; another member's message shows as it arrives.
 */
public class MessageSendJobTest extends JobTest {
	@Test
	public void aMessageTypedAndSentGoesToTheServer() throws Exception {
		ConversationDetailActivity screen = openConversation();
		server.answer("conversation_messages/add", "{\"id\":301,\"obj_index\":1,\"workspace_id\":10,\"conversation_id\":30,\"creator\":1,"
				+ "\"content\":\"On my way\",\"posted_ts\":1700000200,\"direct_mentions\":[],\"attachments\":[],\"reactions\":{},"
				+ "\"deleted\":false,\"actions\":[],\"version\":1}");

		// The server answers once the message shows as being sent, as on a device (whose main thread takes the broadcast at once).
		CountDownLatch shown = new CountDownLatch(1);
		server.server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
				if (URLDecoder.decode(request.getBody().clone().readUtf8(), UTF_8).contains("conversation_messages/add")) shown.await(10, TimeUnit.SECONDS);
				return server.dispatch(request);
			}
		});
		screen.findViewById(R.id.input_placeholder).performClick();
		((EditText) screen.findViewById(R.id.input)).setText("On my way");
		screen.findViewById(R.id.submit_button).performClick();
		await("the message, being sent", () -> JobTest.row(screen.getWindow().getDecorView(), "On my way") != null);
		shown.countDown();

		await("conversation_messages/add", () -> !server.sent("conversation_messages/add").isEmpty());
		assertEquals("On my way", server.sent("conversation_messages/add").get(0).field("content"));
		// Once sent, its long press offers the own message's menu (a message being sent has none), whose Edit updates it by its server id.
		await("the sent message's menu", () -> shownText("Edit") != null
				|| !JobTest.row(screen.getWindow().getDecorView(), "On my way").findViewById(R.id.content).performLongClick());
		server.answer("conversation_messages/update", "{}");
		shownText("Edit").performClick();
		await("the edit dialog", () -> shownView(R.id.content) instanceof EditText);
		((EditText) shownView(R.id.content)).setText("On my way, by bus");
		shownView(R.id.content).getRootView().findViewById(R.id.btn_positive).performClick();
		await("conversation_messages/update", () -> !server.sent("conversation_messages/update").isEmpty());
		assertEquals("301", server.sent("conversation_messages/update").get(0).field("id"));
		assertEquals("On my way, by bus", server.sent("conversation_messages/update").get(0).field("content"));

		server.answer("conversation_messages/add?content=Ten minutes", "{\"id\":302,\"obj_index\":2,\"workspace_id\":10,\"conversation_id\":30,"
				+ "\"creator\":1,\"content\":\"Ten minutes\",\"posted_ts\":1700000300,\"direct_mentions\":[],\"attachments\":[],\"reactions\":{},"
				+ "\"deleted\":false,\"actions\":[],\"version\":1}");
		screen.findViewById(R.id.input_placeholder).performClick();
		((EditText) screen.findViewById(R.id.input)).setText("Ten minutes");
		screen.findViewById(R.id.submit_button).performClick();
		await("the second conversation_messages/add", () -> server.sent("conversation_messages/add").size() == 2);
		assertEquals("Ten minutes", server.sent("conversation_messages/add").get(1).field("content"));
		await("the second message, listed", () -> JobTest.row(screen.getWindow().getDecorView(), "Ten minutes") != null);
	}

	/**
	 * The server fails a message's send with 503 (in the batch, the part's code; alone, the status) from the first request on: the
	 * message stays, waiting, and its long press offers Try again, which sends it once the server answers again. The shown window
	 * lacks index 0 (Charles' message came after a gap), so each load of the screen asks the server for it first.
	 */
	@Test
	public void aMessageTheServerFailsWithA503WaitsAndTryAgainSendsIt() throws Exception {
		ConversationDetailActivity screen = openConversation();
		server.answer("conversations/getone", "{\"id\":30,\"workspace_id\":10,\"creator\":1,\"user_ids\":[1,2],\"snippet_creators\":[2],"
				+ "\"created_ts\":1700000000,\"last_active_ts\":1700000400,\"last_obj_index\":1,\"private\":true,\"archived\":false,\"version\":2,\"title\":\"Plans\"}");
		server.answer("conversation_messages/get", "[" + message(305, 1, "The mill is built") + "]");
		messageAdded(message(305, 1, "The mill is built"), 1);
		await("Charles' message", () -> JobTest.row(screen.getWindow().getDecorView(), "The mill is built") != null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The server is down for the message until refused is -1.
		AtomicInteger refused = new AtomicInteger();
		server.server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				String endpoint = JobServer.endpoint(request.getRequestUrl().encodedPath());
				if (refused.get() < 0 || !(endpoint + URLDecoder.decode(request.getBody().clone().readUtf8(), UTF_8)).contains("conversation_messages/add")) {
					return server.dispatch(request);
				}
				refused.incrementAndGet();
				return endpoint.equals("batch") ? new MockResponse().setBody("[{\"code\":503,\"body\":\"\"}]") : new MockResponse().setResponseCode(503);
			}
		});
		screen.findViewById(R.id.input_placeholder).performClick();
		((EditText) screen.findViewById(R.id.input)).setText("Is the mill ready?");
		screen.findViewById(R.id.submit_button).performClick();
		await("the send, refused in the batch and alone", () -> refused.get() >= 2);
		await("the message's row", () -> JobTest.row(screen.getWindow().getDecorView(), "Is the mill ready?") != null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A second message, written while the first waits (its send held behind the first), shows too.
		screen.findViewById(R.id.input_placeholder).performClick();
		((EditText) screen.findViewById(R.id.input)).setText("Shall I bring tea?");
		screen.findViewById(R.id.submit_button).performClick();
		await("the second message", () -> JobTest.row(screen.getWindow().getDecorView(), "Shall I bring tea?") != null);
		// Waiting, its long press offers Try again (a message being sent has no menu).
		await("Try again on the waiting message", () -> JobTest.row(screen.getWindow().getDecorView(), "Is the mill ready?") != null && (shownText("Try again") != null
				|| !JobTest.row(screen.getWindow().getDecorView(), "Is the mill ready?").findViewById(R.id.content).performLongClick()));

		refused.set(-1);
		server.answer("conversation_messages/add?content=Is the mill ready?", "{\"id\":303,\"obj_index\":2,\"workspace_id\":10,\"conversation_id\":30,"
				+ "\"creator\":1,\"content\":\"Is the mill ready?\",\"posted_ts\":1700000500,\"direct_mentions\":[],\"attachments\":[],\"reactions\":{},"
				+ "\"deleted\":false,\"actions\":[],\"version\":1}");
		server.answer("conversation_messages/add?content=Shall I bring tea?", "{\"id\":304,\"obj_index\":3,\"workspace_id\":10,\"conversation_id\":30,"
				+ "\"creator\":1,\"content\":\"Shall I bring tea?\",\"posted_ts\":1700000600,\"direct_mentions\":[],\"attachments\":[],\"reactions\":{},"
				+ "\"deleted\":false,\"actions\":[],\"version\":1}");
		tap("Try again");
		await("conversation_messages/add", () -> !server.sent("conversation_messages/add").isEmpty());
		assertEquals("Is the mill ready?", server.sent("conversation_messages/add").get(0).field("content"));
		// Sent, its long press offers the sent message's menu (Get link; the unsynced menu has none).
		await("the sent message's menu", () -> shownText("Get link") != null
				|| !JobTest.row(screen.getWindow().getDecorView(), "Is the mill ready?").findViewById(R.id.content).performLongClick());
	}

	/** Signed in, conversation 30 ("Plans", with Charles, no messages yet) open, its composer shown. */
	private ConversationDetailActivity openConversation() throws Exception {
		signIn();
		server.answer("conversation_messages/get", "[]");
		server.answer("users/heartbeat", "{}");
		Twist.getFileStore().upsertConversation(new Conversation(30L, 10L, 1L, new long[] { 1L, 2L }, "Plans", new long[0],
				new Date(1000L), new Date(3000L), -1L, 0L, true, false, 1L, null), SendStatus.SYNCED);
		ConversationDetailActivity screen = Robolectric.buildActivity(ConversationDetailActivity.class,
				ConversationDetailActivity.createIntent(twist, 1L, 10L, 30L, -1L)).setup().get();
		await("the composer", () -> screen.findViewById(R.id.input_placeholder) != null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return screen;
	}

	/** Charles' message {@code id} of conversation 30 as the server writes it. */
	private static String message(int id, int objIndex, String content) {
		return "{\"id\":" + id + ",\"obj_index\":" + objIndex + ",\"workspace_id\":10,\"conversation_id\":30,\"creator\":2,\"content\":\""
				+ content + "\",\"posted_ts\":1700000400,\"direct_mentions\":[],\"attachments\":[],\"reactions\":{},\"deleted\":false,\"actions\":[],\"version\":1}";
	}

	/** Charles posts a message while the conversation shows: the comet channel hands out its message_added event once. */
	@Test
	public void anotherMembersMessageShowsAsItArrives() throws Exception {
		ConversationDetailActivity screen = openConversation();
		// Next in sequence (the event's conversation attributes: last_obj_index 0), it is stored from the event alone.
		messageAdded(message(305, 0, "Running late"), 0);
		await("the message from the event", () -> JobTest.row(screen.getWindow().getDecorView(), "Running late") != null);
		// After a gap (index 1 was missed), the conversation and its new messages are reloaded.
		server.answer("conversations/getone", "{\"id\":30,\"workspace_id\":10,\"creator\":1,\"user_ids\":[1,2],\"snippet_creators\":[2],"
				+ "\"created_ts\":1700000000,\"last_active_ts\":1700000400,\"last_obj_index\":2,\"private\":true,\"archived\":false,\"version\":2,\"title\":\"Plans\"}");
		server.answer("conversation_messages/get", "[" + message(306, 1, "Bus is full") + "," + message(307, 2, "Almost there") + "]");
		messageAdded(message(307, 2, "Almost there"), 2);
		await("the reloaded message", () -> JobTest.row(screen.getWindow().getDecorView(), "Almost there") != null);
	}

	private void messageAdded(String message, int lastObjIndex) throws InterruptedException {
		cometEvent("{\"type\":\"message_added\",\"workspace_id\":10,\"conversation_id\":30,\"payload\":{\"type\":\"object\",\"api_version\":\"3.9\",\"data\":"
				+ message.replaceFirst("}$", ",\"conversation\":{\"type\":\"attrs\",\"api_version\":\"3.9\",\"data\":{\"last_obj_index\":" + lastObjIndex + "}}}") + "}}");
	}
}
