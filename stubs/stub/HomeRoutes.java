package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The home grid's services, from stubs/data/home.json: each user's subscriptions (listed, added and
 * cancelled by the cloud sync), web apps bound per user, channel icons, the phone version for the
 * update check and the feedback box. The portal ties subscription calls to the signed-in session:
 * the reader last logged in (SchoolRoutes' session); without one they answer "not signed in".
 */
final class HomeRoutes {

	/** A 1x1 PNG served as a channel icon. */
	static final byte[] ICON = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

	private HomeRoutes() {
	}

	static void addTo(PortalServer server) {
		server.route("/api/ird/showUserScribes.jspx", (s, q, b) -> scribes(s) == null
				? new JSONObject().put("result", 2) : new JSONObject().put("result", 1).put("scribeList", scribes(s)));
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

	/** The signed-in user's subscriptions (a new user starts with none), or null when no one is. */
	private static JSONArray scribes(PortalServer s) throws Exception {
		JSONObject session = s.data("school").optJSONObject("session");
		if (session == null) {
			return null;
		}
		String user = session.getString("username");
		JSONObject all = s.data("home").getJSONObject("subscriptions");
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

	/**
	 * The title (kept as cover) of a resource of the stub's catalogues: RSS channels by uuid,
	 * newspapers, videos and audio by dxid; null for one they don't hold.
	 */
	private static String title(PortalServer s, int type, String key) throws Exception {
		if (type == 5) {
			JSONObject channel = ContentRoutes.channel(s, key);
			return channel == null ? null : channel.getString("cataName");
		}
		if (type == 2) {
			JSONArray papers = s.data("content").getJSONArray("newspapers");
			for (int i = 0; i < papers.length(); i++) {
				if (key.equals(papers.getJSONObject(i).getString("dxid"))) {
					return papers.getJSONObject(i).getString("npName");
				}
			}
			return null;
		}
		JSONObject series = s.data("media").getJSONObject("series").optJSONObject(key);
		return series == null ? null : series.getString("title");
	}

	/** 1 added, 3 already there, 2 not signed in, 0 a request it can't take (an id it doesn't hold). */
	private static JSONObject addScribe(PortalServer s, Map<String, String> q) throws Exception {
		int type = typeOf(q.get("type"));
		String key = type == 5 ? q.get("uuid") : q.get("dxid");
		String title = type < 0 || key == null ? null : title(s, type, key);
		if (title == null) {
			return new JSONObject().put("result", 0);
		}
		JSONArray list = scribes(s);
		if (list == null) {
			return new JSONObject().put("result", 2);
		}
		if (find(list, type, key) >= 0) {
			return new JSONObject().put("result", 3);
		}
		JSONObject item = new JSONObject().put("id", "s" + System.nanoTime()).put("scribeType", type)
				.put("inserttime", System.currentTimeMillis()).put("cover", title);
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
		if (list == null) {
			return new JSONObject().put("result", 2);
		}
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
