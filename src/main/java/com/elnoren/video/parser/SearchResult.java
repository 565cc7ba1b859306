/*
 * Turns one HTTP reply into results: load fetches the text and checks it for null and blank, then
 * parse fills the series list, the category list and the count. The getters return whatever the
 * last load left, so the lists stay null until a reply has been parsed. If parsing fails partway
 * through an array, a list may hold only the items read so far.
 */
package com.elnoren.video.parser;

import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.model.VideoCategory;
import com.gartetor.helper.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches one reply of the video service and parses it: the total count, the series list and the
 * category list. The status tells how the load went: -1 not loaded yet, 0 parsed, 1 download
 * failed, 2 empty reply, 3 the reply could not be parsed.
 */
public class SearchResult {

	private int status = -1;
	private int totalCount = -1;
	private ArrayList<PlayListCallback> seriesList;
	private ArrayList<VideoCategory> videoCategories;

	/**
	 * Downloads and parses the reply at url.
	 * @return the status, also kept for {@link #getStatus()}
	 */
	public int load(String url) {
		// A null reply counts as a failed download (status 1). It is checked before the blank test
		// so that trim never sees null.
		String text = NetworkUtils.getResponseContent(url);
		if (text == null) {
			status = 1;
			return status;
		}
		// A reply of only whitespace gets status 2 instead of being treated as a parse error.
		if (text.trim().length() == 0) {
			status = 2;
			return status;
		}
		try {
			parse(new JSONObject(text));
			status = 0;
		} catch (JSONException e) {
			e.printStackTrace();
			// Text that is not a JSON object, or a list entry that is not an object, ends up here
			// as status 3.
			status = 3;
		}
		return status;
	}


	private void parse(JSONObject object) throws JSONException {
		// optJSONArray returns null when "list" is missing, so an absent list gives an empty
		// series list rather than an error.
		JSONArray series = object.optJSONArray("list");
		seriesList = new ArrayList<PlayListCallback>();
		if (series != null) {
			for (int i = 0; i < series.length(); i++) {
				JSONObject item = series.getJSONObject(i);
				PlayListCallback info = new PlayListCallback();
				info.setId(item.optString("id"));
				info.setTitle(item.optString("title"));
				info.setSpeaker(item.optString("speaker"));
				info.setCoverUrl(item.optString("coverUrl"));
				// The cache file name is derived from the id; for example, id 42 gives 42.jpg.
				info.setCoverName(item.optString("id") + ".jpg");
				seriesList.add(info);
			}
		}
		// Without a "count" field the total falls back to the number of parsed series; for
		// example, 10 items give 10.
		totalCount = object.optInt("count", seriesList.size());

		JSONArray categories = object.optJSONArray("categories");
		videoCategories = new ArrayList<VideoCategory>();
		if (categories != null) {
			for (int i = 0; i < categories.length(); i++) {
				JSONObject item = categories.getJSONObject(i);
				VideoCategory category = new VideoCategory();
				category.setCategoryId(item.optString("categoryId"));
				category.setCategoryName(item.optString("categoryName"));
				videoCategories.add(category);
			}
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * @return the number of results the service holds, -1 before a successful load
	 */
	public int getTotalCount() {
		return totalCount;
	}

	public ArrayList<PlayListCallback> getSeriesList() {
		return seriesList;
	}

	public ArrayList<VideoCategory> getVideoCategories() {
		return videoCategories;
	}
}
