package com.zallano.jobs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's server on this machine (OkHttp's MockWebServer): answers each endpoint with the JSON a test gives it
 * (also inside a "batch" request, part by part), and records each call the app made. JobTest points the app at it
 * through the setting zallano.server.
 */
public class JobServer extends Dispatcher {
	/** One call the app made: its endpoint ("users/login") and its form fields. */
	public static final class Call {
		public final String endpoint;
		public final HttpUrl form;

		Call(String endpoint, String body) {
			this.endpoint = endpoint;
			this.form = HttpUrl.get("http://form/?" + (body == null ? "" : body));
		}

		public String field(String name) {
			return form.queryParameter(name);
		}

		@Override
		public String toString() {
			return endpoint;
		}
	}

	private static final ObjectMapper JSON = new ObjectMapper();
	public final MockWebServer server = new MockWebServer();
	/**
	 * Endpoint -> the JSON answered; "endpoint?field" or "endpoint?field=value" answers the calls with that form field
	 * (or that value) instead. An endpoint with no answer gets 404.
	 */
	public final Map<String, String> answers = new ConcurrentHashMap<>();
	public final List<Call> calls = new CopyOnWriteArrayList<>();

	public JobServer() throws IOException {
		server.setDispatcher(this);
		server.start();
	}

	/** "http://host:port" of this server: the app's setting zallano.server, and the addresses the server hands out (the comet server). */
	public String url() {
		return server.url("/").toString().replaceAll("/$", "");
	}

	public JobServer answer(String endpoint, String json) {
		answers.put(endpoint, json);
		return this;
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		try {
			String endpoint = endpoint(request.getRequestUrl().encodedPath());
			String body = request.getBody().readUtf8();
			if (!endpoint.equals("batch")) {
				String json = answer(new Call(endpoint, body));
				return new MockResponse().setResponseCode(json.startsWith("{\"error_code\"") ? 404 : 200).setBody(json);
			}
			ArrayNode parts = JSON.createArrayNode();
			for (JsonNode part : JSON.readTree(new Call(endpoint, body).field("requests"))) {
				String json = answer(new Call(endpoint(HttpUrl.get(part.get("url").asText()).encodedPath()), part.path("body").asText()));
				parts.addObject().put("code", json.startsWith("{\"error_code\"") ? 404 : 200).put("body", json);
			}
			return new MockResponse().setBody(JSON.writeValueAsString(parts));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private String answer(Call call) {
		String json = answers.get(call.endpoint);
		for (String name : call.form.queryParameterNames()) {
			json = answers.getOrDefault(call.endpoint + "?" + name, json);
			json = answers.getOrDefault(call.endpoint + "?" + name + "=" + call.field(name), json);
		}
		// recorded once its answer is read: a test that waits for the call may then change that answer (JobTest.cometEvent)
		calls.add(call);
		return json != null ? json : "{\"error_code\":404,\"error_string\":\"no answer for " + call.endpoint + "\"}";
	}

	/** "/api/v3.9/users/login" -> "users/login"; "/v2/getMessages" -> "getMessages". */
	static String endpoint(String path) {
		return path.replaceFirst("^/((api/)?v[0-9.]+/)?", "");
	}

	/** The calls made to one endpoint, first to last. */
	public List<Call> sent(String endpoint) {
		List<Call> sent = new ArrayList<>();
		for (Call call : calls) {
			if (endpoint.equals(call.endpoint)) sent.add(call);
		}
		return sent;
	}

	public void stop() throws IOException {
		server.shutdown();
	}
}
