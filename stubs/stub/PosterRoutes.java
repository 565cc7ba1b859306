package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The best-library contest, from stubs/data/posters.json: the newest, the best praised, the
 * signed-in reader's own and the searched posters (paged), praise, deleting one's own poster,
 * the upload check and the multipart upload (the poster is stored with its file and answered
 * with its number), the contest's description and its winners.
 */
final class PosterRoutes {

	private PosterRoutes() {
	}

	static void addTo(PortalServer server) {
		server.route("/apis/activity/newPosters.jspx", (s, q, b) -> page(q, select(s, p -> p.optInt("isCheck") == 1,
				Comparator.comparingLong((JSONObject p) -> p.optLong("insertTime")).reversed())));
		server.route("/apis/activity/superPosters.jspx", (s, q, b) -> page(q, select(s, p -> p.optInt("isCheck") == 1,
				Comparator.comparingInt((JSONObject p) -> p.optInt("goodSize")).reversed())));
		server.route("/apis/activity/searchPosters.jspx", (s, q, b) -> {
			String sw = q.getOrDefault("sw", "").toLowerCase();
			return page(q, select(s, p -> p.optInt("isCheck") == 1 && (p.optString("content").toLowerCase().contains(sw)
					|| p.optString("displayName").toLowerCase().contains(sw) || p.optString("schoolName").toLowerCase().contains(sw)),
					Comparator.comparingLong((JSONObject p) -> p.optLong("insertTime")).reversed()));
		});
		server.route("/apis/activity/myPosters.jspx", (s, q, b) -> {
			String user = reader(s);
			return user == null ? error("请先登录") : page(q, select(s, p -> user.equals(p.optString("username")),
					Comparator.comparingLong((JSONObject p) -> p.optLong("insertTime")).reversed()));
		});
		server.route("/apis/activity/addGoodPoster.jspx", (s, q, b) -> {
			synchronized (s.data("posters")) {
				JSONObject poster = find(s, q.get("posterId"));
				if (poster == null) {
					return error("海报不存在");
				}
				// One praise a reader for each poster.
				String user = reader(s) == null ? "guest" : reader(s);
				JSONArray praisedBy = poster.optJSONArray("praisedBy");
				if (praisedBy == null) {
					poster.put("praisedBy", praisedBy = new JSONArray());
				}
				for (int i = 0; i < praisedBy.length(); i++) {
					if (user.equals(praisedBy.getString(i))) {
						return error("您已经赞过了");
					}
				}
				praisedBy.put(user);
				poster.put("goodSize", poster.optInt("goodSize") + 1);
				return PortalServer.ok("点赞成功");
			}
		});
		server.route("/apis/activity/delMyPoster.jspx", (s, q, b) -> {
			synchronized (s.data("posters")) {
				JSONObject poster = find(s, q.get("id"));
				String user = reader(s);
				if (poster == null || user == null || !user.equals(poster.optString("username"))) {
					return error("删除失败");
				}
				JSONArray posters = s.data("posters").getJSONArray("posters");
				for (int i = 0; i < posters.length(); i++) {
					if (posters.getJSONObject(i) == poster) {
						posters.remove(i);
					}
				}
				return PortalServer.ok("删除成功");
			}
		});
		server.route("/apis/activity/canUpload.jspx", (s, q, b) -> {
			if (reader(s) == null) {
				return error("请先登录");
			}
			long length = Long.parseLong(q.getOrDefault("fileLength", "0"));
			long max = s.data("posters").getLong("maxUploadLength");
			return PortalServer.ok(new JSONObject().put("can", length <= max ? 1 : 0)
					.put("info", length <= max ? "" : "图片不能超过" + (max >> 20) + "M"));
		});
		server.route("/apis/activity/uploadPoster.jspx", (s, q, b) -> upload(s, b));
		server.route("/apis/activity/describe.jspx", (s, q, b) -> PortalServer.ok(s.data("posters").getJSONObject("contest")));
		server.route("/apis/activity/rewards.jspx", (s, q, b) -> PortalServer.ok(new JSONObject().put("status", 2)
				.put("rewards", s.data("posters").getJSONArray("rewards"))));
	}

