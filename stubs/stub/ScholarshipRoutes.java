package stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * The scholarly search services, from stubs/data/scholarship.json: hot lists, keyword searches of
 * books, journal articles, newspaper articles, theses and chapters (field, sort, language, paging),
 * book detail links, reviews, holdings, purchase recommendations, document delivery, the category
 * trees, journal years and issues, newspaper issue dates, and the path server of the book protocols
 * with the books' pdz files. What is posted is stored in the data.
 */
final class ScholarshipRoutes {

	private static final String ALL_PREFIX = "#,all";
	private static final String HOST = "http://m.portal.example";

	private ScholarshipRoutes() {
	}

	static void addTo(PortalServer server) {
		// Hot lists of the hub: recommended books, and the hot journals or newspapers (hot=jour|np).
		server.route("/apis/ird/reco.jspx", (s, q, b) -> list(filter(arr(s, "books"), o -> o.optBoolean("hot")), ScholarshipRoutes::bookEntry));
		server.route("/api/group/hotinfo/hotInfo.jspx", (s, q, b) -> "np".equals(q.get("hot"))
				? list(filter(arr(s, "newspapers"), o -> o.optBoolean("hot")), ScholarshipRoutes::newspaperEntry)
				: list(filter(arr(s, "journals"), o -> o.optBoolean("hot")), ScholarshipRoutes::journalEntry));
		// Book search: Chinese catalogue (/search, also by category fenleiID) and foreign catalogue.
		server.route("/search", (s, q, b) -> searchBooks(s, q, "ch"));
		server.route("/searchFBook", (s, q, b) -> searchBooks(s, q, "en"));
		// Journal articles: by keyword, or one issue of a journal (jourid, year or sectyear, qihao).
		server.route("/searchJour", (s, q, b) -> searchArticles(s, q, "ch"));
		server.route("/searchFJour", (s, q, b) -> searchArticles(s, q, "en"));
		// Newspaper articles of one newspaper on one day (np_id, date=yyyy.MM.dd).
		server.route("/searchNP", (s, q, b) -> page(s, q, filter(arr(s, "news"),
				o -> o.optString("npid").equals(q.get("np_id")) && o.optString("date").equals(q.get("date"))),
				ScholarshipRoutes::newsEntry));
		// The older keyword search of every channel (channel=search|searchJour|searchNP|searchThesis).
		server.route("/jsonsearch.jsp", (s, q, b) -> {
			String channel = q.getOrDefault("channel", "");
			if (channel.equals("searchNP")) {
				String field = q.getOrDefault("Field", "0");
				List<JSONObject> found = filter(arr(s, "news"), o -> matches(q, o,
						field.equals("1") ? new String[] { "title" } : new String[] { "title", "content", "kname" }));
				if ("1".equals(q.get("isort"))) {
					sortDesc(found, "date");
				}
				return page(s, q, found, ScholarshipRoutes::newsEntry);
			} else if (channel.equals("searchThesis")) {
				return page(s, q, filter(arr(s, "theses"), o -> matches(q, o, new String[] { "title", "author", "keyword", "publisher" })),
						ScholarshipRoutes::thesisEntry);
			} else if (channel.equals("searchJour")) {
				return searchArticles(s, q, "ch");
			}
			return searchBooks(s, q, "ch");
		});
		// Chapter search (Page).
		server.route("/json", (s, q, b) -> page(s, q, filter(arr(s, "chapters"),
				o -> matches(q, o, new String[] { "title", "content", "kname" })), o -> chapterEntry(o, s)));
		// The search history report: stored with its domain, keyword and count.
		server.route("/api/hisfav/search/addSearch.jspx", (s, q, b) -> {
			synchronized (s) {
				arr(s, "searches").put(new JSONObject().put("domain", q.get("searchDomain")).put("sw", q.get("sw"))
						.put("count", q.get("searchNum")));
			}
			return PortalServer.ok("saved");
		});
		// Book detail links (dxNumber, d): reading, download, holdings, delivery, reviews, purchase.
		server.route("/views/specific/mobilejson/searchbookforiphone.jsp", (s, q, b) -> bookDetail(s, q.get("dxNumber")));
		server.route("/views/specific/mobilejson/getFirstUrlInfo.jsp", (s, q, b) -> bookDetail(s, q.get("dxNumber")));
		// The path server (Config.serverUrl): a book's data, page counts by page type and pdz address
		// for the ssid of its protocol; a book it holds no pages of is refused. Then the pdz itself.
		server.route("/pathserver/getpath.jsp", (s, q, b) -> {
			JSONObject book = find(arr(s, "books"), "ssnum", q.get("ssid"));
			if (book == null || !book.has("pdz")) {
				return null;
			}
			String pdz = "http://book.m.portal.example/pdz/" + book.getString("pdz");
			return copy(book, "title", "author", "publisher").put("ssid", book.getString("ssnum"))
					.put("publishDate", book.getString("year")).put("pageCount", book.getInt("pages"))
					.put("pages", book.getJSONObject("pageTypes")).put("path", pdz).put("pdzUrl", pdz);
		});
		server.route("/pdz/", (s, q, b) -> {
			String path = PortalServer.EXCHANGE.get().getRequestURI().getPath();
			JSONObject book = find(arr(s, "books"), "pdz", java.net.URLDecoder.decode(path.substring(5), "UTF-8"));
			return book == null ? null : ("PDZ " + book.getString("ssnum") + " " + book.getString("title") + ", "
					+ book.getString("pages") + " pages\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
		});
		// Libraries holding a book, by province.
		server.route("/views/specific/mobilejson/searchothergc.jsp", (s, q, b) -> new JSONObject().put("list",
				s.data("scholarship").getJSONObject("holdings").optJSONArray(q.getOrDefault("dxNumber", "")) == null ? new JSONArray()
						: s.data("scholarship").getJSONObject("holdings").getJSONArray(q.get("dxNumber"))));
		server.route("/recommend/buy.jspx", (s, q, b) -> {
			JSONObject book = find(arr(s, "books"), "dxid", q.get("dxNumber"));
			if (book == null) {
				return new JSONObject().put("result", 0).put("msg", "no such book");
			}
			synchronized (s) {
				arr(s, "recommendations").put(new JSONObject().put("dxid", book.getString("dxid")));
			}
			return PortalServer.ok("recommended");
		});
		// Reviews of a book (dxid, pageSize, pageNum) and a new review (dxid, userName, detail).
		server.route("/api/note/comment/getComments.jspx", (s, q, b) -> {
			JSONArray all = s.data("scholarship").getJSONObject("reviews").optJSONArray(q.getOrDefault("dxid", ""));
			List<JSONObject> found = all == null ? new ArrayList<JSONObject>() : filter(all, o -> true);
			Collections.reverse(found);
			int size = Integer.parseInt(q.getOrDefault("pageSize", "20"));
			return pageOf(found, size, number(q.get("pageNum")), o -> o);
		});
		server.route("/api/note/comment/addCommentAPI.jspx", (s, q, b) -> {
			String detail = q.getOrDefault("detail", "").trim();
			if (detail.isEmpty() || find(arr(s, "books"), "dxid", q.get("dxid")) == null) {
				return new JSONObject().put("result", 0).put("msg", "empty review or unknown book");
			}
			synchronized (s) {
				JSONObject reviews = s.data("scholarship").getJSONObject("reviews");
				if (!reviews.has(q.get("dxid"))) {
					reviews.put(q.get("dxid"), new JSONArray());
				}
				reviews.getJSONArray(q.get("dxid")).put(new JSONObject().put("userid", 0)
						.put("username", q.getOrDefault("userName", "")).put("content", detail));
			}
			return PortalServer.ok("added");
		});
		// Document delivery of book pages (stpage, etpage, at most 50 pages) and of articles.
		server.route("/booksubmit.do", (s, q, b) -> {
			JSONObject book = find(arr(s, "books"), "dxid", q.get("dxid"));
			int start = number(q.get("stpage"));
			int end = number(q.get("etpage"));
			if (book == null || start < 1 || end < start || end - start > 50 || end > book.getInt("pages")) {
				return new JSONObject().put("result", 2).put("msg", "invalid page range");
			}
			return deliver(s, new JSONObject().put("dxid", book.getString("dxid")).put("from", start).put("to", end)
					.put("contents", q.getOrDefault("fbf.mulutag", "0")));
		});
		// Delivery of an article or thesis (mf.title and its dx id).
		server.route("/magsubmit.do", (s, q, b) -> q.getOrDefault("mf.title", "").isEmpty()
				? new JSONObject().put("result", 2).put("msg", "nothing to deliver")
				: deliver(s, new JSONObject().put("dxid", q.getOrDefault("dxid", "")).put("title", q.get("mf.title"))));
		// Category trees.
		server.route("/views/specific/mobilejson/bookclassifybyjson.jsp", (s, q, b) -> new JSONObject().put("list", arr(s, "bookCategories")));
		server.route("/views/specific/mobilejson/jourclassifybyjson.jsp", (s, q, b) -> new JSONObject().put("list", arr(s, "journalCategories")));
		// Newspapers: the newspaper list by page (tag=npclassify), one newspaper's articles
		// (showinfo, npid), and its issue dates: years, months of a year, days of a month.
		server.route("/views/specific/mobilejson/searchNPInfobyjson.jsp", (s, q, b) -> {
			if ("npclassify".equals(q.get("tag"))) {
				int size = number(q.get("jpagesize"));
				return pageOf(filter(arr(s, "newspapers"), o -> true), size == 0 ? 20 : size, number(q.get("page")),
						ScholarshipRoutes::newspaperCategory);
			}
			List<JSONObject> found = filter(arr(s, "news"), o -> o.optString("npid").equals(q.get("npid")));
			sortDesc(found, "date");
			return pageOf(found, s.data("scholarship").getInt("pageSize"), number(q.get("page")), ScholarshipRoutes::newsEntry);
		});
		server.route("/views/specific/mobilejson/searchNpDatebyjson.jsp", (s, q, b) -> {
			JSONObject paper = find(arr(s, "newspapers"), "npid", q.get("npid"));
			TreeSet<Integer> numbers = new TreeSet<Integer>();
			if (paper != null) {
				JSONArray dates = paper.getJSONArray("dates");
				for (int i = 0; i < dates.length(); i++) {
					String[] ymd = dates.getString(i).split("\\.");
					if (q.get("year") == null) {
						numbers.add(Integer.valueOf(ymd[0]));
					} else if (ymd[0].equals(q.get("year")) && q.get("month") == null) {
						// The months of a year count from 0 (the app shows them plus one); the
						// month of a day query counts from 1.
						numbers.add(Integer.valueOf(Integer.parseInt(ymd[1]) - 1));
					} else if (ymd[0].equals(q.get("year")) && q.get("month") != null
							&& Integer.parseInt(ymd[1]) == number(q.get("month"))) {
						numbers.add(Integer.valueOf(ymd[2]));
					}
				}
			}
			return new JSONObject().put("list", new JSONArray(numbers));
		});
		// Journals of a category (f, pages) in Chinese (choren=0) or foreign (choren=1), the articles of a journal (magid, Pages), its years
		// (magid) and the issues of a year (magid, year).
		server.route("/magguide", (s, q, b) -> pageOf(filter(arr(s, "journals"), o -> o.optString("category").equals(q.get("f"))
				&& o.optString("language").equals("1".equals(q.get("choren")) ? "en" : "ch")),
				s.data("scholarship").getInt("pageSize"), number(q.get("pages")), ScholarshipRoutes::journalCategory));
		server.route("/views/specific/mobilejson/searchJourInfobyjson.jsp", (s, q, b) -> {
			JSONObject journal = find(arr(s, "journals"), "magid", q.get("magid"));
			if ("true".equals(q.get("showinfo"))) {
				List<JSONObject> found = filter(arr(s, "articles"), o -> o.optString("magid").equals(q.get("magid")));
				sortDesc(found, "year");
				return pageOf(found, s.data("scholarship").getInt("pageSize"), number(q.get("Pages")), ScholarshipRoutes::articleEntry);
			}
			JSONArray list = new JSONArray();
			if (journal != null) {
				JSONObject years = journal.getJSONObject("years");
				if (q.get("year") == null) {
					List<String> names = new ArrayList<String>(years.keySet());
					Collections.sort(names, Collections.reverseOrder());
					for (String year : names) {
						list.put(new JSONObject().put("name", year).put("url", "views/specific/mobilejson/searchJourInfobyjson.jsp?magid="
								+ journal.getString("magid") + "&year=" + year));
					}
				} else if (years.has(q.get("year"))) {
					for (int i = 1; i <= years.getInt(q.get("year")); i++) {
						list.put(new JSONObject().put("name", String.valueOf(i)).put("url", "searchJour?channel=searchJour&json=mjson&jourid="
								+ journal.getString("magid") + "&year=" + q.get("year") + "&qihao=" + i + "&Pages=1"));
					}
				}
			}
			return new JSONObject().put("list", list);
		});
		// The video service (action=hot|cate|searchtopic): hot series, the categories, and a
		// search by keyword (kw) or category (cate) with paging (page, count); getcount=1 gives only the count.
		server.route("/ipad/getdata.aspx", (s, q, b) -> {
			String action = q.getOrDefault("action", "");
			if (action.equals("cate")) {
				return new JSONObject().put("categories", arr(s, "videoCategories"));
			}
			List<JSONObject> found = action.equals("hot") ? filter(arr(s, "videos"), o -> o.optBoolean("hot"))
					: q.get("cate") != null ? filter(arr(s, "videos"), o -> o.optString("category").equals(q.get("cate")))
							: filter(arr(s, "videos"), o -> holds(o, new String[] { "title", "speaker" }, q.getOrDefault("kw", "")));
			if ("1".equals(q.get("getcount"))) {
				return new JSONObject().put("count", found.size());
			}
			int size = number(q.get("count"));
			return pageOf(found, size == 0 ? s.data("scholarship").getInt("pageSize") : size, number(q.get("page")),
					o -> copy(o, "id", "title", "speaker").put("coverUrl", "http://www.topics.example/cover/" + o.optString("id") + ".jpg"))
					.put("count", found.size());
		});
		// The latest articles of a foreign journal (magid, Pages).
		server.route("/views/specific/mobilejson/searchLatestFJourByJourid.jsp", (s, q, b) -> {
			List<JSONObject> found = filter(arr(s, "articles"), o -> o.optString("magid").equals(q.get("magid")));
			sortDesc(found, "year");
			return pageOf(found, s.data("scholarship").getInt("pageSize"), number(q.get("Pages")), ScholarshipRoutes::articleEntry);
		});
		// The PDF of an article or thesis (dxid): a PDF file, or a text answer when there is none.
		server.route("/pdf/get.jspx", (s, q, b) -> find(arr(s, "theses"), "dxid", q.get("dxid")) != null
				|| find(arr(s, "articles"), "dxid", q.get("dxid")) != null
				? ("%PDF-1.4\n% " + q.get("dxid") + "\n%%EOF\n").getBytes(java.nio.charset.StandardCharsets.US_ASCII)
				: "no such file");
		// The links of a journal article (dxNumber): its PDF to read and its delivery address.
		server.route("/views/specific/mobilejson/searchFJourDetailInfo.jsp", (s, q, b) -> {
			JSONObject article = find(arr(s, "articles"), "dxid", q.get("dxNumber"));
			return article == null ? new JSONObject().put("flag", 0).put("error", "no such article")
					: new JSONObject().put("flag", 1)
							.put("readurl", "http://m.campus.example/mobilelibraryactions?action=read&readurl="
									+ "http://jour.m.portal.example/pdf/get.jspx?dxid=" + article.getString("dxid"))
							.put("firsturl", "http://www.submit.example/magsubmit.do?mf.title="
									+ article.getString("title").replace(' ', '+') + "&dxid=" + article.getString("dxid"));
		});
		// One journal article by its dx number.
		server.route("/views/specific/mobilejson/searJourInfobydxid.jsp", (s, q, b) -> {
			JSONObject article = find(arr(s, "articles"), "dxid", q.get("dxNumber"));
			return article == null ? new JSONObject() : articleEntry(article);
		});
	}

	private static Object deliver(PortalServer s, JSONObject request) throws Exception {
		synchronized (s) {
			arr(s, "deliveries").put(request);
			return PortalServer.ok("The request number " + arr(s, "deliveries").length() + " is taken; the pages go to your mailbox.");
		}
	}

	private static JSONObject bookDetail(PortalServer s, String dxid) throws Exception {
		JSONObject book = find(arr(s, "books"), "dxid", dxid);
		if (book == null) {
			return new JSONObject().put("flag", 0).put("error", "no such book");
		}
		String id = book.getString("dxid");
		// Odd-numbered books are read online, even-numbered ones downloaded to the shelf; both open
		// the reader with a book:// protocol naming the book's ssid.
		String protocol = "book://" + id + "?ssid=" + book.getString("ssnum") + "&dxid=" + id;
		JSONObject detail = new JSONObject().put("flag", 1)
				.put(Integer.parseInt(id) % 2 == 1 ? "readurl" : "downurl", Integer.parseInt(id) % 2 == 1
						? "http://m.campus.example/mobilelibraryactions?action=read&readurl=" + protocol + "&usestyle=1"
						: "http://m.campus.example/mobilelibraryactions?action=download&downurl=" + protocol + "&usestyle=2")
				.put("commenturl", "http://mc.m.library.example/api/note/comment/getComments.jspx?dxid=" + id)
				.put("recommendbuy", HOST + "/recommend/buy.jspx?dxNumber=" + id)
				.put("firsturl", "http://www.submit.example/booksubmit.do?fbf.bookname=" + book.getString("title").replace(' ', '+')
						+ "&dxid=" + id + "&pages=" + book.getString("pages"))
				.put("bookinfo", new JSONArray().put(bookEntry(book)).toString());
		if (s.data("scholarship").getJSONObject("holdings").has(id)) {
			detail.put("othergcurl", "http://book.m.portal.example/views/specific/mobilejson/searchothergc.jsp?dxNumber=" + id);
		}
		return detail;
	}

	private static Object searchBooks(PortalServer s, Map<String, String> q, String language) throws Exception {
		String field = q.getOrDefault("Field", "all");
		String[] keys;
		if (field.equals("1")) {
			keys = new String[] { "title" };
		} else if (field.equals("2")) {
			keys = new String[] { "author" };
		} else if (field.equals("3")) {
			keys = new String[] { "subject" };
		} else if (field.equals("4")) {
			keys = new String[] { language.equals("ch") ? "publisher" : "isbn" };
		} else if (field.equals("5")) {
			keys = new String[] { "isbn" };
		} else {
			keys = new String[] { "title", "author", "subject", "publisher", "isbn", "summary" };
		}
		String category = q.get("fenleiID");
		List<JSONObject> found = filter(arr(s, "books"), o -> o.optString("language").equals(language)
				&& (category == null ? matches(q, o, keys) : o.optString("category").equals(category)));
		String sort = q.getOrDefault("Sort", "");
		if (sort.equals("3") || sort.equals("pubyear")) {
			sortDesc(found, "year");
		}
		return page(s, q, found, ScholarshipRoutes::bookEntry);
	}

	private static Object searchArticles(PortalServer s, Map<String, String> q, String language) throws Exception {
		String jourid = q.get("jourid");
		List<JSONObject> found;
		if (jourid != null) {
			String year = q.containsKey("year") ? q.get("year") : q.get("sectyear");
			found = filter(arr(s, "articles"), o -> o.optString("magid").equals(jourid) && o.optString("year").equals(year)
					&& o.optString("qihao").equals(q.get("qihao")));
		} else {
			String field = q.getOrDefault("Field", "all");
			String[] keys;
			if (field.equals("1")) {
				keys = new String[] { "title" };
			} else if (field.equals("2")) {
				keys = new String[] { "author" };
			} else if (field.equals("3")) {
				keys = new String[] { "kname" };
			} else if (field.equals("6") || field.equals("4")) {
				keys = new String[] { "keyword" };
			} else {
				keys = new String[] { "title", "author", "kname", "keyword" };
			}
			found = filter(arr(s, "articles"), o -> o.optString("language").equals(language) && matches(q, o, keys));
		}
		if ("1".equals(q.get("isort"))) {
			sortDesc(found, "year");
		}
		return page(s, q, found, ScholarshipRoutes::articleEntry);
	}

	/** Whether the entry holds sw in one of the keys and, in a second search (allsw), the first keyword too. */
	private static boolean matches(Map<String, String> q, JSONObject o, String[] keys) {
		String sw = q.getOrDefault("sw", "");
		if (sw.startsWith(ALL_PREFIX)) {
			sw = sw.substring(ALL_PREFIX.length());
		}
		boolean hit = holds(o, keys, sw);
		String allsw = q.get("allsw");
		if (hit && allsw != null && !allsw.isEmpty() && !allsw.contains("%s")) {
			hit = holds(o, new String[] { "title", "author", "subject", "publisher", "summary", "kname", "keyword", "content" },
					allsw.startsWith(ALL_PREFIX) ? allsw.substring(ALL_PREFIX.length()) : allsw);
		}
		return hit;
	}

	private static boolean holds(JSONObject o, String[] keys, String word) {
		String w = word.trim().toLowerCase(Locale.ROOT);
		for (String key : keys) {
			if (o.optString(key).toLowerCase(Locale.ROOT).contains(w)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject page(PortalServer s, Map<String, String> q, List<JSONObject> found, Mapper mapper) throws Exception {
		String number = q.containsKey("Pages") ? q.get("Pages") : q.containsKey("Page") ? q.get("Page") : q.get("pages");
		return pageOf(found, s.data("scholarship").getInt("pageSize"), number(number), mapper);
	}

	private static JSONObject pageOf(List<JSONObject> found, int size, int number, Mapper mapper) throws Exception {
		JSONArray list = new JSONArray();
		int first = (Math.max(number, 1) - 1) * size;
		for (int i = first; i < found.size() && i < first + size; i++) {
			list.put(mapper.map(found.get(i)));
		}
		return new JSONObject().put("total", found.size()).put("list", list);
	}

	private interface Mapper {
		JSONObject map(JSONObject o) throws Exception;
	}

	private static JSONObject list(List<JSONObject> found, Mapper mapper) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject o : found) {
			list.put(mapper.map(o));
		}
		return new JSONObject().put("total", found.size()).put("list", list);
	}

	private static JSONObject bookEntry(JSONObject o) throws Exception {
		return copy(o, "dxid", "title", "author", "publisher", "year", "isbn", "ssnum", "pages")
				.put("introduce", o.optString("summary")).put("summary", o.optString("summary"))
				.put("coverurl", "http://book.m.portal.example/cover/" + o.optString("dxid") + ".jpg");
	}

	private static JSONObject articleEntry(JSONObject o) throws Exception {
		return copy(o, "dxid", "title", "author", "year", "qihao", "kname", "keyword", "pages")
				.put("url", "http://jour.m.portal.example/views/specific/mobilejson/searJourInfobydxid.jsp?dxNumber=" + o.optString("dxid"))
				.put("pdfurl", "http://jour.m.portal.example/pdf/get.jspx?dxid=" + o.optString("dxid"))
				.put("detailurl", "http://eng.m.portal.example/views/specific/mobilejson/searchFJourDetailInfo.jsp?dxNumber="
						+ o.optString("dxid"))
				.put("magid", o.optString("magid"));
	}

	/** A newspaper article is read online (readurl) unless it has only a delivery address (url). */
	private static JSONObject newsEntry(JSONObject o) throws Exception {
		JSONObject entry = copy(o, "dxid", "title", "author", "kname", "content").put("year", o.optString("date"))
				.put("from", o.optString("kname"));
		if (o.optBoolean("deliverOnly")) {
			return entry.put("url", "http://www.submit.example/magsubmit.do?from=np&mf.title="
					+ o.optString("title").replace(' ', '+') + "&dxid=" + o.optString("dxid"));
		}
		return entry.put("readurl", o.optString("url"));
	}

	/** A thesis is delivered (url); the first one can also be read as a PDF (readurl). */
	private static JSONObject thesisEntry(JSONObject o) throws Exception {
		JSONObject entry = copy(o, "dxid", "title", "author", "publisher", "year", "keyword")
				.put("url", "http://www.submit.example/magsubmit.do?from=thesis&mf.title=" + o.optString("title").replace(' ', '+')
						+ "&dxid=" + o.optString("dxid"));
		if (o.optBoolean("pdf")) {
			entry.put("readurl", "http://m.campus.example/mobilelibraryactions?action=read&readurl="
					+ "http://jour.m.portal.example/pdf/get.jspx?dxid=" + o.optString("dxid"));
		}
		return entry;
	}

	/** A chapter is read in its book (the book named kname) through the book's protocol. */
	private static JSONObject chapterEntry(JSONObject o, PortalServer s) throws Exception {
		JSONObject book = find(arr(s, "books"), "title", o.optString("kname"));
		return copy(o, "dxid", "title", "kname", "content", "pagenum").put("url", book == null ? ""
				: "book://" + book.getString("dxid") + "?ssid=" + book.getString("ssnum") + "&dxid=" + book.getString("dxid"));
	}

	private static JSONObject journalEntry(JSONObject o) throws Exception {
		return copy(o, "magid", "summary", "source", "issn", "period").put("title", o.optString("name"))
				.put("coverurl", "http://jour.m.portal.example/cover/" + o.optString("magid") + ".jpg");
	}

	private static JSONObject journalCategory(JSONObject o) throws Exception {
		return copy(o, "name", "summary", "source", "issn", "period").put("id", o.optString("magid"))
				.put("coverurl", "http://jour.m.portal.example/cover/" + o.optString("magid") + ".jpg");
	}

	private static JSONObject newspaperEntry(JSONObject o) throws Exception {
		return copy(o, "npid", "summary", "source").put("title", o.optString("name"))
				.put("coverurl", "http://newspaper.m.portal.example/cover/" + o.optString("npid") + ".jpg");
	}

	private static JSONObject newspaperCategory(JSONObject o) throws Exception {
		return copy(o, "name", "summary", "source").put("id", o.optString("npid")).put("title", o.optString("name"))
				.put("coverurl", "http://newspaper.m.portal.example/cover/" + o.optString("npid") + ".jpg");
	}

	private static JSONObject copy(JSONObject o, String... keys) throws Exception {
		JSONObject out = new JSONObject();
		for (String key : keys) {
			out.put(key, o.optString(key));
		}
		return out;
	}

	private static void sortDesc(List<JSONObject> found, String key) {
		found.sort((a, c) -> c.optString(key).compareTo(a.optString(key)));
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text == null ? "" : text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONArray arr(PortalServer s, String key) throws Exception {
		return s.data("scholarship").getJSONArray(key);
	}

	private static List<JSONObject> filter(JSONArray array, Predicate<JSONObject> test) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null && test.test(o)) {
				found.add(o);
			}
		}
		return found;
	}

	private static JSONObject find(JSONArray array, String key, String value) {
		for (int i = 0; value != null && i < array.length(); i++) {
			if (value.equals(array.optJSONObject(i).optString(key))) {
				return array.optJSONObject(i);
			}
		}
		return null;
	}
}
