package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The home grid's services, from stubs/data/home.json: each user's subscriptions (listed, added and
 * cancelled by the cloud sync), web apps bound per user, channel icons, the phone version for the
 * update check and the feedback box. The portal ties subscription calls to the signed-in session;
 * the stub has one session, whose user is "sessionUser".
 */
final class HomeRoutes {

	/** A 1x1 PNG served as a channel icon. */
	static final byte[] ICON = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

	private HomeRoutes() {
	}

	static void addTo(PortalServer server) {
		server.route("/api/ird/showUserScribes.jspx", (s, q, b) -> new JSONObject().put("result", 1)
				.put("scribeList", scribes(s)));
		server.route("/api/ird/addScribe.jspx", (s, q, b) -> addScribe(s, q));
		server.route("/api/ird/cancelScribe.jspx", (s, q, b) -> cancelScribe(s, q));
		server.route("/api/app/bindApp.jspx", (s, q, b) -> bind(s, q, true));
		server.route("/api/app/unBindApp.jspx", (s, q, b) -> bind(s, q, false));
		// The icon of a channel: its cover URL (parseNewsCovers reads iphcover), then the image.
		server.route("/rss/channelNewCover.jspx", (s, q, b) -> {
			String cover = s.data("home").getJSONObject("covers").optString(q.get("uuid"), null);
			return cover == null ? null : new JSONObject().put("chnlUuid", q.get("uuid")).put("iphcover", cover);
		});
		server.route("/rss/coverImage.jspx", (s, q, b) -> s.data("home").getJSONObject("covers")
				.has(q.get("uuid")) ? ICON : null);
		server.route("/api/app/showVersion.jspx", (s, q, b) -> s.data("home").getJSONObject("phoneVersion"));
		// A suggestion of at most 200 characters is kept; the answer is 1, or 0 for an empty one.
		server.route("/api/feed/feedback.jspx", (s, q, b) -> {
			String body = q.get("body");
			if (body == null || body.trim().isEmpty() || body.length() > 200) {
				return new JSONObject().put("result", 0);
			}
			s.data("home").getJSONArray("feedback").put(new JSONObject(q));
			return new JSONObject().put("result", 1);
		});
	}

	/** The signed-in user's subscriptions (a new user starts with none); 2 = not signed in. */
	private static JSONArray scribes(PortalServer s) throws Exception {
		JSONObject home = s.data("home");
		String user = home.optString("sessionUser");
		JSONObject all = home.getJSONObject("subscriptions");
		if (!all.has(user)) {
			all.put(user, new JSONArray());
		}
		return all.getJSONArray(user);
	}

	private static final String[] TYPES = { null, null, "newspaper", "video", "audio", "rss" };

	private static int typeOf(String name) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] != null && TYPES[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** RSS channels are named by uuid (kept as name), other resources by dxid (kept as pubdate). */
	private static int find(JSONArray list, int type, String key) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			if (item.optInt("scribeType") == type
					&& key.equals(type == 5 ? item.optString("name") : item.optString("pubdate"))) {
				return i;
			}
		}
		return -1;
	}

	/** 1 added, 3 already there, 0 a request it can't take. */
	private static JSONObject addScribe(PortalServer s, Map<String, String> q) throws Exception {
		int type = typeOf(q.get("type"));
		String key = type == 5 ? q.get("uuid") : q.get("dxid");
		if (type < 0 || key == null || key.isEmpty()) {
			return new JSONObject().put("result", 0);
		}
		JSONArray list = scribes(s);
		if (find(list, type, key) >= 0) {
			return new JSONObject().put("result", 3);
		}
		JSONObject item = new JSONObject().put("id", "s" + System.nanoTime()).put("scribeType", type)
				.put("inserttime", System.currentTimeMillis()).put("cover", "");
		if (type == 5) {
			item.put("name", key).put("uuid", key).put("cataid", q.getOrDefault("cataid", ""));
		} else {
			item.put("name", key).put("pubdate", key).put("dxid", key);
		}
		list.put(item);
		return new JSONObject().put("result", 1);
	}

	private static JSONObject cancelScribe(PortalServer s, Map<String, String> q) throws Exception {
		int type = typeOf(q.get("type"));
		String key = type == 5 ? q.get("uuid") : q.get("dxid");
		JSONArray list = scribes(s);
		int index = type < 0 || key == null ? -1 : find(list, type, key);
		if (index < 0) {
			return new JSONObject().put("result", 0);
		}
		list.remove(index);
		return new JSONObject().put("result", 1);
	}

	/** The web apps a user has on the home grid, per school: appId added or removed. */
	private static JSONObject bind(PortalServer s, Map<String, String> q, boolean add) throws Exception {
		String user = q.get("username");
		String app = q.get("appId");
		if (user == null || user.isEmpty() || app == null || app.isEmpty()) {
			return new JSONObject().put("result", 0);
		}
		JSONObject bound = s.data("home").getJSONObject("boundApps");
		String key = q.get("schoolId") + "/" + user;
		JSONArray apps = bound.optJSONArray(key);
		if (apps == null) {
			apps = new JSONArray();
			bound.put(key, apps);
		}
		for (int i = 0; i < apps.length(); i++) {
			if (app.equals(apps.getString(i))) {
				if (add) {
					return new JSONObject().put("result", 3);
				}
				apps.remove(i);
				return new JSONObject().put("result", 1);
			}
		}
		if (!add) {
			return new JSONObject().put("result", 0);
		}
		apps.put(app);
		return new JSONObject().put("result", 1);
	}
}
