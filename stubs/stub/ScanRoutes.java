package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ISBN book search, the push client registry and the usage log, from stubs/data/scan.json.
 * A search finds the book by its ISBN (with the holdings link), else the holdings link alone,
 * else an answer with no book and no links; push clients are added and cancelled by their
 * channel and user (cancelling one that is gone is no error); each usage event is kept with its values.
 */
final class ScanRoutes {

	private ScanRoutes() {
	}

	static void addTo(PortalServer server) {
		// The ISBN search (terminal=ipad) shares its path with the catalogue search, which answers the rest.
		PortalServer.Route catalogue = server.route("/search");
		server.route("/search", (s, q, b) -> "ipad".equals(q.get("terminal")) ? search(s.data("scan"), q.get("sw"))
				: catalogue == null ? null : catalogue.answer(s, q, b));
		server.route("/apis/push/addClient.jspx", (s, q, b) -> {
			JSONArray clients = s.data("scan").getJSONArray("pushClients");
			synchronized (clients) {
				if (find(clients, q) < 0) {
					clients.put(new JSONObject().put("bdChannelId", q.get("bdChannelId"))
							.put("bdUserId", q.get("bdUserId")).put("productId", q.get("productId"))
							.put("clientType", q.get("clientType")));
				}
			}
			return new JSONObject().put("result", 1);
		});
		server.route("/apis/push/cancelClient.jspx", (s, q, b) -> {
			JSONArray clients = s.data("scan").getJSONArray("pushClients");
			synchronized (clients) {
				int at = find(clients, q);
				if (at >= 0) {
					clients.remove(at);
				}
			}
			return new JSONObject().put("result", 1);
		});
		server.route("/tong.jsp", (s, q, b) -> {
			JSONArray log = s.data("scan").getJSONArray("usageLog");
			synchronized (log) {
				log.put(new JSONObject(q));
			}
			return "ok";
		});
	}

	private static int find(JSONArray clients, java.util.Map<String, String> q) throws Exception {
		for (int i = 0; i < clients.length(); i++) {
			JSONObject client = clients.getJSONObject(i);
			if (client.optString("bdChannelId").equals(q.get("bdChannelId"))
					&& client.optString("bdUserId").equals(q.get("bdUserId"))) {
				return i;
			}
		}
		return -1;
	}

	/** The search answer as JsonResponseParser.parseBookSearch reads it: "bookinfo" is a JSON array in a string. */
	private static JSONObject search(JSONObject data, String sw) throws Exception {
		String isbn = sw == null ? "" : sw.replace("-", "").trim();
		JSONObject answer = new JSONObject().put("gcurl", "").put("errorurl", "").put("bookinfo", "[]");
		JSONArray books = data.getJSONArray("books");
		for (int i = 0; i < books.length(); i++) {
			JSONObject book = books.getJSONObject(i);
			if (book.getString("isbn").equals(isbn)) {
				return answer.put("gcurl", book.getString("gcurl")).put("readurl", book.getString("readurl"))
						.put("bookinfo", new JSONArray().put(book).toString());
			}
		}
		JSONArray holdings = data.getJSONArray("holdings");
		for (int i = 0; i < holdings.length(); i++) {
			if (holdings.getJSONObject(i).getString("isbn").equals(isbn)) {
				return answer.put("gcurl", holdings.getJSONObject(i).getString("gcurl"));
			}
		}
		return answer;
	}
}
