package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;

/**
 * The content center's resources from stubs/data/content.json: the resource categories (the root
 * list), each category's RSS channels or web apps, paged by page with resourcePageSize a page, and
 * the channels' and apps' logos; the newspapers (all, hot, by area, and the areas), paged by cpage
 * and pagesHelper.pageSize.
 */
final class ContentRoutes {

	/** A 2x2 green PNG, the picture every logo URL answers with. */
	private static final byte[] LOGO = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGNQWOAARAwQCgAbjgQBYGw5mAAAAABJRU5ErkJggg==");

	private static final String LIST = "http://mc.m.portal.example/api/app/resouceList.jspx?cataId=%s&page=p_a_g_e";

	private ContentRoutes() {
	}

	static void addTo(PortalServer server) {
		// The root: one page of the categories, each with the paged URL of its own list.
		server.route("/api/app/resouceCatas.jspx", (s, q, b) -> {
			JSONArray catas = s.data("content").getJSONArray("resourceCatas");
			JSONArray rows = new JSONArray();
			for (int i = 0; i < catas.length(); i++) {
				JSONObject cata = catas.getJSONObject(i);
				rows.put(new JSONObject().put("isCata", 1).put("cataid", cata.getString("cataid"))
						.put("cataName", cata.getString("cataName")).put("intro", cata.getString("intro"))
						.put("resourceType", cata.getString("resourceType")).put("sorder", cata.getInt("sorder"))
						.put("inserttime", cata.getInt("inserttime"))
						.put("childUrl", String.format(LIST, cata.getString("cataid"))));
			}
			return page(s, rows, q);
		});
		// A category's channels (resourceType 5) or web apps (15), one page.
		server.route("/api/app/resouceList.jspx", (s, q, b) -> {
			JSONObject cata = cata(s, q.get("cataId"));
			if (cata == null) {
				return null;
			}
			JSONArray rows = new JSONArray();
			JSONArray channels = cata.optJSONArray("channels");
			for (int i = 0; channels != null && i < channels.length(); i++) {
				JSONObject channel = channels.getJSONObject(i);
				rows.put(new JSONObject(channel.toString()).put("isCata", 0).put("channel", channel.getString("uuid"))
						.put("sorder", i + 1));
			}
			JSONArray apps = cata.optJSONArray("apps");
			for (int i = 0; apps != null && i < apps.length(); i++) {
				rows.put(new JSONObject(apps.getJSONObject(i).toString()).put("isCata", 0));
			}
			return page(s, rows, q);
		});
		// Newspapers: all of them, or only the hot ones (hot=true), or those of one area.
		server.route("/api/ird/showAllNP.jspx", (s, q, b) -> newspapers(s, q, "true".equals(q.get("hot")) ? "hot" : null, 1));
		server.route("/api/ird/showNpsByArea.jspx", (s, q, b) -> newspapers(s, q, "areaid",
				Integer.parseInt(q.get("areaid"))));
		server.route("/api/ird/showNpArea.jspx", (s, q, b) -> s.data("content").getJSONArray("npAreas"));
		// Every logo path the data names.
		try {
			JSONArray catas = server.data("content").getJSONArray("resourceCatas");
			for (int i = 0; i < catas.length(); i++) {
				JSONArray channels = catas.getJSONObject(i).optJSONArray("channels");
				for (int j = 0; channels != null && j < channels.length(); j++) {
					server.route(channels.getJSONObject(j).getString("imgUrl"), (s, q, b) -> LOGO);
				}
				JSONArray apps = catas.getJSONObject(i).optJSONArray("apps");
				for (int j = 0; apps != null && j < apps.length(); j++) {
					server.route(new java.net.URL(apps.getJSONObject(j).getString("androidphonelogo")).getPath(),
							(s, q, b) -> LOGO);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The web app of that id among the categories' apps, or null. */
	static JSONObject app(PortalServer s, String id) throws Exception {
		return find(s, "apps", "appid", id);
	}

	/** The RSS channel of that uuid among the categories' channels, or null. */
	static JSONObject channel(PortalServer s, String uuid) throws Exception {
		return find(s, "channels", "uuid", uuid);
	}

	private static JSONObject find(PortalServer s, String list, String key, String id) throws Exception {
		JSONArray catas = s.data("content").getJSONArray("resourceCatas");
		for (int i = 0; i < catas.length(); i++) {
			JSONArray items = catas.getJSONObject(i).optJSONArray(list);
			for (int j = 0; items != null && j < items.length(); j++) {
				if (items.getJSONObject(j).getString(key).equals(id)) {
					return items.getJSONObject(j);
				}
			}
		}
		return null;
	}

	private static JSONObject cata(PortalServer s, String id) throws Exception {
		JSONArray catas = s.data("content").getJSONArray("resourceCatas");
		for (int i = 0; i < catas.length(); i++) {
			if (catas.getJSONObject(i).getString("cataid").equals(id)) {
				return catas.getJSONObject(i);
			}
		}
		return null;
	}

	/** One page of the newspapers whose field (if any) is the value, as parseNpChannelList reads them. */
	private static JSONObject newspapers(PortalServer s, Map<String, String> q, String field, int value)
			throws Exception {
		JSONArray all = s.data("content").getJSONArray("newspapers");
		JSONArray rows = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (field == null || all.getJSONObject(i).getInt(field) == value) {
				rows.put(all.getJSONObject(i));
			}
		}
		int size = Integer.parseInt(q.getOrDefault("pagesHelper.pageSize", "24"));
		int cpage = Integer.parseInt(q.getOrDefault("cpage", "1"));
		JSONArray out = new JSONArray();
		for (int i = (cpage - 1) * size; i >= 0 && i < rows.length() && i < cpage * size; i++) {
			out.put(rows.get(i));
		}
		return new JSONObject().put("npList", out).put("pageInfo", new JSONObject().put("count", rows.length())
				.put("cpage", cpage).put("pages", (rows.length() + size - 1) / size));
	}

	/** The rows of one page (page, from 1) as parseResourceList reads them, with totalPage. */
	private static JSONObject page(PortalServer s, JSONArray rows, Map<String, String> q) throws Exception {
		int size = s.data("content").getInt("resourcePageSize");
		int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < rows.length() && i < page * size; i++) {
			out.put(rows.get(i));
		}
		return new JSONObject().put("totalPage", (rows.length() + size - 1) / size).put("channelList", out);
	}
}
