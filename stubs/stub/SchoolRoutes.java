package stub;

import org.json.JSONObject;

/** The portal's school data and the web apps bound to a school, from stubs/data/school.json. */
final class SchoolRoutes {

	private SchoolRoutes() {
	}

	static void addTo(PortalServer server) {
		// The school list's version alone (vsAll=true), or the areas and the show tree.
		server.route("/apis/unit/appSchools.jspx", (s, q, b) -> "true".equals(q.get("vsAll"))
				? PortalServer.ok(new JSONObject().put("version", s.data("school").getString("version")))
				: PortalServer.ok(new JSONObject().put("areaList", s.data("school").getJSONArray("areaList"))
						.put("showList", s.data("school").getJSONArray("showList"))));
		// App groups as JsonResponseParser.parseAppList reads them.
		server.route("/api/app/boundApps.jspx", (s, q, b) -> PortalServer.ok(s.data("school").getJSONArray("boundApps")));
	}
}
