package stub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The weibo platforms' post services (stand-ins for the remote side of the sign-in services): each
 * post is kept in stubs/data/weibo.json's "posts" with the platform, the token and what was sent,
 * and answered with its number.
 */
final class WeiboRoutes {

	private WeiboRoutes() {
	}

	static void addTo(PortalServer server) {
		server.route("/2/statuses/update.json", (s, q, b) -> post(s, "sina", q));
		server.route("/api/t/add", (s, q, b) -> post(s, "tencent", q));
	}

	private static JSONObject post(PortalServer server, String platform, java.util.Map<String, String> q)
			throws Exception {
		JSONArray posts = server.data("weibo").getJSONArray("posts");
		synchronized (posts) {
			posts.put(new JSONObject(q).put("platform", platform));
			return new JSONObject().put("id", posts.length());
		}
	}
}
