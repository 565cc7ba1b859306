package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The microblog platforms' post services (sina's statuses/update, tencent's t/add): a post made
 * with an access token is kept in stubs/data/weibo.json under "shared" and answered with its id,
 * in each platform's shape; a post without a token is refused.
 */
final class WeiboRoutes {

	private WeiboRoutes() {
	}

	static void addTo(PortalServer server) {
		server.route("/2/statuses/update.json", (s, q, b) -> {
			int id = post(s, "sina", q);
			// Answers only the id and text, the id being the count of stored posts, unlike Sina
			// Weibo, which returns the whole new status with its own id.
			return id < 0 ? new PortalServer.Reply(401, new JSONObject().put("error", "invalid_access_token"))
					: new JSONObject().put("id", id).put("text", q.get("status"));
		});
		server.route("/api/t/add", (s, q, b) -> {
			int id = post(s, "tencent", q);
			return id < 0 ? new JSONObject().put("ret", 3).put("msg", "invalid token")
					: new JSONObject().put("ret", 0).put("data", new JSONObject().put("id", String.valueOf(id)));
		});
	}

	/** Stores the post and returns its number, or -1 without a token. */
	private static int post(PortalServer s, String platform, Map<String, String> q) throws Exception {
		if (q.getOrDefault("access_token", "").isEmpty()) {
			return -1;
		}
		synchronized (s.data("weibo")) {
			JSONArray shared = s.data("weibo").getJSONArray("shared");
			shared.put(new JSONObject().put("platform", platform).put("token", q.get("access_token"))
					.put("status", q.getOrDefault("status", "")).put("image", q.getOrDefault("url", "")));
			return shared.length();
		}
	}
}
