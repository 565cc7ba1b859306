package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the portal's HTTP/JSON services, which can't be had here. It listens on this
 * machine at the ports the app's URLs name (stubs/hosts maps their *.example hosts here) and
 * answers each endpoint from its own data file, stubs/portal.json, in the shapes the app's parsers
 * read. Every request it receives is kept in {@link #requests}.
 */
public final class PortalServer {

	/** Answers one request; returns the body or null for 404. */
	interface Route {
		Object answer(PortalServer server, Map<String, String> query, String body) throws Exception;
	}

	private static PortalServer running;
	private static final int[] PORTS = { 80, 8181, 8088 };

	public final JSONObject data;
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	/** Starts the server once per JVM and returns it. */
	public static synchronized PortalServer start() throws Exception {
		if (running == null) {
			running = new PortalServer(new File(System.getProperty("portal.data", "stubs/portal.json")));
		}
		return running;
	}

	private PortalServer(File dataFile) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		addRoutes();
		for (int port : PORTS) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", this::handle);
			server.start();
			servers.add(server);
		}
	}

	private void addRoutes() {
		// School data: the version alone (vsAll=true) or the areas and the show tree.
		routes.put("/apis/unit/appSchools.jspx", (s, q, b) -> "true".equals(q.get("vsAll"))
				? ok(new JSONObject().put("version", s.data.getJSONObject("schools").getString("version")))
				: ok(new JSONObject().put("areaList", s.data.getJSONObject("schools").getJSONArray("areaList"))
						.put("showList", s.data.getJSONObject("schools").getJSONArray("showList"))));
		// The web apps bound to a school: app groups as JsonResponseParser.parseAppList reads them.
		routes.put("/api/app/boundApps.jspx", (s, q, b) -> ok(s.data.getJSONArray("boundApps")));
	}

	static JSONObject ok(Object msg) throws Exception {
		return new JSONObject().put("result", 1).put("msg", msg);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
				+ exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
		byte[] out;
		int status = 200;
		String type = "application/json; charset=utf-8";
		try {
			Route route = routes.get(path);
			Object answer = route == null ? null : route.answer(this, query, body);
			if (answer == null) {
				status = 404;
				out = new byte[0];
			} else if (answer instanceof byte[]) {
				out = (byte[]) answer;
				type = "application/octet-stream";
			} else {
				out = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (pair.isEmpty()) {
					continue;
				}
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) != -1) {
			bytes.write(chunk, 0, n);
		}
		return bytes.toByteArray();
	}
}