	private static JSONObject error(String message) throws Exception {
		return new JSONObject().put("result", 0).put("errorMsg", message);
	}

	/** The reader signed in last (see SchoolRoutes), or null. */
	private static String reader(PortalServer s) throws Exception {
		JSONObject session = s.data("school").optJSONObject("session");
		return session == null ? null : session.optString("username");
	}

	private static JSONObject find(PortalServer s, String id) throws Exception {
		JSONArray posters = s.data("posters").getJSONArray("posters");
		for (int i = 0; i < posters.length(); i++) {
			if (String.valueOf(posters.getJSONObject(i).optInt("id")).equals(id)) {
				return posters.getJSONObject(i);
			}
		}
		return null;
	}

	private static List<JSONObject> select(PortalServer s, Predicate<JSONObject> keep, Comparator<JSONObject> order)
			throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		synchronized (s.data("posters")) {
			JSONArray posters = s.data("posters").getJSONArray("posters");
			for (int i = 0; i < posters.length(); i++) {
				if (keep.test(posters.getJSONObject(i))) {
					found.add(posters.getJSONObject(i));
				}
			}
		}
		found.sort(order);
		return found;
	}

	/** One page ({"result":1,"msg":{list, page, pageSize, pageCount, allCount}}), as parseBestLibsList reads it. */
	private static JSONObject page(Map<String, String> q, List<JSONObject> found) throws Exception {
		int page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
		int size = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", "15")));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			list.put(found.get(i));
		}
		return PortalServer.ok(new JSONObject().put("list", list).put("page", page).put("pageSize", size)
				.put("pageCount", (found.size() + size - 1) / size).put("allCount", found.size()));
	}

	/** Stores the multipart form's poster (its file kept under uploads) and answers its number. */
	private static JSONObject upload(PortalServer s, String body) throws Exception {
		String user = reader(s);
		if (user == null) {
			return error("请先登录");
		}
		String type = PortalServer.EXCHANGE.get().getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		JSONObject poster = new JSONObject();
		int fileLength = 0;
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) {
				continue;
			}
			String field = part.substring(name + 6, part.indexOf('"', name + 6));
			String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			if (field.equals("file")) {
				// Only the byte count of the file part is kept, counted after the body was read as
				// UTF-8 text, and the image bytes themselves are dropped. The portal hands back an
				// image URL for the poster, but this stub stores no image to serve there.
				fileLength = value.getBytes(StandardCharsets.UTF_8).length;
			} else {
				poster.put(field, value);
			}
		}
		if (poster.optString("content").isEmpty() && fileLength == 0) {
			return error("图片文字请至少其一");
		}
		synchronized (s.data("posters")) {
			JSONObject data = s.data("posters");
			int id = data.getInt("nextId");
			String number = String.valueOf(data.getInt("nextNumber"));
			data.put("nextId", id + 1).put("nextNumber", data.getInt("nextNumber") + 1);
			String image = fileLength == 0 ? "" : "http://mc.m.portal.example/posters/" + id + "_{type}.jpg";
			JSONObject school = s.data("school").optJSONObject("session");
			// The school name is filled in only for school 653, taken from the signed-in session's
			// schoolId. A poster from any other school gets an empty name here.
			poster.put("id", id).put("username", user).put("goodSize", 0).put("image", image)
					.put("insertTime", System.currentTimeMillis()).put("number", number)
					.put("schoolId", school.optInt("schoolId")).put("isCheck", 0).put("checkMsg", "")
					.put("orders", "").put("schoolName", school.optInt("schoolId") == 653 ? "Xiamen City Library" : "");
			data.getJSONArray("posters").put(poster);
			data.getJSONArray("uploads").put(new JSONObject().put("id", id).put("fileLength", fileLength));
			return PortalServer.ok(new JSONObject().put("number", number).put("image", image.replace("{type}", "big")));
		}
	}
}
