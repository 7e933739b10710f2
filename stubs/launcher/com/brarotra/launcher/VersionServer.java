// Stand-in for the game's version server: answers /api/check_lastest_version on 127.0.0.1 (free port) with the values it is given.
package com.brarotra.launcher;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class VersionServer {
	private final HttpServer server;
	private volatile String answer;
	private volatile String lastQuery;

	/** The answer is {"show_advertise":showAdvertise,"v":v,"d_url":dUrl}. */
	public VersionServer(boolean showAdvertise, int v, String dUrl) throws IOException {
		setAnswer(showAdvertise, v, dUrl);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// GET from the JDK, POST with an empty body from Android (doOutput is set).
		server.createContext("/api/check_lastest_version", ex -> {
			ex.getRequestBody().readAllBytes();
			lastQuery = ex.getRequestURI().getQuery();
			boolean known = "GET".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod());
			byte[] body = known ? answer.getBytes(StandardCharsets.UTF_8) : new byte[0];
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(known ? 200 : 405, body.length == 0 ? -1 : body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
	}

	public void setAnswer(boolean showAdvertise, int v, String dUrl) {
		JsonObject o = new JsonObject();
		o.addProperty("show_advertise", showAdvertise);
		o.addProperty("v", v);
		o.addProperty("d_url", dUrl);
		answer = o.toString();
	}

	/** The query of the last request, e.g. "game_name=com.bomber.ninja". */
	public String lastQuery() {
		return lastQuery;
	}

	public VersionServer start() {
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** host:port, the value for the system property ninja.version.server. */
	public String address() {
		return "127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}
}
