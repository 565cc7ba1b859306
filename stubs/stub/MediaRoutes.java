package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The portal's video and audio: the episodes of a series (paged), the media files as small bytes,
 * the open course categories, courses (by category, recommended, searched) and micro-videos, all
 * paged, from stubs/data/media.json.
 */
final class MediaRoutes {

	private MediaRoutes() {
	}

	static void addTo(PortalServer server) {
		// The episodes of a series, a page at a time: {"title","pageInfo":{count,cpage,pages},"list"}.
		server.route("/api/ird/showAudio.jspx", (s, q, b) -> episodes(s, q.get("audioDxid"),
				intOf(q.get("cpage"), 1), intOf(q.get("pagesHelper.pageSize"), 20)));
		server.route("/api/ird/showVideo.jspx", (s, q, b) -> episodes(s, q.get("videoDxid"), 1, Integer.MAX_VALUE));
		// The audio and video catalogues, and the series of a catalogue a page at a time.
		server.route("/api/ird/showAudioCata.jspx", (s, q, b) -> s.data("media").getJSONArray("audioCatas"));
		server.route("/api/ird/showVideoCata.jspx", (s, q, b) -> s.data("media").getJSONArray("videoCatas"));
		server.route("/api/ird/showAudioList.jspx", (s, q, b) -> seriesList(s, q, "audio", "audioList", "audioName"));
		server.route("/api/ird/showVideoList.jspx", (s, q, b) -> seriesList(s, q, "video", "videoList", "videoName"));
		// Each media file by its name under /media/.
		JSONObject files;
		try {
			files = server.data("media").getJSONObject("files");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		for (Iterator<String> names = files.keys(); names.hasNext();) {
			final String name = names.next();
			// Each media file is answered with only the UTF-8 bytes of its text in media.json,
			// sent as application/octet-stream, rather than real audio or video.
			server.route("/media/" + name, (s, q, b) -> s.data("media").getJSONObject("files")
					.getString(name).getBytes(StandardCharsets.UTF_8));
		}
		server.route("/apis/video/videoCatas.jspx", (s, q, b) -> page(q, s.data("media").getJSONArray("categories")));
		server.route("/apis/video/videoRecoms.jspx", (s, q, b) -> page(q, courses(s, c -> c.optInt("recommend") == 1)));
		// An empty cataid lists every course.
		server.route("/apis/video/videos.jspx", (s, q, b) -> page(q, courses(s, c -> empty(q.get("cataid"))
				|| String.valueOf(c.optInt("cataId")).equals(q.get("cataid")))));
		server.route("/apis/video/searchVideos.jspx", (s, q, b) -> page(q, courses(s, c -> contains(c, q.get("sw"),
				"videoname", "keyword", "lecturer"))));
		server.route("/apis/microVideo/microVideos.jspx", (s, q, b) -> page(q,
				s.data("media").getJSONArray("microVideos"), "inserttime"));
		server.route("/apis/microVideo/microVideosByDownload.jspx", (s, q, b) -> page(q,
				s.data("media").getJSONArray("microVideos"), "downloadTimes"));
		server.route("/apis/microVideo/microVideosByScan.jspx", (s, q, b) -> page(q,
				s.data("media").getJSONArray("microVideos"), "playtimes"));
	}

	private interface Filter {
		boolean keep(JSONObject item);
	}

	private static Object episodes(PortalServer s, String id, int cpage, int pageSize) throws Exception {
		JSONObject series = id == null ? null : s.data("media").getJSONObject("series").optJSONObject(id);
		if (series == null) {
			return new JSONObject().put("result", 0).put("msg", "no such series");
		}
		JSONArray all = series.getJSONArray("episodes");
		JSONArray list = new JSONArray();
		int from = (cpage - 1) * pageSize;
		for (int i = Math.max(0, from); i < all.length() && i - from < pageSize; i++) {
			list.put(all.get(i));
		}
		int pages = (all.length() + pageSize - 1) / pageSize;
		return new JSONObject().put("title", series.getString("title"))
				.put("pageInfo", new JSONObject().put("count", all.length()).put("cpage", cpage).put("pages", pages))
				.put("list", list);
	}

	private static JSONObject seriesList(PortalServer s, Map<String, String> q, String kind, String listName,
			String nameField) throws Exception {
		JSONObject all = s.data("media").getJSONObject("series");
		List<String> ids = new ArrayList<String>();
		for (Iterator<String> keys = all.keys(); keys.hasNext();) {
			String id = keys.next();
			JSONObject series = all.getJSONObject(id);
			if (kind.equals(series.optString("kind")) && series.optString("cataid").equals(q.get("cataid"))) {
				ids.add(id);
			}
		}
		ids.sort(null);
		int cpage = intOf(q.get("cpage"), 1);
		int pageSize = intOf(q.get("pagesHelper.pageSize"), 20);
		JSONArray list = new JSONArray();
		for (int i = (cpage - 1) * pageSize; i >= 0 && i < ids.size() && list.length() < pageSize; i++) {
			JSONObject series = all.getJSONObject(ids.get(i));
			list.put(new JSONObject().put("dxid", ids.get(i)).put(nameField, series.getString("title"))
					.put("author", series.optString("author")));
		}
		int pages = (ids.size() + pageSize - 1) / pageSize;
		return new JSONObject().put("pageInfo", new JSONObject().put("count", ids.size()).put("cpage", cpage)
				.put("pages", pages).put("totalPage", pages)).put(listName, list);
	}

	private static JSONArray courses(PortalServer s, Filter filter) throws Exception {
		JSONArray all = s.data("media").getJSONArray("courses");
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (filter.keep(all.getJSONObject(i))) {
				out.put(all.get(i));
			}
		}
		return out;
	}

	private static JSONObject page(Map<String, String> q, JSONArray all) throws Exception {
		return page(q, all, null);
	}

	/** A page of items (sorted descending by a field when one is named), as the app's parsers read it. */
	private static JSONObject page(Map<String, String> q, JSONArray all, String sortDesc)
			throws Exception {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			items.add(all.getJSONObject(i));
		}
		if (sortDesc != null) {
			items.sort(Comparator.comparingLong((JSONObject o) -> o.optLong(sortDesc)).reversed());
		}
		int page = intOf(q.get("page"), 1);
		int pageSize = intOf(q.get("pageSize"), 20);
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * pageSize; i >= 0 && i < items.size() && list.length() < pageSize; i++) {
			list.put(items.get(i));
		}
		return PortalServer.ok(new JSONObject().put("allCount", items.size()).put("page", page)
				.put("pageSize", pageSize).put("pageCount", (items.size() + pageSize - 1) / pageSize)
				.put("list", list));
	}

	private static boolean contains(JSONObject item, String word, String... fields) {
		if (empty(word)) {
			return false;
		}
		for (String field : fields) {
			if (item.optString(field).toLowerCase(Locale.ROOT).contains(word.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static int intOf(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return dflt;
		}
	}
}
