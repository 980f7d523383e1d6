package com.zallano.jobs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The server's answers: src/test/resources/jobs/&lt;endpoint with _&gt;.json, in the shapes the app's models read. */
final class Fixtures {
	private Fixtures() {}

	/** The JSON of one endpoint ("users/login" -> jobs/users_login.json); "{server}" is this machine's server. */
	static String json(String endpoint, JobServer server) throws IOException {
		try (InputStream in = Fixtures.class.getResourceAsStream("/jobs/" + endpoint.replace('/', '_') + ".json")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{server}", server.url());
		}
	}
}
