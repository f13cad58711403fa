/*
 * Stand-in for the game's stats server api.example, which can't be had here: a small server on the
 * JDK's own HTTP server, on 127.0.0.1. The app reaches it unchanged through the JVM's standard proxy
 * settings (http.proxyHost 127.0.0.1, http.proxyPort = getPort()). /user/checkIn gives one uid per
 * device mac and answers the sp_id it was started with and payment_id 1 (MM); /user/checkOut and
 * /po/addPO answer status 1. Each request is printed on one line and kept in requests.
 */
package example.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsServer {

	/** Each request as "path param". */
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final Map<String, Integer> uids = new HashMap<String, Integer>();
	private final HttpServer server;
	private final int spId;

	public StatsServer(int spId) throws IOException {
		this.spId = spId;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		for (String path : new String[] { "/user/checkIn", "/user/checkOut", "/po/addPO" }) {
			server.createContext(path, this::handle);
		}
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String param = URLDecoder.decode(form.substring(form.indexOf('=') + 1), StandardCharsets.UTF_8);
		String line = path + " " + param;
		System.out.println("api.example " + line);
		requests.add(line);
		String answer = "{\"status\":1}";
		if (path.equals("/user/checkIn")) {
			try {
				answer = "{\"status\":1,\"uid\":" + uid(new JSONObject(param).getString("mac"))
						+ ",\"payment\":{\"sp_id\":" + spId + ",\"payment_id\":1}}";
			} catch (JSONException e) {
				answer = "{\"status\":0}";
			}
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized int uid(String mac) {
		Integer uid = uids.get(mac);
		if (uid == null) {
			uid = 1000 + uids.size() + 1;
			uids.put(mac, uid);
		}
		return uid;
	}
}
