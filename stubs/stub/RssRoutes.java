package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Map;

/**
 * The RSS channels and newspapers with their items, and the items' articles and images, from
 * stubs/data/rss.json: a channel's items (channelUrl) and a newspaper's pages (searchNewspapersUrl)
 * paged by cpage and pageSize, one item's article (itemUrl), and each item's picture.
 */
final class RssRoutes {

	/** A 2x2 orange PNG, the picture every item's image URL answers with. */
	private static final byte[] IMAGE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP438AARAwQCgAt7gX9iz9uhAAAAABJRU5ErkJggg==");

	private RssRoutes() {
	}

	static void addTo(PortalServer server) {
		server.route("/rss/channel.jspx", (s, q, b) -> page(find(s, "channels", "uuid", q.get("uuid")), q));
		server.route("/views/specific/mobilejson/searchlastnps.jsp",
				(s, q, b) -> page(find(s, "newspapers", "newid", q.get("newid")), q));
		server.route("/rss/item.jspx", (s, q, b) -> item(s, q.get("id")));
		// Each item's picture, at the address its cover and article name.
		try {
			for (String list : new String[] { "channels", "newspapers" }) {
				JSONArray all = server.data("rss").getJSONArray(list);
				for (int i = 0; i < all.length(); i++) {
					JSONArray items = all.getJSONObject(i).getJSONArray("items");
					for (int j = 0; j < items.length(); j++) {
						server.route("/rss/images/" + items.getJSONObject(j).getString("id") + ".png", (s, q, b) -> IMAGE);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The channel (or newspaper) whose key field is the given id, or null. */
	private static JSONObject find(PortalServer s, String list, String key, String id) throws Exception {
		JSONArray all = s.data("rss").getJSONArray(list);
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString(key).equals(id)) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	/** One page of a channel's items, without their article text, with the page counts. */
	private static JSONObject page(JSONObject channel, Map<String, String> q) throws Exception {
		if (channel == null) {
			return null;
		}
		JSONArray items = channel.getJSONArray("items");
		int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : 20;
		int cpage = q.containsKey("cpage") ? Integer.parseInt(q.get("cpage")) : 1;
		JSONArray out = new JSONArray();
		for (int i = (cpage - 1) * size; i >= 0 && i < items.length() && i < cpage * size; i++) {
			JSONObject item = new JSONObject(items.getJSONObject(i).toString());
			item.remove("article");
			out.put(item);
		}
		return new JSONObject()
				.put("pageInfo", new JSONObject().put("count", items.length()).put("cpage", cpage)
						.put("totalPage", (items.length() + size - 1) / size))
				.put("channel", new JSONObject().put("title", channel.getString("title")).put("items", out));
	}

	/** The item with that id, article included, from any channel or newspaper, or null. */
	private static JSONObject item(PortalServer s, String id) throws Exception {
		for (String list : new String[] { "channels", "newspapers" }) {
			JSONArray all = s.data("rss").getJSONArray(list);
			for (int i = 0; i < all.length(); i++) {
				JSONArray items = all.getJSONObject(i).getJSONArray("items");
				for (int j = 0; j < items.length(); j++) {
					if (items.getJSONObject(j).getString("id").equals(id)) {
						return items.getJSONObject(j);
					}
				}
			}
		}
		return null;
	}
}
