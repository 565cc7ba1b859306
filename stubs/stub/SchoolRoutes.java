package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.Map;

/**
 * The portal's school data, the web apps bound to a school and the readers' accounts, from
 * stubs/data/school.json: login (through the school's redirect), registration, email and account
 * edits, and the borrowing links of the reader signed in. Passwords are checked against the
 * stored accounts; the reader last signed in is the session that the account endpoints act on.
 */
final class SchoolRoutes {

	private static final String LOGIN_PATH = "/api/phone/opacLogin.jspx";

	private SchoolRoutes() {
	}

	static void addTo(PortalServer server) {
		// The school list's version alone (vsAll=true), or the areas and the show tree.
		server.route("/apis/unit/appSchools.jspx", (s, q, b) -> "true".equals(q.get("vsAll"))
				? PortalServer.ok(new JSONObject().put("version", s.data("school").getString("version")))
				: PortalServer.ok(new JSONObject().put("areaList", s.data("school").getJSONArray("areaList"))
						.put("showList", s.data("school").getJSONArray("showList"))));
		server.route("/api/app/boundApps.jspx", SchoolRoutes::boundApps);
		// http://<domain>/<schoolId>?xc=4&backurl=<login url>: selects the school and follows the back url.
		try {
			addSchoolRedirects(server, server.data("school").getJSONArray("showList"));
		} catch (Exception e) {
			throw new IllegalStateException("stubs/data/school.json", e);
		}
		server.route(LOGIN_PATH, (s, q, b) -> login(s, q));
		server.route("/api/phone/opacRegist.jspx", SchoolRoutes::register);
		server.route("/api/user/prefectEmail.jspx", SchoolRoutes::completeEmail);
		server.route("/api/user/editUserInfo.jspx", SchoolRoutes::editUser);
		server.route("/api/opac/showOpacLink.jspx", SchoolRoutes::opacLinks);
	}

	private static void addSchoolRedirects(PortalServer server, JSONArray shows) throws Exception {
		for (int i = 0; i < shows.length(); i++) {
			JSONObject show = shows.getJSONObject(i);
			if (show.has("list")) {
				addSchoolRedirects(server, show.getJSONArray("list"));
			} else if (show.has("school")) {
				int schoolId = show.getJSONObject("school").getInt("schoolId");
				server.route("/" + schoolId, (s, q, b) -> {
					URI back = new URI(q.getOrDefault("backurl", ""));
					if (!LOGIN_PATH.equals(back.getPath())) {
						return null;
					}
					Map<String, String> query = PortalServer.parseQuery(back.getRawQuery());
					return String.valueOf(schoolId).equals(query.get("schoolid")) ? login(s, query) : null;
				});
			}
		}
	}

	/**
	 * The web apps of the home grid, as one group that JsonResponseParser.parseAppList reads: those
	 * the school binds for everyone, then those this user bound (bindApp) that the content center
	 * offers.
	 */
	private static Object boundApps(PortalServer s, Map<String, String> q, String body) throws Exception {
		JSONArray apps = new JSONArray();
		JSONArray school = s.data("school").getJSONObject("boundApps").optJSONArray(q.getOrDefault("schoolId", ""));
		java.util.Set<String> ids = new java.util.HashSet<String>();
		for (int i = 0; school != null && i < school.length(); i++) {
			apps.put(school.getJSONObject(i));
			ids.add(school.getJSONObject(i).getString("appid"));
		}
		JSONArray own = s.data("home").getJSONObject("boundApps").optJSONArray(q.get("schoolId") + "/" + q.get("username"));
		for (int i = 0; own != null && i < own.length(); i++) {
			JSONObject app = ContentRoutes.app(s, own.getString(i));
			if (app != null && ids.add(own.getString(i))) {
				apps.put(app);
			}
		}
		return PortalServer.ok(new JSONArray().put(new JSONObject().put("apptype", 2).put("applist", apps)));
	}

	/** Checks the card number and password: result 1 (the reader), 2 (to register) or 0 with an error code. */
	private static JSONObject login(PortalServer s, Map<String, String> q) throws Exception {
		String username = q.getOrDefault("username", "");
		String password = q.getOrDefault("password", "");
		if (username.isEmpty()) {
			return error("001");
		}
		if (password.isEmpty()) {
			return error("002");
		}
		JSONObject user = findUser(s, q.get("schoolid"), username);
		if (user == null) {
			return error("003");
		}
		if (!user.getString("password").equals(password)) {
			return error("004");
		}
		if (user.optBoolean("pending")) {
			return error("005");
		}
		s.data("school").put("session", user);
		if (user.optLong("phone") <= 0) {
			return new JSONObject().put("result", 2).put("regCode", user.getString("regCode"));
		}
		return new JSONObject().put("result", 1).put("phone", user.getLong("phone"))
				.put("email", user.getString("email")).put("department", user.getString("department"))
				.put("displayname", user.getString("displayname"))
				.put("unableEditInfo", user.getJSONObject("editable"));
	}

