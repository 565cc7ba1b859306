/*
 * Built only through parse from the path server's JSON, then passed on as a Serializable intent
 * extra; PathRequestActivity puts it into both the result intent and the reader intent. Every text
 * field is null when its key is absent, and pageCount is then 0.
 */
package com.elnoren.pathserver;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The path server's answer for a book: where its pages are, how many there are per page type
 * (pageMap, keyed by page type), and the book's data and pdz download address.
 */
public class PathResponse implements Serializable {

	/**
	 * The version is fixed, so serialization does not depend on a hash computed from the class.
	 */
	private static final long serialVersionUID = 1L;

	private String path;
	private int pageCount;
	private String title;
	private String author;
	private String ssid;
	private String publisher;
	private String publishDate;
	private String mimeType;
	private String pdzUrl;
	/**
	 * Empty when the answer has no "pages" object. Otherwise it holds exactly the keys 1 to 9.
	 */
	public HashMap<Integer, Integer> pageMap = new HashMap<Integer, Integer>();

	/**
	 * Reads the server's JSON answer.
	 */
	public static PathResponse parse(String json) throws org.json.JSONException {
		JSONObject object = new JSONObject(json);
		PathResponse response = new PathResponse();
		// The null fallback makes an absent key come back as null rather than as an empty string.
		response.path = object.optString("path", null);
		response.pageCount = object.optInt("pageCount");
		response.title = object.optString("title", null);
		response.author = object.optString("author", null);
		response.ssid = object.optString("ssid", null);
		response.publisher = object.optString("publisher", null);
		response.publishDate = object.optString("publishDate", null);
		response.mimeType = object.optString("mimeType", null);
		response.pdzUrl = object.optString("pdzUrl", null);
		JSONObject pages = object.optJSONObject("pages");
		if (pages != null) {
			// Only page types 1 to 9 are read, and keys outside that range are ignored. A type
			// that is missing or not a number is stored as 0; for example, {"pages":{"1":3}} gives
			// 1→3 and 2 to 9→0.
			for (int type = 1; type <= 9; type++) {
				response.pageMap.put(type, pages.optInt(String.valueOf(type)));
			}
		}
		return response;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getSsid() {
		return ssid;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getPdzUrl() {
		return pdzUrl;
	}
}
