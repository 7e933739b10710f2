// Stand-in for the DSP ad server: answers DSPAPI's POST /ad/request with an ad whose image and target it serves itself, and serves the close-button image, on 127.0.0.1 (free port).
package com.brarotra.launcher;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class AdServer {
	/** Paths as in assets/dsp_sdk_config.xml (RequestUrl, closeBtnUrl). */
	public static final String REQUEST = "/ad/request", CLOSE = "/ad/close.png", IMAGE = "/ad/img.png", TARGET = "/ad/target";

	private final HttpServer server;
	private volatile String lastRequest;

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		byte[] image = png(320, 480, Color.ORANGE, null), close = png(40, 40, Color.DARK_GRAY, Color.WHITE);
		server.createContext(REQUEST, ex -> {
			lastRequest = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JsonObject req = JsonParser.parseString(lastRequest).getAsJsonObject(), imp = req.getAsJsonObject("imp");
			JsonObject res = new JsonObject();
			res.addProperty("id", Long.toHexString(System.nanoTime()));
			res.addProperty("impid", imp.get("id").getAsString());
			res.addProperty("requestid", req.get("id").getAsString());
			res.addProperty("img", rootUrl() + IMAGE);
			res.addProperty("targeturl", rootUrl() + TARGET);
			res.addProperty("w", imp.get("w").getAsString());
			res.addProperty("h", imp.get("h").getAsString());
			send(ex, "application/json", res.toString().getBytes(StandardCharsets.UTF_8));
		});
		server.createContext(IMAGE, ex -> send(ex, "image/png", image));
		server.createContext(CLOSE, ex -> send(ex, "image/png", close));
		server.createContext(TARGET, ex -> send(ex, "text/html", "<html><body>Stand-in ad target</body></html>".getBytes(StandardCharsets.UTF_8)));
	}

	/** A w x h PNG of one colour, with a cross in the second colour if given. */
	private static byte[] png(int w, int h, Color fill, Color cross) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(fill);
		g.fillRect(0, 0, w, h);
		if (cross != null) {
			g.setColor(cross);
			g.drawLine(8, 8, w - 9, h - 9);
			g.drawLine(w - 9, 8, 8, h - 9);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** The JSON body of the last ad request (app, device, imp), or null. */
	public String lastRequest() {
		return lastRequest;
	}

	public AdServer start() {
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:port, the value for the system property ninja.ad.rootUrl. */
	public String rootUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
	}
}