	/** Registers the phone and email of a reader that the login answered with 2. */
	private static Object register(PortalServer s, Map<String, String> q, String body) throws Exception {
		String username = q.getOrDefault("userinfo.opacCode", "");
		String password = q.getOrDefault("userinfo.opacPin", "");
		String phone = q.getOrDefault("userinfo.phone", "");
		String email = q.getOrDefault("userinfo.email", "");
		if (!q.containsKey("regCode") || !q.containsKey("schoolid")) {
			return error("001");
		}
		if (username.isEmpty()) {
			return error("002");
		}
		if (password.isEmpty()) {
			return error("003");
		}
		JSONObject user = findUser(s, q.get("schoolid"), username);
		if (user == null || !user.getString("password").equals(password)
				|| !user.optString("regCode").equals(q.get("regCode"))) {
			return error("004");
		}
		if (phone.isEmpty()) {
			return error("005");
		}
		if (!phone.matches("1\\d{10}")) {
			return error("006");
		}
		JSONArray users = s.data("school").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (String.valueOf(users.getJSONObject(i).optLong("phone")).equals(phone)) {
				return error("007");
			}
		}
		String emailError = checkEmail(email);
		if (emailError != null) {
			return error(emailError);
		}
		user.put("phone", Long.parseLong(phone)).put("email", email);
		return new JSONObject().put("result", 1);
	}

	/** Sets the email of the reader signed in. */
	private static Object completeEmail(PortalServer s, Map<String, String> q, String body) throws Exception {
		JSONObject user = s.data("school").optJSONObject("session");
		if (user == null) {
			return error("001");
		}
		String email = q.getOrDefault("email", "");
		String emailError = checkEmail(email);
		if (emailError != null) {
			return error(emailError);
		}
		user.put("email", email);
		return new JSONObject().put("result", 1);
	}

	/** Changes the editable fields of the reader signed in; the others stay. */
	private static Object editUser(PortalServer s, Map<String, String> q, String body) throws Exception {
		JSONObject user = s.data("school").optJSONObject("session");
		if (user == null) {
			return new JSONObject().put("result", 0).put("msg", "not logged in");
		}
		String phone = q.getOrDefault("userinfo.phone", "");
		String email = q.getOrDefault("userinfo.email", "");
		if (!phone.matches("1\\d{10}") || checkEmail(email) != null) {
			return new JSONObject().put("result", 0).put("msg", "invalid phone or email");
		}
		JSONObject editable = user.getJSONObject("editable");
		if (editable.optInt("phone") == 1) {
			user.put("phone", Long.parseLong(phone));
		}
		if (editable.optInt("email") == 1) {
			user.put("email", email);
		}
		for (String field : new String[] { "displayname", "department" }) {
			if (editable.optInt(field) == 1) {
				user.put(field, q.getOrDefault("userinfo." + field, ""));
			}
		}
		return new JSONObject().put("result", 1).put("msg", "saved");
	}

	/** The borrowing pages of the signed-in reader's school. */
	private static Object opacLinks(PortalServer s, Map<String, String> q, String body) throws Exception {
		JSONObject user = s.data("school").optJSONObject("session");
		if (user == null) {
			return new JSONObject().put("result", 0).put("opacUrl", new JSONArray());
		}
		JSONArray links = s.data("school").getJSONObject("opacLinks").optJSONArray(String.valueOf(user.getInt("schoolId")));
		return new JSONObject().put("result", 1).put("opacUrl", links == null ? new JSONArray() : links);
	}

	private static JSONObject findUser(PortalServer s, String schoolId, String username) throws Exception {
		JSONArray users = s.data("school").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			if (String.valueOf(user.getInt("schoolId")).equals(schoolId) && user.getString("username").equals(username)) {
				return user;
			}
		}
		return null;
	}

	private static String checkEmail(String email) {
		if (email.isEmpty()) {
			return "008";
		}
		return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null : "009";
	}

	private static JSONObject error(String code) throws Exception {
		return new JSONObject().put("result", 0).put("errorCode", code);
	}
}
