/*
 * Registers the book routes on a PortalServer and builds every answer from its "books" data.
 * Catalogue routes pass through guarded, which compares the Authorization header with the Basic
 * value made from the catalogue's login and answers 401 on any mismatch; catalogOf picks the
 * catalogue by Host with the port stripped. The catalog script serves the navigation feed when
 * neither cat nor search is given, else an acquisition page. Page N starts at entry (N-1)*2 and
 * gets a next link only while more entries follow, so 5 matches give pages of 2, 2 and 1. A null
 * answer means not found.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The OPDS catalogues (Atom feeds: a navigation page, acquisition pages with next links, search
 * through an OpenSearch description or a template), the book files and covers, and the web app page
 * that offers the books to the app's JS bridge, from stubs/data/books.json. Each catalogue is told
 * apart by the Host it is asked on; one of them wants HTTP basic login for every request. A book
 * with "xhtml" has that markup as its entry's content instead of a plain summary.
 */
final class BookRoutes {

	/** Entries on one acquisition page. */
	static final int PAGE_SIZE = 2;
	private static final String NAV = "application/atom+xml;profile=opds-catalog;kind=navigation";
	private static final String ACQ = "application/atom+xml;profile=opds-catalog;kind=acquisition";

	private BookRoutes() {
	}

	static void addTo(PortalServer server) {
		server.route("/lucicat.php", (s, q, b) -> guarded(s, () -> catalog(s, q)));
		server.route("/opensearch.xml", (s, q, b) -> guarded(s, () -> xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<OpenSearchDescription xmlns=\"http://a9.com/-/spec/opensearch/1.1/\">"
				+ "<ShortName>" + esc(catalogOf(s).getString("title")) + "</ShortName>"
				+ "<Url type=\"text/html\" template=\"/html/search?q={searchTerms}\"/>"
				+ "<Url type=\"" + ACQ + "\" template=\"/lucicat.php?search={searchTerms}\"/>"
				+ "</OpenSearchDescription>")));
		server.route("/books/get.php", (s, q, b) -> guarded(s, () -> file(s, q.get("id"))));
		server.route("/covers/get.php", (s, q, b) -> new PortalServer.Reply(200, PNG).header("Content-Type", "image/png"));
		server.route("/covers/", (s, q, b) -> cover(s));
		server.route("/webapp/ebooks.html", (s, q, b) -> webApp(s));
	}

	private interface Answer {
		Object get() throws Exception;
	}

	/** Answers a catalogue with a login only when the request carries that login. */
	private static Object guarded(PortalServer s, Answer answer) throws Exception {
		JSONObject login = catalogOf(s).optJSONObject("login");
		if (login != null) {
			String sent = PortalServer.EXCHANGE.get().getRequestHeaders().getFirst("Authorization");
			String wanted = "Basic " + Base64.getEncoder().encodeToString(
					(login.getString("user") + ":" + login.getString("password")).getBytes(StandardCharsets.UTF_8));
			if (!wanted.equals(sent)) {
				return new PortalServer.Reply(401, "login required")
						.header("WWW-Authenticate", "Basic realm=\"" + login.getString("realm") + "\"");
			}
		}
		return answer.get();
	}

	/** The catalogue of the request's host (without port); an unknown host gets the first one. */
	private static JSONObject catalogOf(PortalServer s) throws Exception {
		HttpExchange exchange = PortalServer.EXCHANGE.get();
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceAll(":\\d+$", "");
		JSONObject catalogs = s.data("books").getJSONObject("catalogs");
		return catalogs.has(host) ? catalogs.getJSONObject(host) : catalogs.getJSONObject(catalogs.keys().next());
	}

	/** A book's file, in its own type; not found while the library holds no file (content) for it. */
	private static Object file(PortalServer s, String id) throws Exception {
		JSONObject book = book(s, id);
		return book == null || !book.has("content") ? null : new PortalServer.Reply(200, book.getString("content").getBytes(StandardCharsets.UTF_8))
				.header("Content-Type", book.getString("type"));
	}

	/**
	 * A catalogue book's cover, /covers/ID.png: a file name, as the app's image loader encodes the
	 * last segment of an address (a query there would not reach the server).
	 */
	private static Object cover(PortalServer s) throws Exception {
		String name = PortalServer.EXCHANGE.get().getRequestURI().getPath().substring("/covers/".length());
		return book(s, name.replaceAll("\\.png$", "")) == null ? null
				: new PortalServer.Reply(200, PNG).header("Content-Type", "image/png");
	}

	private static JSONObject book(PortalServer s, String id) throws Exception {
		JSONArray books = s.data("books").getJSONArray("books");
		for (int i = 0; i < books.length(); i++) {
			if (books.getJSONObject(i).getString("id").equals(id)) {
				return books.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * No parameter: the navigation page (one entry a section, the search link). cat=ID: that
	 * section's books; search=TERMS: the books of this catalogue whose title, author or subject
	 * holds every term; page=N (from 1) pages both with a next link. get=ID: the book's file (the
	 * catalogue's downloads go through its own script, so its login covers them).
	 */
	private static Object catalog(PortalServer s, Map<String, String> q) throws Exception {
		if (q.get("get") != null) {
			return file(s, q.get("get"));
		}
		JSONObject catalog = catalogOf(s);
		JSONArray sections = catalog.getJSONArray("sections");
		StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:dc=\"http://purl.org/dc/terms/\" "
				+ "xmlns:opds=\"http://opds-spec.org/2010/catalog\">");
		if (q.get("cat") == null && q.get("search") == null) {
			feed.append("<title>").append(esc(catalog.getString("title"))).append("</title>");
			feed.append("<subtitle>").append(esc(catalog.getString("subtitle"))).append("</subtitle>");
			if (catalog.has("icon")) {
				feed.append("<icon>").append(esc(catalog.getString("icon"))).append("</icon>");
			}
			feed.append("<link rel=\"search\" type=\"application/opensearchdescription+xml\" href=\"")
					.append(esc(catalog.getString("search"))).append("\"/>");
			for (int i = 0; i < sections.length(); i++) {
				JSONObject section = sections.getJSONObject(i);
				feed.append("<entry><title>").append(esc(section.getString("title"))).append("</title>")
						.append("<content type=\"text\">").append(section.getJSONArray("books").length())
						.append(" books</content><link rel=\"subsection\" type=\"").append(NAV)
						.append("\" href=\"/lucicat.php?cat=").append(section.getString("id")).append("\"/></entry>");
			}
			return xml(feed.append("</feed>").toString());
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		String self;
		for (int i = 0; i < sections.length(); i++) {
			JSONObject section = sections.getJSONObject(i);
			if (q.get("cat") != null && !section.getString("id").equals(q.get("cat"))) {
				continue;
			}
			JSONArray ids = section.getJSONArray("books");
			for (int j = 0; j < ids.length(); j++) {
				JSONObject book = book(s, ids.getString(j));
				if (q.get("search") == null || matches(book, q.get("search"))) {
					found.add(book);
				}
			}
		}
		if (q.get("cat") != null) {
			self = "/lucicat.php?cat=" + q.get("cat");
			feed.append("<title>").append(esc(q.get("cat"))).append("</title>");
		} else {
			self = "/lucicat.php?search=" + java.net.URLEncoder.encode(q.get("search"), "UTF-8");
			feed.append("<title>Search: ").append(esc(q.get("search"))).append("</title>");
		}
		int page = q.get("page") == null ? 1 : Integer.parseInt(q.get("page"));
		int from = (page - 1) * PAGE_SIZE;
		if (from + PAGE_SIZE < found.size()) {
			feed.append("<link rel=\"next\" type=\"").append(ACQ).append("\" href=\"").append(esc(self))
					.append("&amp;page=").append(page + 1).append("\"/>");
		}
		for (int i = from; i < Math.min(found.size(), from + PAGE_SIZE); i++) {
			JSONObject book = found.get(i);
			String id = book.getString("id");
			feed.append("<entry><title>").append(esc(book.getString("title"))).append("</title>")
					.append("<author><name>").append(esc(book.getString("author"))).append("</name></author>")
					.append("<dc:publisher>").append(esc(book.getString("publisher"))).append("</dc:publisher>")
					.append("<category term=\"x\"/><dc:subject>").append(esc(book.getString("subject"))).append("</dc:subject>")
					.append(book.has("xhtml") ? "<content type=\"xhtml\"><div xmlns=\"http://www.w3.org/1999/xhtml\">"
							+ book.getString("xhtml") + "</div></content>" : "<summary>" + esc(book.getString("summary")) + "</summary>")
					.append("<link rel=\"http://opds-spec.org/image\" type=\"image/png\" href=\"/covers/")
					.append(id).append(".png\"/>")
					.append("<link rel=\"http://opds-spec.org/acquisition\" type=\"").append(book.getString("type"))
					.append("\" href=\"/lucicat.php?get=").append(id).append("&amp;f=").append(id).append(".")
					.append(book.getString("ext")).append("\"/></entry>");
		}
		return xml(feed.append("</feed>").toString());
	}

	private static boolean matches(JSONObject book, String terms) throws Exception {
		String text = (book.getString("title") + " " + book.getString("author") + " " + book.getString("subject"))
				.toLowerCase(Locale.ROOT);
		for (String term : terms.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
			if (!text.contains(term)) {
				return false;
			}
		}
		return true;
	}

	/** The web app page: each book of its catalogue with the JS bridge call that downloads it. */
	private static Object webApp(PortalServer s) throws Exception {
		JSONObject webapp = s.data("books").getJSONObject("webapp");
		String host = webapp.getString("catalog");
		StringBuilder page = new StringBuilder("<html><head><title>").append(esc(webapp.getString("title")))
				.append("</title></head><body><ul>");
		JSONArray sections = s.data("books").getJSONObject("catalogs").getJSONObject(host).getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONArray ids = sections.getJSONObject(i).getJSONArray("books");
			for (int j = 0; j < ids.length(); j++) {
				JSONObject book = book(s, ids.getString(j));
				page.append("<li><a href=\"#\" onclick='androidjsbridge.postNotification(\"CLIENT_DOWNLOAD_BOOK\", ")
						.append(esc(JSONObject.quote(downloadCommand(host, book).toString()))).append(")'>")
						.append(esc(book.getString("title"))).append("</a></li>");
			}
		}
		return new PortalServer.Reply(200, page.append("</ul></body></html>").toString())
				.header("Content-Type", "text/html; charset=utf-8");
	}

	/** The argument of CLIENT_DOWNLOAD_BOOK for a book, as JsonResponseParser.parseBook reads it. */
	static JSONObject downloadCommand(String host, JSONObject book) throws Exception {
		String id = book.getString("id");
		return new JSONObject().put("type", book.getString("ext")).put("uniqueID", "")
				.put("remoteUrl", "http://" + host + "/books/get.php?id=" + id + "&ssid=" + id)
				.put("bookName", book.getString("title")).put("coverUrl", "http://" + host + "/covers/get.php?id=" + id);
	}

	private static Object xml(String text) {
		return new PortalServer.Reply(200, text).header("Content-Type", "application/atom+xml; charset=utf-8");
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/** A 1x1 PNG, the covers' picture. */
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
}
