/*
 * A stand-in for the app's server (the real one can't be had here): a small program of its own, not part of the app.
 * It answers the REST calls that the app makes (form POSTs to /api/v3.9/<endpoint>, and /api/v3.9/batch for several
 * at once) in the shapes that the app's model classes read, and the real-time channel (/v2/getMessages, a long poll)
 * with the events that app/comet/CometManager reads. Its data live in memory, starting from seed.json beside it;
 * codes that the real server would mail (sign-up confirmation, password reset, invites) are written to its log.
 *
 * Run: java -cp <classes>:<jackson jars> StandInServer [port (0: a free one)] [seed file]; the app goes to it with
 * -Dzallano.server=http://localhost:<port> (build/start.sh does both).
 */

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StandInServer {
	static final ObjectMapper JSON = new ObjectMapper();
	static final JsonNodeFactory NODES = JsonNodeFactory.instance;

	/** An error answer, in the shape the app's error handling reads (error_code, error_string). */
	static final class Fail extends RuntimeException {
		final int status, code;

		Fail(int status, int code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}

		String json() {
			return NODES.objectNode().put("error_code", code).put("error_string", getMessage()).toString();
		}
	}

	/** A file part of a multipart upload. */
	record Upload(String name, String type, byte[] bytes) {}

	/** The fields each kind of record has when the caller leaves them out (the app's models read them all). */
	static final Map<String, String> DEFAULTS = Map.of(
			"workspaces", "{'name':'','avatar_id':null,'plan':'free','default_channel':0,'default_conversation':0,"
					+ "'security':{'users_can_invite':true,'guests_supported':true,'users_can_install_integrations':true},'members':{}}",
			"channels", "{'name':'','description':'','user_ids':[],'color':0,'archived':false,'public':true,'default_recipients':[],"
					+ "'default_groups':[],'use_default_recipients':false}",
			"threads", "{'title':'','content':'','recipients':[],'groups':[],'direct_mentions':[],'participants':[],'responders':[],"
					+ "'attachments':[],'reactions':{},'last_obj_index':0,'closed':false,'pinned':false,'system_message':null}",
			"comments", "{'content':'','recipients':[],'groups':[],'direct_mentions':[],'attachments':[],'reactions':{},'deleted':false,"
					+ "'system_message':null}",
			"conversations", "{'title':null,'user_ids':[],'snippet_creators':[],'last_obj_index':0,'private':true}",
			"conversation_messages", "{'content':'','direct_mentions':[],'attachments':[],'reactions':{},'deleted':false,'actions':[],"
					+ "'system_message':null}",
			"groups", "{'name':'','user_ids':[]}",
			"users", "{'name':'','email':'','avatar_id':null,'timezone':'UTC','profession':'','contact_info':'','away_mode':null,"
					+ "'off_days':[],'snooze_until':null,'snooze_dnd_start':null,'snooze_dnd_end':null,'verified':true,'setup_pending':false}");
	/** Endpoints that answer without a session. */
	static final Set<String> OPEN = Set.of("users/login", "users/login_with_provider", "users/register", "users/check_email",
			"users/confirm_email", "users/resend_confirmation_email", "users/reset_password", "users/set_password", "invites/getone",
			"url_join/getone");
	/** The fields without which an endpoint can't do its work (others check theirs as they read them). */
	static final Map<String, List<String>> REQUIRED = Map.of("threads/add", List.of("channel_id", "title"), "comments/add", List.of("thread_id"),
			"conversation_messages/add", List.of("conversation_id"), "channels/add", List.of("workspace_id", "name"), "groups/add",
			List.of("workspace_id", "name"), "workspaces/add", List.of("name"), "users/register", List.of("email", "password", "name"));
	/** Form fields read as text even when they look like JSON. */
	static final Set<String> TEXT = Set.of("title", "content", "name", "description", "query", "password", "new_password", "email");

	final Map<String, TreeMap<Long, ObjectNode>> tables = new HashMap<>();
	/** A user's own state of a record: "t/<thread>/<user>", "c/<conversation>/<user>", "n/<workspace>/<user>", "p/<workspace>/<user>". */
	final Map<String, ObjectNode> flags = new HashMap<>();
	final Map<String, Long> tokens = new HashMap<>();
	/** Codes the server made (confirm, reset, invite, url_join) and what each is for. */
	final Map<String, ObjectNode> codes = new HashMap<>();
	/** The real-time queue: each entry is {user, event}; a poll's offset is an index into it. */
	final List<Object[]> events = new ArrayList<>();
	final Map<String, Upload> files = new HashMap<>();
	final Random random = new Random();
	final byte[] inboxZeroImage;
	long nextId = 100_000, dataVersion = 1;
	String address;

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		StandInServer server = new StandInServer(JSON.readTree(new File(args.length > 1 ? args[1] : "stubs/server/seed.json")));
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		http.setExecutor(Executors.newCachedThreadPool()); // a long poll holds its thread
		http.createContext("/", server::handle);
		http.start();
		server.address = "http://localhost:" + http.getAddress().getPort();
		System.out.println("Stand-in server at " + server.address);
	}

	StandInServer(JsonNode seed) throws IOException {
		for (String kind : new String[]{"users", "workspaces", "channels", "threads", "comments", "conversations", "conversation_messages", "groups"}) {
			tables.put(kind, new TreeMap<>());
			for (JsonNode record : seed.path(kind)) insert(kind, (ObjectNode) record.deepCopy(), record.path("creator").asLong());
		}
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xE8F5E9);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		inboxZeroImage = png.toByteArray();
	}

	// ---- HTTP ----

	void handle(HttpExchange x) {
		String path = x.getRequestURI().getPath(), type = "application/json";
		int status = 200;
		byte[] answer;
		try {
			if (path.startsWith("/files/") || path.equals("/static/inbox_zero.png")) {
				Upload file = path.startsWith("/files/") ? files.get(URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8))
						: new Upload("inbox_zero.png", "image/png", inboxZeroImage);
				if (file == null) throw new Fail(404, 404, "No such file");
				type = file.type();
				answer = file.bytes();
			} else {
				Map<String, String> query = form(x.getRequestURI().getRawQuery());
				String token = String.valueOf(x.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", "");
				JsonNode json;
				if (path.equals("/v2/getMessages")) {
					json = poll(token, query);
				} else {
					byte[] body = x.getRequestBody().readAllBytes();
					String contentType = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
					Map<String, Upload> uploads = new HashMap<>();
					Map<String, String> fields = contentType.startsWith("multipart/") ? multipart(body, contentType, uploads) : form(new String(body, StandardCharsets.UTF_8));
					String endpoint = endpoint(path);
					json = endpoint.equals("batch") ? batch(fields, token) : call(endpoint, fields, uploads, token);
				}
				answer = json.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Fail e) {
			status = e.status;
			answer = e.json().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			answer = new Fail(500, 500, String.valueOf(e)).json().getBytes(StandardCharsets.UTF_8);
		}
		try (OutputStream out = x.getResponseBody()) {
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
			out.write(answer);
		} catch (IOException gone) {
			// the app stopped waiting (a long poll that it cancelled)
		}
	}

	/** "/api/v3.9/users/login" -> "users/login". */
	static String endpoint(String path) {
		return path.replaceFirst("^/(api/)?v[0-9.]+/", "");
	}

	static Map<String, String> form(String encoded) {
		Map<String, String> form = new LinkedHashMap<>();
		if (encoded == null || encoded.isEmpty()) return form;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	/** The text fields of a multipart body; its files go to {@code uploads} by field name. */
	static Map<String, String> multipart(byte[] body, String type, Map<String, Upload> uploads) {
		Map<String, String> fields = new LinkedHashMap<>();
		String text = new String(body, StandardCharsets.ISO_8859_1); // one char a byte: indexes are byte offsets
		String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (int start = text.indexOf(boundary); start >= 0; ) {
			int headersEnd = text.indexOf("\r\n\r\n", start), next = text.indexOf("\r\n" + boundary, headersEnd);
			if (headersEnd < 0 || next < 0) break;
			String headers = text.substring(start, headersEnd);
			String name = headers.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next);
			if (headers.contains("filename=\"")) {
				String contentType = headers.matches("(?is).*content-type: *([^\r\n]+).*") ? headers.replaceFirst("(?is).*content-type: *([^\r\n]+).*", "$1") : "application/octet-stream";
				uploads.put(name, new Upload(headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"), contentType.trim(), content));
			} else {
				fields.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next + 2;
		}
		return fields;
	}

	/** batch: runs each part ({method, url, body}) as a call of its own; answers [{code, body}] in order. */
	JsonNode batch(Map<String, String> fields, String token) throws IOException {
		ArrayNode answers = NODES.arrayNode();
		for (JsonNode part : JSON.readTree(required(fields, "requests"))) {
			try {
				JsonNode answer = call(endpoint(URI.create(part.path("url").asText()).getPath()), form(part.path("body").asText()), Map.of(), token);
				answers.addObject().put("code", 200).put("body", answer.toString());
			} catch (Fail e) {
				answers.addObject().put("code", e.status).put("body", e.json());
			}
		}
		return answers;
	}

	synchronized JsonNode call(String endpoint, Map<String, String> f, Map<String, Upload> uploads, String token) throws IOException {
		Long user = tokens.get(token);
		if (user == null && !OPEN.contains(endpoint)) throw new Fail(401, 200, "Invalid token");
		Map<String, String> shown = new LinkedHashMap<>(f);
		shown.replaceAll((name, value) -> name.contains("password") ? "***" : value);
		System.out.println(endpoint + (user == null ? "" : " (user " + user + ")") + " " + shown);
		for (String field : REQUIRED.getOrDefault(endpoint, List.of())) required(f, field);
		JsonNode answer = answer(endpoint, f, uploads, user == null ? 0 : user);
		notifyAll();
		return answer;
	}

	/** v2/getMessages: the user's events from the offset on; waits up to the timeout (at most 30 s) while there are none. */
	synchronized JsonNode poll(String token, Map<String, String> query) throws InterruptedException {
		Long user = tokens.get(token);
		if (user == null) throw new Fail(401, 200, "Invalid token");
		long offset = Long.parseLong(query.getOrDefault("offset", "-1"));
		long end = System.currentTimeMillis() + 1000 * Math.min(30, Long.parseLong(query.getOrDefault("timeout", "0")));
		ArrayNode data = NODES.arrayNode();
		// a client with no offset (or one of an earlier run) starts at the end: its first load reads the rest
		while (offset >= 0 && offset <= events.size()) {
			for (Object[] event : events.subList((int) offset, events.size())) {
				if (event[0].equals(user)) data.add((JsonNode) event[1]);
			}
			long wait = end - System.currentTimeMillis();
			if (data.size() > 0 || wait <= 0) break;
			offset = events.size();
			wait(wait);
		}
		return NODES.objectNode().put("offset", events.size()).set("data", data);
	}

	// ---- records ----

	TreeMap<Long, ObjectNode> table(String kind) {
		return tables.get(kind);
	}

	ObjectNode get(String kind, long id) {
		ObjectNode record = table(kind).get(id);
		if (record == null) throw new Fail(404, 404, kind + " " + id + " not found");
		return record;
	}

	List<ObjectNode> all(String kind, Predicate<ObjectNode> which) {
		return table(kind).values().stream().filter(which).collect(Collectors.toList());
	}

	ObjectNode flag(String kind, long id, long user) {
		return flags.computeIfAbsent(kind + "/" + id + "/" + user, k -> NODES.objectNode());
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static Set<Long> ids(JsonNode array) {
		Set<Long> ids = new LinkedHashSet<>();
		for (JsonNode id : array) ids.add(id.asLong());
		return ids;
	}

	static ArrayNode array(Iterable<Long> ids) {
		ArrayNode array = NODES.arrayNode();
		for (long id : ids) array.add(id);
		return array;
	}

	static void addTo(ObjectNode record, String field, long id) {
		Set<Long> ids = ids(record.path(field));
		if (ids.add(id)) record.set(field, array(ids));
	}

	static void removeFrom(ObjectNode record, String field, long id) {
		Set<Long> ids = ids(record.path(field));
		if (ids.remove(id)) record.set(field, array(ids));
	}

	static void bump(ObjectNode record) {
		record.put("version", record.path("version").asLong(1) + 1);
	}

	static String required(Map<String, String> f, String name) {
		String value = f.get(name);
		if (value == null || value.isEmpty()) throw new Fail(400, 300, "Required argument is missing: " + name);
		return value;
	}

	static long id(Map<String, String> f, String name) {
		try {
			return Long.parseLong(required(f, name));
		} catch (NumberFormatException e) {
			throw new Fail(400, 301, "Invalid argument value: " + name);
		}
	}

	/** A form value as JSON: arrays and objects parsed, numbers and booleans typed, the rest text. */
	static JsonNode value(String name, String value) {
		if (!TEXT.contains(name)) {
			if (value.startsWith("[") || value.startsWith("{")) {
				try {
					return JSON.readTree(value);
				} catch (IOException e) {
					throw new Fail(400, 301, "Invalid argument value: " + name);
				}
			}
			if (value.matches("-?[0-9]+")) return NODES.numberNode(Long.parseLong(value));
			if (value.equals("true") || value.equals("false")) return NODES.booleanNode(value.equals("true"));
		}
		return NODES.textNode(value);
	}

	/** The given form fields that are present, as JSON values. */
	static ObjectNode fields(Map<String, String> f, String... names) {
		ObjectNode fields = NODES.objectNode();
		for (String name : names) {
			if (f.containsKey(name)) fields.set(name, value(name, f.get(name)));
		}
		return fields;
	}

	/** Stores a new record with its defaults and the fields that follow from its parent; returns it. */
	ObjectNode insert(String kind, ObjectNode fields, long creator) throws IOException {
		ObjectNode r = (ObjectNode) JSON.readTree(DEFAULTS.get(kind).replace('\'', '"'));
		r.put("id", nextId++).put("creator", creator).put("version", 1).put("created_ts", now()).put("posted_ts", now());
		r.setAll(fields);
		nextId = Math.max(nextId, r.get("id").asLong() + 1);
		switch (kind) {
			case "users" -> {
				r.put("short_name", r.path("name").asText().split(" ")[0]);
				if (!r.has("emails")) r.set("emails", NODES.arrayNode().add(NODES.objectNode().put("email", r.path("email").asText()).put("primary", true).set("connected", NODES.arrayNode())));
			}
			case "threads" -> {
				ObjectNode channel = get("channels", r.path("channel_id").asLong());
				r.put("workspace_id", channel.get("workspace_id").asLong()).put("last_updated_ts", now());
				addTo(r, "participants", creator);
				for (long id : ids(r.get("recipients"))) addTo(r, "participants", id);
				flag("t", r.get("id").asLong(), creator).put("read", 0);
			}
			case "comments" -> {
				ObjectNode thread = get("threads", r.path("thread_id").asLong());
				long index = thread.get("last_obj_index").asLong() + 1;
				r.put("obj_index", index).put("channel_id", thread.get("channel_id").asLong()).put("workspace_id", thread.get("workspace_id").asLong());
				thread.put("last_obj_index", index).put("last_updated_ts", now()).set("last_comment", r);
				if ("close".equals(r.path("thread_action").asText()) || "reopen".equals(r.path("thread_action").asText())) {
					thread.put("closed", r.remove("thread_action").asText().equals("close"));
				}
				addTo(thread, "participants", creator);
				addTo(thread, "responders", creator);
				for (long id : ids(r.get("recipients"))) addTo(thread, "participants", id);
				bump(thread);
				for (long id : ids(thread.get("participants"))) flag("t", thread.get("id").asLong(), id).put("done", false);
				flag("t", thread.get("id").asLong(), creator).put("read", index);
			}
			case "conversations" -> {
				addTo(r, "user_ids", creator);
				r.put("last_active_ts", now()).put("private", r.get("user_ids").size() <= 2);
			}
			case "conversation_messages" -> {
				ObjectNode conversation = get("conversations", r.path("conversation_id").asLong());
				long index = conversation.get("last_obj_index").asLong() + 1;
				r.put("obj_index", index).put("workspace_id", conversation.get("workspace_id").asLong());
				conversation.put("last_obj_index", index).put("last_active_ts", now()).set("last_message", r);
				addTo(conversation, "snippet_creators", creator);
				bump(conversation);
				for (long id : ids(conversation.get("user_ids"))) flag("c", conversation.get("id").asLong(), id).put("archived", false);
				flag("c", conversation.get("id").asLong(), creator).put("read", index);
			}
			default -> {
			}
		}
		table(kind).put(r.get("id").asLong(), r);
		return r;
	}

	/** Sets the given fields on a record, a new version. */
	static ObjectNode update(ObjectNode record, ObjectNode fields) {
		record.setAll(fields);
		if (fields.has("content") || fields.has("title")) record.put("last_edited_ts", now());
		bump(record);
		return record;
	}

	// ---- what each user sees ----

	/** A record as the given user reads it: the user's own flags added, the server's own fields left out. */
	ObjectNode view(String kind, ObjectNode r, long user) {
		ObjectNode v = r.deepCopy();
		v.remove(List.of("members", "password", "verified", "thread_action"));
		if (kind.equals("threads")) {
			ObjectNode f = flag("t", r.get("id").asLong(), user);
			v.put("is_saved", f.path("saved").asBoolean()).put("is_archived", f.path("done").asBoolean())
					.put("in_inbox", ids(r.get("participants")).contains(user)).put("muted_until_ts", f.path("muted_until_ts").asLong());
		} else if (kind.equals("conversations")) {
			ObjectNode f = flag("c", r.get("id").asLong(), user);
			v.put("archived", f.path("archived").asBoolean()).put("muted_until_ts", f.path("muted_until_ts").asLong());
		}
		return v;
	}

	ArrayNode views(String kind, List<ObjectNode> records, long user) {
		ArrayNode array = NODES.arrayNode();
		for (ObjectNode record : records) array.add(view(kind, record, user));
		return array;
	}

	/** A member of a workspace as workspace_users/* answer it. */
	ObjectNode member(long workspace, long userId) {
		ObjectNode u = view("users", get("users", userId), 0);
		for (String field : new String[]{"emails", "off_days", "snooze_until", "snooze_dnd_start", "snooze_dnd_end", "default_workspace"}) u.remove(field);
		JsonNode type = get("workspaces", workspace).path("members").get(String.valueOf(userId));
		u.put("user_type", type == null ? "USER" : type.asText()).put("removed", type == null).put("bot", false).put("restricted", false);
		ObjectNode profile = flag("p", workspace, userId);
		if (profile.has("profession")) u.put("profession", profile.get("profession").asText()).put("contact_info", profile.path("contact_info").asText());
		return u;
	}

	/** What users/login and the users/* calls answer: the user with the session's token and real-time channel. */
	ObjectNode session(long userId) {
		ObjectNode u = view("users", get("users", userId), 0);
		String token = tokens.entrySet().stream().filter(e -> e.getValue() == userId).map(Map.Entry::getKey).findFirst().orElseGet(() -> {
			String made = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
			tokens.put(made, userId);
			return made;
		});
		List<ObjectNode> workspaces = workspaces(userId);
		if (!u.hasNonNull("default_workspace") && !workspaces.isEmpty()) u.put("default_workspace", workspaces.get(0).get("id").asLong());
		u.remove("email");
		u.put("token", token).put("comet_channel", "u" + userId).put("comet_server", address).put("melnolor_employee", false).putArray("scheduled_banners");
		u.putArray("feature_flags");
		return u;
	}

	List<ObjectNode> workspaces(long user) {
		return all("workspaces", w -> w.path("members").has(String.valueOf(user)));
	}

	Set<Long> members(long workspace) {
		Set<Long> members = new LinkedHashSet<>();
		get("workspaces", workspace).path("members").fieldNames().forEachRemaining(id -> members.add(Long.parseLong(id)));
		return members;
	}

	/** The channels of a workspace that the user is in. */
	List<ObjectNode> channels(long workspace, long user) {
		return all("channels", c -> c.get("workspace_id").asLong() == workspace && ids(c.get("user_ids")).contains(user));
	}

	/** The threads of the user's channels in the workspace. */
	List<ObjectNode> threads(long workspace, long user, Predicate<ObjectNode> which) {
		Set<Long> channels = channels(workspace, user).stream().map(c -> c.get("id").asLong()).collect(Collectors.toSet());
		return newestFirst(all("threads", t -> channels.contains(t.get("channel_id").asLong()) && which.test(t)), "last_updated_ts");
	}

	static List<ObjectNode> newestFirst(List<ObjectNode> records, String field) {
		records.sort(Comparator.comparingLong((ObjectNode r) -> r.path(field).asLong()).reversed());
		return records;
	}

	static <T> List<T> limit(List<T> list, Map<String, String> f, int otherwise) {
		int limit = f.containsKey("limit") ? (int) id(f, "limit") : otherwise;
		return list.subList(0, Math.min(limit, list.size()));
	}

	boolean unread(ObjectNode thread, long user) {
		return flag("t", thread.get("id").asLong(), user).path("read").asLong(-1) < thread.get("last_obj_index").asLong();
	}

	boolean inInbox(ObjectNode thread, long user) {
		return ids(thread.get("participants")).contains(user);
	}

	/** threads/get_unread: the user's unread threads (obj_index: the first unread) and the data version. */
	ObjectNode threadUnreads(long workspace, long user) {
		ArrayNode data = NODES.arrayNode();
		for (ObjectNode t : threads(workspace, user, t -> unread(t, user))) {
			data.addObject().put("channel_id", t.get("channel_id").asLong()).put("thread_id", t.get("id").asLong())
					.put("obj_index", flag("t", t.get("id").asLong(), user).path("read").asLong(-1) + 1).put("directed_mention", 0);
		}
		return NODES.objectNode().put("version", dataVersion).set("data", data);
	}

	ObjectNode conversationUnreads(long workspace, long user) {
		ArrayNode data = NODES.arrayNode();
		for (ObjectNode c : conversations(workspace, user)) {
			long read = flag("c", c.get("id").asLong(), user).path("read").asLong(0);
			if (read < c.get("last_obj_index").asLong()) data.addObject().put("conversation_id", c.get("id").asLong()).put("obj_index", read + 1).put("directed_mention", 0);
		}
		return NODES.objectNode().put("version", dataVersion).set("data", data);
	}

	ObjectNode inboxCount(long workspace, long user) {
		long count = threads(workspace, user, t -> inInbox(t, user) && !flag("t", t.get("id").asLong(), user).path("done").asBoolean() && unread(t, user)).size();
		return NODES.objectNode().put("thread_count", count).put("version", dataVersion);
	}

	List<ObjectNode> conversations(long workspace, long user) {
		return newestFirst(all("conversations", c -> c.get("workspace_id").asLong() == workspace && ids(c.get("user_ids")).contains(user)), "last_active_ts");
	}

	// ---- the real-time queue ----

	/**
	 * Queues an event for each user in {@code to} ("*_added" events skip the user who made the change: the app has it from
	 * the answer). {@code payload} gives each user's data (null: none); a comment's or message's event carries its parent.
	 */
	void emit(String type, Set<Long> to, long actor, ObjectNode ids, String payloadType, Function<Long, ObjectNode> payload) {
		for (long user : to) {
			if (user == actor && type.endsWith("_added")) continue;
			ObjectNode event = ids.deepCopy().put("type", type);
			if (payload != null) event.putObject("payload").put("type", payloadType).put("api_version", "3.9").set("data", payload.apply(user));
			events.add(new Object[]{user, event});
		}
	}

	static ObjectNode ids(Object... pairs) {
		ObjectNode ids = NODES.objectNode();
		for (int i = 0; i < pairs.length; i += 2) ids.put((String) pairs[i], ((Number) pairs[i + 1]).longValue());
		return ids;
	}

	/** A change of a thread (or of its comments): the event, then each channel member's unread threads and inbox count. */
	void threadChanged(String type, ObjectNode thread, long actor, ObjectNode comment) {
		long ws = thread.get("workspace_id").asLong(), id = thread.get("id").asLong();
		Set<Long> to = ids(get("channels", thread.get("channel_id").asLong()).get("user_ids"));
		ObjectNode ids = ids("workspace_id", ws, "channel_id", thread.get("channel_id").asLong(), "thread_id", id);
		if (comment == null) {
			emit(type, to, actor, ids, type.equals("thread_added") ? "object" : "attrs", type.equals("thread_deleted") ? null : u -> view("threads", thread, u));
		} else {
			ids.put("comment_id", comment.get("id").asLong());
			emit(type, to, actor, ids, type.equals("comment_added") ? "object" : "attrs", u -> view("comments", comment, u)
					.set("thread", NODES.objectNode().put("type", "attrs").put("api_version", "3.9").set("data", view("threads", thread, u))));
		}
		unreadsChanged(ws, to);
	}

	void unreadsChanged(long workspace, Set<Long> users) {
		dataVersion++;
		for (long user : users) {
			emit("threads_unreads_updated", Set.of(user), -1, ids("workspace_id", workspace), "object", u -> threadUnreads(workspace, u));
			emit("inbox_count_updated", Set.of(user), -1, ids("workspace_id", workspace), "object", u -> inboxCount(workspace, u));
		}
	}

	void conversationChanged(String type, ObjectNode conversation, long actor, ObjectNode message) {
		long ws = conversation.get("workspace_id").asLong();
		Set<Long> to = ids(conversation.get("user_ids"));
		ObjectNode ids = ids("workspace_id", ws, "conversation_id", conversation.get("id").asLong());
		if (message == null) {
			emit(type, to, actor, ids, null, null);
		} else {
			ids.put("message_id", message.get("id").asLong());
			emit(type, to, actor, ids, type.equals("message_added") ? "object" : "attrs", u -> view("conversation_messages", message, u)
					.set("conversation", NODES.objectNode().put("type", "object").put("api_version", "3.9").set("data", view("conversations", conversation, u))));
		}
		dataVersion++;
		for (long user : to) emit("conversations_unreads_updated", Set.of(user), -1, ids("workspace_id", ws), "object", u -> conversationUnreads(ws, u));
	}

	void workspaceEvent(String type, long workspace, long actor, Object... more) {
		ObjectNode ids = ids("workspace_id", workspace);
		ids.setAll(ids(more));
		emit(type, members(workspace), actor, ids, null, null);
	}

	String code(String kind, ObjectNode what) {
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(code, what.put("kind", kind));
		return code;
	}

	ObjectNode codeFor(String kind, String code) {
		ObjectNode what = codes.get(code);
		if (what == null || !what.path("kind").asText().equals(kind)) throw new Fail(400, 210, "The code is unknown or has expired");
		return what;
	}

	ObjectNode userByEmail(String email) {
		return table("users").values().stream().filter(u -> u.path("email").asText().equalsIgnoreCase(email)).findFirst().orElse(null);
	}

	/** What invites/getone and url_join/getone answer. */
	ObjectNode invite(long workspace, long from, Long invited) {
		ObjectNode invite = NODES.objectNode().put("invite_intent", "join").put("team_name", get("workspaces", workspace).get("name").asText());
		ArrayNode team = invite.putArray("team");
		for (long id : members(workspace)) team.add(member(workspace, id));
		invite.put("team_count", team.size()).set("from_user", member(workspace, from));
		if (invited != null) invite.set("user", view("users", get("users", invited), 0));
		return invite;
	}

	/** Adds the user to the workspace (and its default channel); answers {"workspace": ...}. */
	ObjectNode join(long workspace, long user, String type) {
		ObjectNode w = get("workspaces", workspace);
		if (!w.path("members").has(String.valueOf(user))) {
			((ObjectNode) w.get("members")).put(String.valueOf(user), type);
			ObjectNode channel = table("channels").get(w.path("default_channel").asLong());
			if (channel != null) addTo(channel, "user_ids", user);
			workspaceEvent("workspace_user_added", workspace, -1, "user_id", user);
		}
		return (ObjectNode) NODES.objectNode().set("workspace", view("workspaces", w, user));
	}

	// ---- the endpoints ----

	JsonNode answer(String endpoint, Map<String, String> f, Map<String, Upload> uploads, long u) throws IOException {
		ObjectNode ok = NODES.objectNode();
		switch (endpoint) {
			// users and the session
			case "users/login" -> {
				ObjectNode user = userByEmail(required(f, "email"));
				if (user == null || !user.path("password").asText().equals(required(f, "password"))) throw new Fail(401, 101, "Wrong email or password");
				return session(user.get("id").asLong());
			}
			case "users/login_with_provider" -> throw new Fail(400, 129, "Signing in with Google or Apple is not available on this server");
			case "users/check_email" -> {
				ObjectNode user = userByEmail(required(f, "email"));
				return ok.put("exists", user != null).put("verified", user != null && user.path("verified").asBoolean());
			}
			case "users/register" -> {
				if (userByEmail(required(f, "email")) != null) throw new Fail(400, 130, "The email is already registered");
				ObjectNode user = insert("users", fields(f, "name", "email", "password").put("verified", f.containsKey("url_join_code")), 0);
				if (!user.get("verified").asBoolean()) System.out.println("Confirmation code for " + f.get("email") + ": " + code("confirm", ok.put("user", user.get("id").asLong())));
				return session(user.get("id").asLong());
			}
			case "users/resend_confirmation_email" -> {
				ObjectNode user = userByEmail(required(f, "email"));
				if (user == null) throw new Fail(404, 132, "No user with this email");
				System.out.println("Confirmation code for " + f.get("email") + ": " + code("confirm", NODES.objectNode().put("user", user.get("id").asLong())));
				return ok;
			}
			case "users/confirm_email" -> {
				ObjectNode user = get("users", codeFor("confirm", required(f, "code")).get("user").asLong());
				if (user.path("verified").asBoolean()) throw new Fail(400, 211, "The email is already verified");
				user.put("verified", true);
				return session(user.get("id").asLong());
			}
			case "users/reset_password" -> {
				ObjectNode user = userByEmail(required(f, "email"));
				if (user == null) throw new Fail(404, 132, "No user with this email");
				System.out.println("Password reset code for " + f.get("email") + ": " + code("reset", ok.put("user", user.get("id").asLong())));
				return NODES.objectNode();
			}
			case "users/set_password" -> {
				ObjectNode user = get("users", codeFor("reset", required(f, "reset_code")).get("user").asLong());
				codes.remove(f.get("reset_code"));
				user.put("password", required(f, "new_password"));
				return session(user.get("id").asLong());
			}
			case "users/update_password" -> {
				get("users", u).put("password", required(f, "new_password"));
				return session(u);
			}
			case "users/get_session_user", "users/connect_with_google", "users/disconnect_google" -> {
				return session(u);
			}
			case "users/is_connected_to_google" -> {
				return ok.put("google_connection", false);
			}
			case "users/update", "users/update_avatar" -> {
				ObjectNode user = update(get("users", u), fields(f, "name", "timezone", "default_workspace", "snooze_until", "snooze_dnd_start",
						"snooze_dnd_end", "off_days", "away_mode", "avatar_id"));
				user.put("short_name", user.path("name").asText().split(" ")[0]);
				for (Upload image : uploads.values()) {
					String id = Long.toString(nextId++);
					files.put(id + "/" + image.name(), image);
					user.put("avatar_id", id);
				}
				emit("session_user_updated", Set.of(u), -1, NODES.objectNode(), null, null);
				for (ObjectNode w : workspaces(u)) workspaceEvent("workspace_user_updated", w.get("id").asLong(), -1, "user_id", u);
				return session(u);
			}
			case "users/add_email", "users/remove_email", "users/mark_email_as_primary" -> {
				ObjectNode user = get("users", u);
				String email = required(f, "email");
				ArrayNode emails = NODES.arrayNode();
				for (JsonNode e : user.get("emails")) {
					if (!e.path("email").asText().equalsIgnoreCase(email)) emails.add(((ObjectNode) e).put("primary", !endpoint.endsWith("primary") && e.path("primary").asBoolean()));
				}
				if (!endpoint.endsWith("remove_email")) emails.addObject().put("email", email).put("primary", endpoint.endsWith("primary")).putArray("connected");
				user.set("emails", emails);
				if (endpoint.endsWith("primary")) user.put("email", email);
				bump(user);
				return session(u);
			}
			case "users/delete" -> {
				if (!get("users", u).path("password").asText().equals(required(f, "password"))) throw new Fail(401, 101, "Wrong password");
				tokens.values().removeIf(id -> id == u);
				for (ObjectNode w : workspaces(u)) ((ObjectNode) w.get("members")).remove(String.valueOf(u));
				table("users").remove(u);
				return ok;
			}
			case "users/heartbeat", "push/android/add", "push/android/remove", "banners/mark_as_seen", "inbox/activate" -> {
				return ok;
			}
			case "misc/get_timezones" -> {
				ArrayNode zones = ok.putArray("timezones");
				ZoneId.getAvailableZoneIds().stream().filter(z -> z.contains("/") || z.equals("UTC")).sorted().forEach(z -> zones.addArray().add(z)
						.add("(GMT" + ZonedDateTime.now(ZoneId.of(z)).getOffset().getId().replace("Z", "+00:00") + ") " + z));
				return ok;
			}

			// workspaces, their members and profiles
			case "workspaces/get" -> {
				return views("workspaces", workspaces(u), u);
			}
			case "workspaces/getone" -> {
				return view("workspaces", get("workspaces", id(f, "id")), u);
			}
			case "workspaces/get_default" -> {
				ObjectNode user = get("users", u);
				List<ObjectNode> mine = workspaces(u);
				ObjectNode w = table("workspaces").get(user.path("default_workspace").asLong());
				if (w == null && mine.isEmpty()) throw new Fail(404, 404, "No workspace");
				return view("workspaces", w != null ? w : mine.get(0), u);
			}
			case "workspaces/add" -> {
				ObjectNode w = insert("workspaces", fields(f, "name"), u);
				((ObjectNode) w.get("members")).put(String.valueOf(u), "ADMIN");
				return view("workspaces", w, u);
			}
			case "workspaces/update" -> {
				ObjectNode w = update(get("workspaces", id(f, "id")), fields(f, "name", "default_channel"));
				workspaceEvent("workspace_updated", w.get("id").asLong(), -1);
				return view("workspaces", w, u);
			}
			case "workspaces/get_public_channels" -> {
				long ws = id(f, "id");
				return views("channels", all("channels", c -> c.get("workspace_id").asLong() == ws && c.get("public").asBoolean()), u);
			}
			case "workspace_users/get" -> {
				long ws = id(f, "id");
				ArrayNode users = NODES.arrayNode();
				for (long id : members(ws)) users.add(member(ws, id));
				return users;
			}
			case "workspace_users/getone" -> {
				return member(id(f, "id"), id(f, "user_id"));
			}
			case "workspace_users/add" -> {
				long ws = id(f, "id");
				String email = required(f, "email");
				ObjectNode user = userByEmail(email);
				if (user == null) user = insert("users", fields(f, "email").put("name", email.replaceFirst("@.*", "")).put("setup_pending", true), u);
				long id = user.get("id").asLong();
				join(ws, id, f.getOrDefault("user_type", "USER"));
				if (f.containsKey("channel_ids")) for (long channel : ids(value("channel_ids", f.get("channel_ids")))) addTo(get("channels", channel), "user_ids", id);
				System.out.println("Invite code for " + email + ": " + code("invite", NODES.objectNode().put("workspace", ws).put("from", u).put("user", id)));
				return member(ws, id);
			}
			case "workspace_users/update" -> {
				long ws = id(f, "id"), id = id(f, "user_id");
				((ObjectNode) get("workspaces", ws).get("members")).put(String.valueOf(id), required(f, "user_type"));
				workspaceEvent("workspace_user_updated", ws, -1, "user_id", id);
				return member(ws, id);
			}
			case "workspace_users/remove" -> {
				long ws = id(f, "id"), id = id(f, "user_id");
				workspaceEvent("workspace_user_removed", ws, -1, "user_id", id);
				((ObjectNode) get("workspaces", ws).get("members")).remove(String.valueOf(id));
				for (ObjectNode c : all("channels", c -> c.get("workspace_id").asLong() == ws)) removeFrom(c, "user_ids", id);
				return ok;
			}
			case "workspace_profiles/get" -> {
				ArrayNode profiles = NODES.arrayNode();
				for (ObjectNode w : workspaces(u)) profiles.add(profile(w.get("id").asLong(), u));
				return profiles;
			}
			case "workspace_profiles/getone" -> {
				return profile(id(f, "workspace_id"), u);
			}
			case "workspace_profiles/update" -> {
				long ws = id(f, "workspace_id");
				profile(ws, u);
				update(flag("p", ws, u), fields(f, "email", "email_visible", "profession", "contact_info"));
				workspaceEvent("workspace_user_updated", ws, -1, "user_id", u);
				return profile(ws, u);
			}
			case "invites/getone", "url_join/getone" -> {
				boolean link = endpoint.startsWith("url_join");
				ObjectNode what = codeFor(link ? "url_join" : "invite", required(f, link ? "url_invite_code" : "invite_code"));
				return invite(what.get("workspace").asLong(), what.get("from").asLong(), link ? null : what.get("user").asLong());
			}
			case "invites/accept", "url_join/accept" -> {
				boolean link = endpoint.startsWith("url_join");
				return join(codeFor(link ? "url_join" : "invite", required(f, link ? "url_invite_code" : "invite_code")).get("workspace").asLong(), u, "USER");
			}
			case "url_join/get_or_create" -> {
				long ws = id(f, "workspace_id");
				String code = codes.entrySet().stream().filter(e -> e.getValue().path("kind").asText().equals("url_join") && e.getValue().get("workspace").asLong() == ws)
						.map(Map.Entry::getKey).findFirst().orElseGet(() -> code("url_join", NODES.objectNode().put("workspace", ws).put("from", u)));
				return ok.put("url", address + "/j/" + code);
			}
			case "url_join/disable" -> {
				long ws = id(f, "workspace_id");
				codes.values().removeIf(what -> what.path("kind").asText().equals("url_join") && what.get("workspace").asLong() == ws);
				return ok;
			}
			case "notifications_settings/get" -> {
				return settings(id(f, "workspace_id"), u);
			}
			case "notifications_settings/update", "notifications_settings/update_many" -> {
				long ws = id(f, "workspace_id");
				ObjectNode settings = settings(ws, u);
				if (f.containsKey("mapping")) settings.setAll((ObjectNode) value("mapping", f.get("mapping")));
				else settings.set(required(f, "setting"), value("value", required(f, "value")));
				flags.put("n/" + ws + "/" + u, settings);
				emit("notifications_settings_updated", Set.of(u), -1, ids("workspace_id", ws), null, null);
				return settings;
			}

			// channels and groups
			case "channels/get" -> {
				List<ObjectNode> channels = channels(id(f, "workspace_id"), u);
				if (f.containsKey("archived")) channels.removeIf(c -> c.get("archived").asBoolean() != value("archived", f.get("archived")).asBoolean());
				return views("channels", channels, u);
			}
			case "channels/getone" -> {
				return view("channels", get("channels", id(f, "id")), u);
			}
			case "channels/add" -> {
				get("workspaces", id(f, "workspace_id"));
				ObjectNode c = insert("channels", fields(f, "workspace_id", "name", "description", "color", "public", "user_ids", "default_recipients",
						"default_groups", "use_default_recipients"), u);
				addTo(c, "user_ids", u);
				workspaceEvent("channel_added", c.get("workspace_id").asLong(), u, "channel_id", c.get("id").asLong());
				return view("channels", c, u);
			}
			case "channels/update", "channels/archive", "channels/unarchive", "channels/add_user", "channels/add_users", "channels/remove_user",
					"channels/remove_users" -> {
				ObjectNode c = get("channels", id(f, "id"));
				update(c, fields(f, "name", "description", "color", "public", "default_recipients", "default_groups", "use_default_recipients"));
				if (endpoint.endsWith("archive")) c.put("archived", !endpoint.endsWith("unarchive"));
				Set<Long> users = f.containsKey("user_id") ? Set.of(id(f, "user_id")) : f.containsKey("user_ids") ? ids(value("user_ids", f.get("user_ids"))) : Set.of();
				long ws = c.get("workspace_id").asLong(), id = c.get("id").asLong();
				for (long user : users) {
					if (endpoint.contains("/add_user")) addTo(c, "user_ids", user);
					workspaceEvent(endpoint.contains("/add_user") ? "channel_user_added" : "channel_user_removed", ws, -1, "channel_id", id, "user_id", user);
					if (endpoint.contains("/remove_user")) removeFrom(c, "user_ids", user);
				}
				if (users.isEmpty()) workspaceEvent("channel_updated", ws, -1, "channel_id", id);
				return view("channels", c, u);
			}
			case "channels/remove" -> {
				ObjectNode c = get("channels", id(f, "id"));
				workspaceEvent("channel_deleted", c.get("workspace_id").asLong(), -1, "channel_id", c.get("id").asLong());
				table("channels").remove(c.get("id").asLong());
				table("threads").values().removeIf(t -> t.get("channel_id").asLong() == c.get("id").asLong());
				return ok;
			}
			case "groups/get" -> {
				long ws = id(f, "workspace_id");
				return views("groups", all("groups", g -> g.get("workspace_id").asLong() == ws), u);
			}
			case "groups/getone" -> {
				return view("groups", get("groups", id(f, "id")), u);
			}
			case "groups/add" -> {
				ObjectNode g = insert("groups", fields(f, "workspace_id", "name", "user_ids"), u);
				workspaceEvent("group_added", g.get("workspace_id").asLong(), u, "group_id", g.get("id").asLong());
				return view("groups", g, u);
			}
			case "groups/update", "groups/add_user", "groups/add_users", "groups/remove_user", "groups/remove_users" -> {
				ObjectNode g = update(get("groups", id(f, "id")), fields(f, "name"));
				Set<Long> users = f.containsKey("user_id") ? Set.of(id(f, "user_id")) : f.containsKey("user_ids") ? ids(value("user_ids", f.get("user_ids"))) : Set.of();
				long ws = g.get("workspace_id").asLong();
				for (long user : users) {
					if (endpoint.contains("/add_user")) addTo(g, "user_ids", user);
					else removeFrom(g, "user_ids", user);
					workspaceEvent(endpoint.contains("/add_user") ? "group_user_added" : "group_user_removed", ws, -1, "group_id", g.get("id").asLong(), "user_id", user);
				}
				if (users.isEmpty()) workspaceEvent("group_updated", ws, -1, "group_id", g.get("id").asLong());
				return view("groups", g, u);
			}
			case "groups/remove" -> {
				ObjectNode g = get("groups", id(f, "id"));
				workspaceEvent("group_deleted", g.get("workspace_id").asLong(), -1, "group_id", g.get("id").asLong());
				table("groups").remove(g.get("id").asLong());
				return ok;
			}

			// threads and comments
			case "threads/get" -> {
				long channel = f.containsKey("channel_id") ? get("channels", id(f, "channel_id")).get("id").asLong() : 0;
				// a channel's threads (also of a public channel that the user previews), or those of the user's channels
				List<ObjectNode> threads = channel != 0 ? newestFirst(all("threads", t -> t.get("channel_id").asLong() == channel), "last_updated_ts")
						: threads(id(f, "workspace_id"), u, t -> true);
				if (f.containsKey("is_pinned")) threads.removeIf(t -> !t.get("pinned").asBoolean());
				if (f.containsKey("is_saved")) threads.removeIf(t -> !flag("t", t.get("id").asLong(), u).path("saved").asBoolean());
				if (f.containsKey("older_than_ts")) threads.removeIf(t -> t.get("last_updated_ts").asLong() >= id(f, "older_than_ts"));
				threads = limit(threads, f, 500);
				return f.containsKey("as_ids") ? array(threads.stream().map(t -> t.get("id").asLong()).collect(Collectors.toList())) : views("threads", threads, u);
			}
			case "threads/getone" -> {
				return view("threads", get("threads", id(f, "id")), u);
			}
			case "threads/get_unread" -> {
				return threadUnreads(id(f, "workspace_id"), u);
			}
			case "threads/add" -> {
				ObjectNode t = insert("threads", fields(f, "channel_id", "title", "content", "recipients", "groups", "direct_mentions", "attachments"), u);
				threadChanged("thread_added", t, u, null);
				return view("threads", t, u);
			}
			case "threads/update", "threads/move_to_channel", "threads/pin", "threads/unpin" -> {
				ObjectNode t = get("threads", id(f, "id"));
				if (endpoint.equals("threads/move_to_channel")) {
					threadChanged("thread_deleted", t, -1, null);
					t.put("channel_id", get("channels", id(f, "to_channel")).get("id").asLong());
				}
				update(t, fields(f, "title", "content", "attachments", "direct_mentions"));
				if (endpoint.endsWith("pin")) t.put("pinned", endpoint.equals("threads/pin")).put("pinned_ts", now());
				threadChanged(endpoint.equals("threads/move_to_channel") ? "thread_added" : "thread_updated", t, -1, null);
				return view("threads", t, u);
			}
			case "threads/remove" -> {
				ObjectNode t = get("threads", id(f, "id"));
				table("threads").remove(t.get("id").asLong());
				table("comments").values().removeIf(c -> c.get("thread_id").asLong() == t.get("id").asLong());
				threadChanged("thread_deleted", t, -1, null);
				return ok;
			}
			case "threads/mark_read", "threads/mark_unread", "threads/follow", "threads/unfollow", "threads/mute", "threads/unmute",
					"threads/save", "threads/unsave", "inbox/archive", "inbox/unarchive" -> {
				ObjectNode t = get("threads", f.containsKey("thread_id") ? id(f, "thread_id") : id(f, "id"));
				ObjectNode mine = flag("t", t.get("id").asLong(), u);
				long index = f.containsKey("obj_index") ? id(f, "obj_index") : t.get("last_obj_index").asLong();
				switch (endpoint) {
					case "threads/mark_read" -> mine.put("read", index);
					case "threads/mark_unread" -> mine.put("read", index - 1);
					case "threads/follow" -> addTo(t, "participants", u);
					case "threads/unfollow" -> removeFrom(t, "participants", u);
					case "threads/mute" -> mine.put("muted_until_ts", now() + 60 * id(f, "minutes"));
					case "threads/unmute" -> mine.put("muted_until_ts", 0);
					default -> mine.put(endpoint.contains("save") ? "saved" : "done", !endpoint.contains("/un"));
				}
				bump(t);
				emit("thread_updated", Set.of(u), -1, ids("workspace_id", t.get("workspace_id").asLong(), "channel_id", t.get("channel_id").asLong(),
						"thread_id", t.get("id").asLong()), "attrs", user -> view("threads", t, user));
				unreadsChanged(t.get("workspace_id").asLong(), Set.of(u));
				return view("threads", t, u);
			}
			case "threads/mark_all_read", "threads/clear_unread", "inbox/mark_all_read", "inbox/archive_all" -> {
				long ws = id(f, "workspace_id");
				Long channel = f.containsKey("channel_id") ? id(f, "channel_id") : null;
				for (ObjectNode t : threads(ws, u, t -> (channel == null || t.get("channel_id").asLong() == channel) && (!endpoint.startsWith("inbox") || inInbox(t, u)))) {
					if (endpoint.equals("inbox/archive_all")) flag("t", t.get("id").asLong(), u).put("done", true);
					else flag("t", t.get("id").asLong(), u).put("read", t.get("last_obj_index").asLong());
				}
				if (endpoint.equals("inbox/archive_all")) emit("threads_all_archived", Set.of(u), -1, ids("workspace_id", ws), null, null);
				unreadsChanged(ws, Set.of(u));
				return ok;
			}
			case "inbox/get" -> {
				boolean done = "archived".equals(f.get("archive_filter"));
				List<ObjectNode> threads = threads(id(f, "workspace_id"), u, t -> inInbox(t, u) && flag("t", t.get("id").asLong(), u).path("done").asBoolean() == done);
				if (f.containsKey("older_than_ts")) threads.removeIf(t -> t.get("last_updated_ts").asLong() >= id(f, "older_than_ts"));
				return views("threads", limit(threads, f, 30), u);
			}
			case "inbox/get_count" -> {
				return inboxCount(id(f, "workspace_id"), u);
			}
			case "inbox/inbox_zero_metadata" -> {
				String image = address + "/static/inbox_zero.png";
				return ok.put("image_url_light", image).put("image_url_dark", image).put("line1", "All done").put("line2", "Nothing new in your inbox.")
						.put("width", 1).put("height", 1);
			}
			case "comments/get" -> {
				ObjectNode t = get("threads", id(f, "thread_id"));
				List<ObjectNode> comments = all("comments", c -> c.get("thread_id").asLong() == t.get("id").asLong()
						&& c.get("obj_index").asLong() >= Long.parseLong(f.getOrDefault("from_obj_index", "0"))
						&& c.get("obj_index").asLong() <= Long.parseLong(f.getOrDefault("to_obj_index", String.valueOf(Long.MAX_VALUE))));
				comments.sort(Comparator.comparingLong(c -> c.get("obj_index").asLong()));
				if (!f.containsKey("from_obj_index")) java.util.Collections.reverse(comments); // the newest first, up to the limit
				comments = new ArrayList<>(limit(comments, f, 20));
				comments.sort(Comparator.comparingLong(c -> c.get("obj_index").asLong()));
				return views("comments", comments, u);
			}
			case "comments/getone" -> {
				return ok.set("comment", view("comments", get("comments", id(f, "id")), u));
			}
			case "comments/add" -> {
				ObjectNode c = insert("comments", fields(f, "thread_id", "content", "recipients", "groups", "direct_mentions", "attachments", "thread_action"), u);
				threadChanged("comment_added", get("threads", c.get("thread_id").asLong()), u, c);
				return view("comments", c, u);
			}
			case "comments/update", "comments/remove" -> {
				ObjectNode c = update(get("comments", id(f, "id")), fields(f, "content", "attachments", "direct_mentions"));
				if (endpoint.endsWith("remove")) c.put("deleted", true).put("content", "");
				threadChanged("comment_updated", get("threads", c.get("thread_id").asLong()), -1, c);
				return view("comments", c, u);
			}
			case "reactions/add", "reactions/remove" -> {
				String kind = f.containsKey("comment_id") ? "comments" : f.containsKey("message_id") ? "conversation_messages" : "threads";
				ObjectNode r = get(kind, id(f, kind.equals("comments") ? "comment_id" : kind.equals("threads") ? "thread_id" : "message_id"));
				ObjectNode reactions = (ObjectNode) r.get("reactions");
				ObjectNode users = NODES.objectNode().set("u", reactions.path(required(f, "reaction")));
				if (endpoint.endsWith("add")) addTo(users, "u", u);
				else removeFrom(users, "u", u);
				if (users.get("u").isEmpty()) reactions.remove(f.get("reaction"));
				else reactions.set(f.get("reaction"), users.get("u"));
				bump(r);
				switch (kind) {
					case "threads" -> threadChanged("thread_updated", r, -1, null);
					case "comments" -> threadChanged("comment_updated", get("threads", r.get("thread_id").asLong()), -1, r);
					default -> conversationChanged("message_updated", get("conversations", r.get("conversation_id").asLong()), -1, r);
				}
				return ok;
			}
			case "attachments/upload" -> {
				String id = required(f, "attachment_id");
				if (uploads.isEmpty()) throw new Fail(400, 300, "Required argument is missing: file");
				Upload file = uploads.values().iterator().next();
				files.put(id + "/" + file.name(), file);
				String url = address + "/files/" + URLEncoder.encode(id + "/" + file.name(), StandardCharsets.UTF_8).replace("%2F", "/").replace("+", "%20");
				boolean image = file.type().startsWith("image/");
				ok.put("attachment_id", id).put("title", file.name()).put("url", url).put("url_type", image ? "image" : "file").put("file_name", file.name())
						.put("file_size", file.bytes().length).put("underlying_type", file.type());
				if (image) {
					BufferedImage read = ImageIO.read(new java.io.ByteArrayInputStream(file.bytes()));
					ok.put("image", url).put("image_width", read == null ? 0 : read.getWidth()).put("image_height", read == null ? 0 : read.getHeight());
				}
				return ok;
			}
			case "attachments/remove" -> {
				files.keySet().removeIf(key -> key.startsWith(required(f, "attachment_id") + "/"));
				return ok;
			}

			// conversations and their messages
			case "conversations/get" -> {
				boolean archived = f.containsKey("archived") && value("archived", f.get("archived")).asBoolean();
				List<ObjectNode> conversations = conversations(id(f, "workspace_id"), u);
				conversations.removeIf(c -> flag("c", c.get("id").asLong(), u).path("archived").asBoolean() != archived);
				return views("conversations", limit(conversations, f, 500), u);
			}
			case "conversations/getone" -> {
				return view("conversations", get("conversations", id(f, "id")), u);
			}
			case "conversations/get_unread" -> {
				return conversationUnreads(id(f, "workspace_id"), u);
			}
			case "conversations/get_or_create" -> {
				long ws = id(f, "workspace_id");
				Set<Long> users = ids(value("user_ids", required(f, "user_ids")));
				users.add(u);
				ObjectNode c = conversations(ws, u).stream().filter(each -> ids(each.get("user_ids")).equals(users)).findFirst().orElse(null);
				if (c == null) {
					c = insert("conversations", fields(f, "workspace_id").set("user_ids", array(users)), u);
					conversationChanged("conversation_updated", c, u, null);
				}
				return view("conversations", c, u);
			}
			case "conversations/update", "conversations/add_users", "conversations/remove_users" -> {
				ObjectNode c = update(get("conversations", id(f, "id")), fields(f, "title"));
				Set<Long> before = ids(c.get("user_ids"));
				for (long user : f.containsKey("user_ids") ? ids(value("user_ids", f.get("user_ids"))) : Set.<Long>of()) {
					if (endpoint.endsWith("add_users")) addTo(c, "user_ids", user);
					else removeFrom(c, "user_ids", user);
				}
				for (long gone : before) {
					if (!ids(c.get("user_ids")).contains(gone)) emit("conversation_user_removed", Set.of(gone), -1, ids("workspace_id", c.get("workspace_id").asLong(),
							"conversation_id", c.get("id").asLong(), "user_id", gone), null, null);
				}
				conversationChanged("conversation_updated", c, -1, null);
				return view("conversations", c, u);
			}
			case "conversations/archive", "conversations/unarchive", "conversations/mute", "conversations/unmute", "conversations/mark_read",
					"conversations/mark_unread" -> {
				ObjectNode c = get("conversations", f.containsKey("conversation_id") ? id(f, "conversation_id") : id(f, "id"));
				ObjectNode mine = flag("c", c.get("id").asLong(), u);
				long index = f.containsKey("obj_index") ? id(f, "obj_index") : c.get("last_obj_index").asLong();
				switch (endpoint) {
					case "conversations/mark_read" -> mine.put("read", index);
					case "conversations/mark_unread" -> mine.put("read", index - 1);
					case "conversations/mute" -> mine.put("muted_until_ts", now() + 60 * id(f, "minutes"));
					case "conversations/unmute" -> mine.put("muted_until_ts", 0);
					default -> mine.put("archived", endpoint.endsWith("/archive"));
				}
				dataVersion++;
				emit("conversation_updated", Set.of(u), -1, ids("workspace_id", c.get("workspace_id").asLong(), "conversation_id", c.get("id").asLong()), null, null);
				emit("conversations_unreads_updated", Set.of(u), -1, ids("workspace_id", c.get("workspace_id").asLong()), "object",
						user -> conversationUnreads(c.get("workspace_id").asLong(), user));
				return view("conversations", c, u);
			}
			case "conversations/clear_unread" -> {
				long ws = id(f, "workspace_id");
				for (ObjectNode c : conversations(ws, u)) flag("c", c.get("id").asLong(), u).put("read", c.get("last_obj_index").asLong());
				dataVersion++;
				emit("conversations_unreads_updated", Set.of(u), -1, ids("workspace_id", ws), "object", user -> conversationUnreads(ws, user));
				return ok;
			}
			case "conversation_messages/get" -> {
				long conversation = id(f, "conversation_id");
				long from = Long.parseLong(f.getOrDefault("from_obj_index", f.getOrDefault("from_object_index", "0")));
				long to = Long.parseLong(f.getOrDefault("to_obj_index", String.valueOf(Long.MAX_VALUE)));
				List<ObjectNode> messages = all("conversation_messages", m -> m.get("conversation_id").asLong() == conversation
						&& m.get("obj_index").asLong() >= from && m.get("obj_index").asLong() <= to);
				messages.sort(Comparator.comparingLong(m -> m.get("obj_index").asLong()));
				if ("desc".equals(f.get("order_by")) || (!f.containsKey("from_obj_index") && !f.containsKey("from_object_index"))) java.util.Collections.reverse(messages);
				return views("conversation_messages", limit(messages, f, 30), u);
			}
			case "conversation_messages/getone" -> {
				return view("conversation_messages", get("conversation_messages", id(f, "id")), u);
			}
			case "conversation_messages/add" -> {
				ObjectNode m = insert("conversation_messages", fields(f, "conversation_id", "content", "direct_mentions", "attachments"), u);
				conversationChanged("message_added", get("conversations", m.get("conversation_id").asLong()), u, m);
				return view("conversation_messages", m, u);
			}
			case "conversation_messages/update", "conversation_messages/remove" -> {
				ObjectNode m = update(get("conversation_messages", id(f, "id")), fields(f, "content", "attachments", "direct_mentions"));
				if (endpoint.endsWith("remove")) m.put("deleted", true).put("content", "");
				conversationChanged("message_updated", get("conversations", m.get("conversation_id").asLong()), -1, m);
				return view("conversation_messages", m, u);
			}

			// search
			case "search/query" -> {
				return search(id(f, "workspace_id"), required(f, "query"), u);
			}
			case "search/comments", "search/messages", "search/expand_comment_range", "search/expand_conversation_message_range" -> {
				return searchDetail(f, u);
			}
			case "autocomplete/query_threads" -> {
				String query = f.getOrDefault("query", "").toLowerCase();
				return views("threads", limit(threads(id(f, "workspace_id"), u, t -> t.get("title").asText().toLowerCase().contains(query)), f, 10), u);
			}
			case "loop_in/get_or_create" -> {
				return ok.put("email", required(f, "obj_type").toLowerCase() + "-" + id(f, "obj_id") + "@loop-in.localhost");
			}
			case "loop_in/disable" -> {
				return ok;
			}
			case "integrations/ui_extensions/get" -> {
				return NODES.arrayNode(); // no integrations are installed here
			}
			default -> throw new Fail(404, 404, "Unknown endpoint: " + endpoint);
		}
	}

	ObjectNode profile(long workspace, long user) {
		ObjectNode profile = flag("p", workspace, user);
		if (!profile.has("workspace_id")) {
			profile.put("workspace_id", workspace).put("email", get("users", user).path("email").asText()).put("email_visible", true)
					.put("profession", "").put("contact_info", "").put("version", 1);
		}
		return profile;
	}

	ObjectNode settings(long workspace, long user) {
		ObjectNode settings = flags.get("n/" + workspace + "/" + user);
		if (settings != null) return settings;
		settings = NODES.objectNode().put("push_delay", 0).put("sound", true).put("vibrate", true);
		for (String how : new String[]{"email", "push"}) {
			for (String what : new String[]{"threads", "comments", "conversations", "mentions", "conversations_private"}) settings.put(how + "_" + what, true);
		}
		return settings;
	}

	static boolean matches(JsonNode record, String query) {
		String text = (record.path("title").asText() + " " + record.path("content").asText()).toLowerCase();
		for (String word : query.toLowerCase().split("\\s+")) {
			if (!text.contains(word)) return false;
		}
		return true;
	}

	/** search/query: the user's threads (by title, text or comments) and conversations (by messages) that hold every word. */
	ObjectNode search(long workspace, String query, long user) {
		ArrayNode items = NODES.arrayNode();
		String q = URLEncoder.encode(query, StandardCharsets.UTF_8);
		for (ObjectNode t : threads(workspace, user, t -> true)) {
			long id = t.get("id").asLong();
			ObjectNode hit = matches(t, query) ? t : all("comments", c -> c.get("thread_id").asLong() == id && matches(c, query)).stream().findFirst().orElse(null);
			if (hit == null) continue;
			items.addObject().put("id", "t" + id).put("obj_type", "thread").put("details_link", "/api/v3.9/search/comments?thread_id=" + id + "&query=" + q)
					.put("last_author", hit.get("creator").asLong()).put("last_posted_ts", hit.get("posted_ts").asLong()).put("archived", false)
					.put("thread_closed", t.get("closed").asBoolean()).put("title", t.get("title").asText()).put("snippet", hit.get("content").asText())
					.put("channel_id", t.get("channel_id").asLong());
		}
		for (ObjectNode c : conversations(workspace, user)) {
			long id = c.get("id").asLong();
			ObjectNode hit = all("conversation_messages", m -> m.get("conversation_id").asLong() == id && matches(m, query)).stream().findFirst().orElse(null);
			if (hit == null) continue;
			items.addObject().put("id", "c" + id).put("obj_type", "conversation").put("details_link", "/api/v3.9/search/messages?conversation_id=" + id + "&query=" + q)
					.put("last_author", hit.get("creator").asLong()).put("last_posted_ts", hit.get("posted_ts").asLong()).put("archived", false)
					.put("title", c.path("title").asText(null)).put("snippet", hit.get("content").asText()).set("user_ids", c.get("user_ids"));
		}
		ObjectNode result = NODES.objectNode().put("hits", items.size()).put("has_more", false).put("next_cursor_mark", "");
		ArrayNode highlights = result.putArray("highlights");
		for (String word : query.split("\\s+")) highlights.add(word);
		return (ObjectNode) result.set("items", items);
	}

	/** search/comments|messages (and the expand_* ranges): the thread or conversation with its matching comments or messages. */
	ObjectNode searchDetail(Map<String, String> f, long user) {
		String query = f.getOrDefault("query", "");
		ObjectNode result = NODES.objectNode();
		ArrayNode highlights = result.putArray("highlights");
		for (String word : query.split("\\s+")) if (!word.isEmpty()) highlights.add(word);
		ArrayNode items = result.putArray("items");
		if (f.containsKey("thread_id")) {
			long id = id(f, "thread_id");
			items.addObject().put("type", "thread").put("expanded", true).set("obj", view("threads", get("threads", id), user));
			for (ObjectNode c : all("comments", c -> c.get("thread_id").asLong() == id && (query.isEmpty() || matches(c, query)))) {
				items.addObject().put("type", "comment").put("expanded", true).set("obj", view("comments", c, user));
			}
		} else {
			long id = id(f, "conversation_id");
			for (ObjectNode m : all("conversation_messages", m -> m.get("conversation_id").asLong() == id && (query.isEmpty() || matches(m, query)))) {
				items.addObject().put("type", "conversation_message").put("expanded", true).set("obj", view("conversation_messages", m, user));
			}
		}
		return result;
	}
}
