/*
 * Fetches and parses one page of a series' episodes at a time, and each load also updates the page
 * count and title that getPageCount and getSeries read later. Every item is tagged with this
 * series id. A failed fetch or parse gives null rather than an empty list.
 */
package com.elnoren.video.player;

import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.info.PlayListCallback;
import com.gartetor.helper.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the episodes of one series page by page. A reply holds "pageInfo" (count, cpage, pages)
 * and "list", whose items have a dxid, a title and the path of the media.
 */
public class AudioPlaylist {

	/** takes the series id, the 1-based page and the page size */
	public static String pageUrlTemplate = "http://m.portal.example/api/ird/showAudio.jspx?audioDxid=%s"
			+ "&pageAble=true&cpage=%d&pagesHelper.pageSize=%d";

	private final String dxid;
	private String title;
	private int pageCount;

	public AudioPlaylist(String dxid) {
		this.dxid = dxid;
	}

	public List<PlayListItem> loadPage(int page, int pageSize) {
		// The template takes the id, page and size in that order; for example, page 2 with size 20
		// fills cpage=2 and pageSize=20.
		return load(String.format(pageUrlTemplate, dxid, page, pageSize));
	}

	/**
	 * Loads the page at url.
	 * @return its episodes, or null when it could not be loaded or parsed
	 */
	public List<PlayListItem> load(String url) {
		String text = NetworkUtils.getResponseContent(url);
		if (text == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(text);
			JSONObject pageInfo = object.optJSONObject("pageInfo");
			if (pageInfo != null) {
				// A reply without pageInfo keeps the count from an earlier page, while a pageInfo
				// without "pages" sets the count to 0.
				pageCount = pageInfo.optInt("pages");
			}
			// The old title is the fallback, so a page without a title keeps the one from an
			// earlier page.
			title = object.optString("title", title);
			// getJSONArray throws when "list" is missing, so such a reply returns null.
			JSONArray list = object.getJSONArray("list");
			List<PlayListItem> items = new ArrayList<PlayListItem>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject json = list.getJSONObject(i);
				PlayListItem item = new PlayListItem();
				item.setVideoId(json.optString("dxid"));
				item.setVideoName(json.optString("title"));
				// the players play the path kept as the description
				item.setDescription(json.optString("path"));
				item.setSeriesId(dxid);
				items.add(item);
			}
			return items;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** the number of pages, known after a load */
	public int getPageCount() {
		return pageCount;
	}

	/** the series these episodes belong to */
	public PlayListCallback getSeries() {
		PlayListCallback series = new PlayListCallback();
		series.setId(dxid);
		series.setTitle(title);
		return series;
	}
}
