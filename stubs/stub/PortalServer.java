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
import java.util.concurrent.Executors;

/**
 * Stand-in for the portal's HTTP/JSON services, which can't be had here. It listens on this
 * machine at the ports the app's URLs name (stubs/hosts maps their *.example hosts here) and
 * answers each endpoint from its own data, the files in stubs/data (one per area, loaded once and
 * kept in memory, so what is posted changes them), in the shapes the app's parsers read. Every
 * request it receives is kept in {@link #requests}. Each area's endpoints are added by its own
 * routes class, listed in {@link #addRoutes}.
 */
public final class PortalServer {

	/** Answers one request; returns the body (JSON, text or bytes) or null for 404. */
	public interface Route {
		Object answer(PortalServer server, Map<String, String> query, String body) throws Exception;
	}

	/** An answer with its own status and headers (e.g. 401 with WWW-Authenticate, or a content type). */
	public static final class Reply {
		final int status;
		final Map<String, String> headers = new LinkedHashMap<String, String>();
		final Object body;

		public Reply(int status, Object body) {
			this.status = status;
			this.body = body;
		}

		public Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	/** The request being answered, for routes that read its headers (Host, Authorization). */
	public static final ThreadLocal<HttpExchange> EXCHANGE = new ThreadLocal<HttpExchange>();

	private static PortalServer running;
	private static final int[] PORTS = { 80, 8181, 8088 };

	private final File dataDir;
	private final Map<String, JSONObject> data = new HashMap<String, JSONObject>();
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();

	/** Starts the server once per JVM and returns it. */
	public static synchronized PortalServer start() throws Exception {
		if (running == null) {
			running = new PortalServer(new File(System.getProperty("portal.data", "stubs/data")));
		}
		return running;
	}

	private PortalServer(File dataDir) throws Exception {
		this.dataDir = dataDir;
		addRoutes();
		for (int port : PORTS) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", this::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
			servers.add(server);
		}
	}

	private void addRoutes() {
		SchoolRoutes.addTo(this);
		ContentRoutes.addTo(this);
		RssRoutes.addTo(this);
		BookRoutes.addTo(this);
		MediaRoutes.addTo(this);
		HomeRoutes.addTo(this);
		ScholarshipRoutes.addTo(this);
		ScanRoutes.addTo(this);
		PosterRoutes.addTo(this);
		WeiboRoutes.addTo(this);
	}

	/** The answer to one path so far, or null (for a route that serves some requests of a shared path). */
	public Route route(String path) {
		return routes.get(path);
	}

	/** Adds the answer to one path (any host, any port). */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The data of one area, stubs/data/NAME.json, read on first use. */
	public synchronized JSONObject data(String name) throws Exception {
		JSONObject area = data.get(name);
		if (area == null) {
			File file = new File(dataDir, name + ".json");
			area = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			data.put(name, area);
		}
		return area;
	}

	/** The portal's usual answer: {"result":1,"msg":...}. */
	public static JSONObject ok(Object msg) throws Exception {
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
			// A path of its own, else the route of its folder ("/pdz/" serves every file in it).
			Route route = routes.containsKey(path) ? routes.get(path) : routes.get(path.substring(0, path.lastIndexOf('/') + 1));
			EXCHANGE.set(exchange);
			Object answer = route == null ? null : route.answer(this, query, body);
			if (answer instanceof Reply) {
				status = ((Reply) answer).status;
				for (Map.Entry<String, String> header : ((Reply) answer).headers.entrySet()) {
					if (header.getKey().equals("Content-Type")) {
						type = header.getValue();
					} else {
						exchange.getResponseHeaders().set(header.getKey(), header.getValue());
					}
				}
				answer = ((Reply) answer).body == null ? new byte[0] : ((Reply) answer).body;
			}
			if (answer == null) {
				status = 404;
				out = new byte[0];
			} else if (answer instanceof byte[]) {
				out = (byte[]) answer;
				type = type.startsWith("application/json") ? "application/octet-stream" : type;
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
