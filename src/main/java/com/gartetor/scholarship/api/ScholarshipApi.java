/*
 * Turns the scholarship services' JSON answers into the module's document objects. Every public
 * method goes through getJson, which fetches the text with NetworkUtils.getResponseContent and
 * parses it. Paged lists then go through readPage with an EntryReader that builds one object per
 * entry, while unpaged lists go through getList. fetchDetailUrl alone hands the address to
 * JsonResponseParser instead. The class keeps no fields, so each call stands alone, and parse
 * failures are printed rather than thrown.
 */
package com.gartetor.scholarship.api;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.NPCategoryInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.scholarship.document.ApiResponse;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.BookReview;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.scholarship.document.JournalDetailInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests of the scholarship services. Each method GETs the given address on the calling thread
 * (never the UI thread) and reads the JSON answer.
 * <p>
 * Lists come as an object whose "list" array holds the entries and whose "total" holds the number
 * of entries of all pages, e.g. {"total":42,"list":[{...},...]}. Outcomes come as
 * {"result":1,"msg":"..."}. Entry keys are the lower-case field names, e.g. "dxid", "title",
 * "coverurl". A failed request or an unreadable answer gives an empty list, a total of 0, a result
 * of 0 or null.
 */
public class ScholarshipApi {

	/**
	 * Search results of one page (book, chapter, journal, newspaper or thesis search), each added as
	 * a map holding its SearchResultInfo under "resultInfo". Returns the total number of results.
	 */
	public static int loadSearchResults(String url, List<Map<String, Object>> results) {
		// Each entry gets its own map, and maps are appended, so a caller can pass one list across
		// pages. The total comes from the answer, not from results.size(): a first page of 20 from
		// {"total":42} leaves 20 maps and returns 42.
		return readPage(url, results, new EntryReader<Map<String, Object>>() {
			public Map<String, Object> read(JSONObject item) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("resultInfo", toSearchResult(item));
				return map;
			}
		});
	}

	/**
	 * The detail links of a book or article; when fromFavorite, its bibliographic fields are read
	 * into result as well. Null when nothing could be read.
	 */
	public static BookDetailUrlInfo fetchDetailUrl(String url, SearchResultInfo result, boolean fromFavorite) {
		// Both branches parse through JsonResponseParser, which fills this list; only the first
		// link object is returned and any further ones are dropped.
		List<BookDetailUrlInfo> list = new ArrayList<BookDetailUrlInfo>();
		if (fromFavorite) {
			// result is passed only on this branch; the other branch leaves it untouched.
			JsonResponseParser.parseBookSearch(url, list, result);
		} else {
			JsonResponseParser.parseBookDetailUrl(url, list);
		}
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Reviews of one page, added to reviews. Returns the total number of reviews.
	 */
	public static int getBookReviews(String url, List<BookReview> reviews) {
		// optInt and optString fall back to 0 and an empty string, so a review without "userid" or
		// "content" still gets added, with those defaults.
		return readPage(url, reviews, new EntryReader<BookReview>() {
			public BookReview read(JSONObject item) {
				BookReview review = new BookReview();
				review.setUserId(item.optInt("userid"));
				review.setUserName(item.optString("username"));
				review.setContent(item.optString("content"));
				return review;
			}
		});
	}

	/**
	 * Sends a review; the address carries the book and the text. Returns 1 when it was accepted,
	 * otherwise 0.
	 */
	public static int submitReview(String url, String content) {
		JSONObject object = getJson(url);
		// No answer, or an answer without "result", gives 0; any other value is returned as the
		// service sent it.
		return object == null ? 0 : object.optInt("result", 0);
	}

	/**
	 * Asks the library to buy the book. Returns 1 when the recommendation was taken, otherwise 0.
	 */
	public static int buyRecommended(String url) {
		JSONObject object = getJson(url);
		// Read the same way as submitReview: a missing answer or "result" key gives 0.
		return object == null ? 0 : object.optInt("result", 0);
	}

	/**
	 * Sends a document delivery request (book pages, article or thesis). Status -1 and an empty
	 * message when the service could not be reached.
	 */
	public static ApiResponse transferDocument(String url) {
		ApiResponse response = new ApiResponse();
		JSONObject object = getJson(url);
		if (object == null) {
			// -1 stands apart from the statuses the service sends, so callers can tell "not
			// reached" from "refused".
			response.setStatus(-1);
			response.setMessage("");
		} else {
			// An answer without "result" also gives -1 through the default, and one without "msg"
			// gives an empty message.
			response.setStatus(object.optInt("result", -1));
			response.setMessage(object.optString("msg"));
		}
		return response;
	}

	/**
	 * The provinces holding a book and, for each, the libraries there: provinces.get(i) belongs with
	 * schools.get(i). Entries are {"province":"...","schools":["...",...]}.
	 */
	public static void fetchCollectedLists(List<String> provinces, List<List<String>> schools, String url) {
		// One province and one name list are added per object entry, so if both lists start equal
		// in size, index i keeps pairing them. For example,
		// [{"province":"A","schools":["x","y"]},{"province":"B"}] adds A with [x,y] and B with an
		// empty list.
		JSONArray array = getList(url);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			List<String> names = new ArrayList<String>();
			JSONArray schoolArray = item.optJSONArray("schools");
			if (schoolArray != null) {
				for (int j = 0; j < schoolArray.length(); j++) {
					names.add(schoolArray.optString(j));
				}
			}
			// Province and names are added only after both are read, so the two lists grow
			// together.
			provinces.add(item.optString("province"));
			schools.add(names);
		}
	}

	/**
	 * Categories of the book classification.
	 */
	public static List<CateInfo> getBookCategories(String url) {
		// Shares readCategories with getJournalCategories, so both read the same {"id","name"}
		// entries; only the address tells them apart.
		return readCategories(url);
	}

	/**
	 * Categories of the journal classification.
	 */
	public static List<CateInfo> getJournalCategories(String url) {
		return readCategories(url);
	}

	/**
	 * Newspapers of one page of the newspaper classification, added to categories. Returns the
	 * total number of newspapers.
	 */
	public static int getNewspaperCategories(String url, List<NPCategoryInfo> categories) {
		// Unlike the journal categories, newspapers are added as NPCategoryInfo objects directly,
		// not wrapped in maps.
		return readPage(url, categories, new EntryReader<NPCategoryInfo>() {
			public NPCategoryInfo read(JSONObject item) {
				NPCategoryInfo info = new NPCategoryInfo();
				info.setId(item.optString("id"));
				info.setName(item.optString("name"));
				info.setTitle(item.optString("title"));
				info.setSummary(item.optString("summary"));
				info.setCoverUrl(item.optString("coverurl"));
				info.setSource(item.optString("source"));
				info.setIssn(item.optString("issn"));
				info.setPublishCycle(item.optString("publishcycle"));
				return info;
			}
		});
	}

	/**
	 * Journals of one page of a journal category, each added as a map holding its JourCategoryInfo
	 * under "categoryInfo". Returns the total number of journals.
	 */
	public static int getJourCategories(String url, List<Map<String, Object>> journals) {
		// optString turns a numeric value into its text, so an "issueno" of 12 becomes "12".
		return readPage(url, journals, new EntryReader<Map<String, Object>>() {
			public Map<String, Object> read(JSONObject item) {
				JourCategoryInfo info = new JourCategoryInfo();
				info.setId(item.optString("id"));
				info.setName(item.optString("name"));
				info.setSummary(item.optString("summary"));
				info.setSource(item.optString("source"));
				info.setCoverUrl(item.optString("coverurl"));
				info.setIssn(item.optString("issn"));
				info.setPeriod(item.optString("period"));
				info.setIssueNo(item.optString("issueno"));
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("categoryInfo", info);
				return map;
			}
		});
	}

	/**
	 * The years of a journal, or the issues of one year: entries {"name":"...","url":"..."}. Never
	 * null.
	 */
	public static ArrayList<JourCatalogInfo> getJourCatalogs(String url) {
		ArrayList<JourCatalogInfo> catalogs = new ArrayList<JourCatalogInfo>();
		// getList never returns null, so a failed request runs no rounds and returns an empty
		// list.
		JSONArray array = getList(url);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				JourCatalogInfo info = new JourCatalogInfo();
				info.setName(item.optString("name"));
				info.setUrl(item.optString("url"));
				catalogs.add(info);
			}
		}
		return catalogs;
	}

	/**
	 * The article a dx id names, or null when the answer holds none.
	 */
	public static JournalDetailInfo getJournalDetail(String url) {
		// Fields come from the top-level object, not a "list" array. A parsed answer without these
		// keys still gives a detail whose fields are empty strings, so null comes only from a
		// failed request or parse.
		JSONObject object = getJson(url);
		if (object == null) {
			return null;
		}
		JournalDetailInfo detail = new JournalDetailInfo();
		detail.setDxid(object.optString("dxid"));
		detail.setPath(object.optString("path"));
		detail.setTitle(object.optString("title"));
		detail.setAuthor(object.optString("author"));
		detail.setPublisher(object.optString("publisher"));
		detail.setPublishDate(object.optString("publishdate"));
		detail.setPages(object.optString("pages"));
		return detail;
	}

	/**
	 * Numbers of the newspaper calendar, added to numbers: the years with issues, the months of a
	 * year (month=...) or the days of a month.
	 */
	public static void fetchList(String url, List<Integer> numbers) {
		JSONArray array = getList(url);
		for (int i = 0; i < array.length(); i++) {
			try {
				// getInt also accepts numeric strings such as "12". An entry that is not a number
				// is printed and skipped, so numbers can end up shorter than the array.
				numbers.add(array.getInt(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The recommended books of the book channel, each added as a map holding its BookInfo under
	 * "hotBook".
	 */
	public static List<Map<String, Object>> fetchRecommendedBooks(String url) {
		// Shares readChannelItems with fetchChannelItems, so the address alone decides which
		// channel's items come back.
		return readChannelItems(url);
	}

	/**
	 * The hot journals or newspapers of a channel, each added as a map holding its BookInfo under
	 * "hotBook".
	 */
	public static List<Map<String, Object>> fetchChannelItems(String url) {
		return readChannelItems(url);
	}

	private static List<Map<String, Object>> readChannelItems(String url) {
		// Each entry is read with the keys of all three kinds. An entry without "magid" or "npid"
		// ends with an empty journalId or newspaperId rather than null.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		JSONArray array = getList(url);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				BookInfo info = new BookInfo();
				info.setDxid(item.optString("dxid"));
				info.setJournalId(item.optString("magid"));
				info.setNewspaperId(item.optString("npid"));
				info.setTitle(item.optString("title"));
				info.setAuthor(item.optString("author"));
				info.setIsbn(item.optString("isbn"));
				info.setSsnum(item.optString("ssnum"));
				info.setCoverUrl(item.optString("coverurl"));
				info.setDetailUrl(item.optString("detailurl"));
				info.setSummary(item.optString("summary"));
				info.setSource(item.optString("source"));
				info.setIssn(item.optString("issn"));
				info.setPeriod(item.optString("period"));
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("hotBook", info);
				items.add(map);
			}
		}
		return items;
	}

	private static List<CateInfo> readCategories(String url) {
		// A new list on every call; entries that are not objects are skipped, and a failed request
		// gives an empty list.
		List<CateInfo> categories = new ArrayList<CateInfo>();
		JSONArray array = getList(url);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				CateInfo info = new CateInfo();
				info.setId(item.optString("id"));
				info.setName(item.optString("name"));
				categories.add(info);
			}
		}
		return categories;
	}

	private static SearchResultInfo toSearchResult(JSONObject item) {
		// One reader serves every search kind. Each key any kind may send is copied, and keys an
		// entry lacks become empty strings. The JSON keys are the setter names in lower case, e.g.
		// "qihao" goes to setQiHao and "sourcename" to setSourceName.
		SearchResultInfo info = new SearchResultInfo();
		info.setDxid(item.optString("dxid"));
		info.setTitle(item.optString("title"));
		info.setAuthor(item.optString("author"));
		info.setPublisher(item.optString("publisher"));
		info.setYear(item.optString("year"));
		info.setIsbn(item.optString("isbn"));
		info.setSsnum(item.optString("ssnum"));
		info.setCoverUrl(item.optString("coverurl"));
		info.setImageLink(item.optString("imagelink"));
		info.setIntroduce(item.optString("introduce"));
		info.setSummary(item.optString("summary"));
		info.setUrl(item.optString("url"));
		info.setDetailUrl(item.optString("detailurl"));
		info.setReadUrl(item.optString("readurl"));
		info.setPdfUrl(item.optString("pdfurl"));
		info.setKname(item.optString("kname"));
		info.setFrom(item.optString("from"));
		info.setKeyword(item.optString("keyword"));
		info.setContent(item.optString("content"));
		info.setPagenum(item.optString("pagenum"));
		info.setPages(item.optString("pages"));
		info.setQiHao(item.optString("qihao"));
		info.setProtocol(item.optString("protocol"));
		info.setSourceName(item.optString("sourcename"));
		return info;
	}

	/** Reads one entry of a list. */
	private interface EntryReader<T> {
		/**
		 * Called once per object entry, in array order. Its return value is added to the output as
		 * is, so a null return would be added too.
		 */
		T read(JSONObject item);
	}

	/**
	 * Adds each entry of the answer's "list" array, as reader reads it, to out. Returns the answer's
	 * "total", 0 when it could not be read.
	 */
	private static <T> int readPage(String url, List<T> out, EntryReader<T> reader) {
		JSONObject object = getJson(url);
		// Entries are appended, never replacing what out holds. "total" is read even when "list"
		// is missing: {"total":0} adds nothing and returns 0, and a "list" without "total" adds
		// its entries and returns 0.
		JSONArray array = object == null ? null : object.optJSONArray("list");
		// The null check sits in the loop condition, so a missing array simply runs no rounds.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				out.add(reader.read(item));
			}
		}
		return object == null ? 0 : object.optInt("total", 0);
	}

	/**
	 * The "list" array of the answer, empty when there is none.
	 */
	private static JSONArray getList(String url) {
		JSONObject object = getJson(url);
		JSONArray array = object == null ? null : object.optJSONArray("list");
		// Returning a new empty array instead of null lets callers loop on length() without
		// checks; any "total" in the answer is ignored.
		return array == null ? new JSONArray() : array;
	}

	private static JSONObject getJson(String url) {
		String text = NetworkUtils.getResponseContent(url);
		if (text == null) {
			return null;
		}
		try {
			// Trimming first keeps surrounding whitespace or line breaks from failing the parse. A
			// top-level array is not an object, so it fails parsing and gives null like any other
			// unreadable text.
			return new JSONObject(text.trim());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
