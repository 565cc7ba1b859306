/*
 * Shows open courses one page per request in a grid, either a category's or a keyword search's.
 * key, searching and pageIndex decide the URL. load and search reset them and clear the grid,
 * loadData starts an OpenCourseRecommendTask reporting to this fragment, and onDataChanged
 * refreshes the adapter over the shared items list.
 */
package com.gartetor.course.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.app.R;
import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ApiUrls;
import com.gartetor.c.image.GridListFragment;
import com.gartetor.c.image.TitleAdapter;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.logic.OpenCourseRecommendTask;

/**
 * Paged grid of the open courses of a category (an empty category lists all). A tap plays the
 * course.
 */
public class CourseListFragment extends GridListFragment<OpenCourseRecommendInfo> {

	protected static final int PAGE_SIZE = 21;

	private String key;
	/** whether key is a keyword to search rather than a category */
	private boolean searching;
	private OpenCourseRecommendTask loadTask;
	private BaseAdapter adapter;

	public static CourseListFragment newInstance(String categoryId, int page) {
		return withKey(new CourseListFragment(), categoryId, page);
	}

	protected static <F extends CourseListFragment> F withKey(F fragment, String key, int page) {
		Bundle args = new Bundle();
		args.putString("key", key);
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Key, page and adapter are all set before super.onActivityCreated is called, so loadData
		// and onDataChanged find them ready.
		key = getArguments().getString("key");
		pageIndex = firstPage(getArguments().getInt("page"));
		adapter = new TitleAdapter<OpenCourseRecommendInfo>(items) {
			@Override
			protected String title(OpenCourseRecommendInfo course) {
				return course.getVideoName();
			}
		};
		gridView.setAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}

	/** page 0 stands for the first page */
	private static int firstPage(int page) {
		// For example, 0 or -2 becomes 1, while 3 stays 3.
		return page < 1 ? 1 : page;
	}

	/**
	 * Lists the courses of another key from the given page on.
	 */
	public void load(String key, int page) {
		searching = false;
		show(key, page);
	}

	/**
	 * Lists the courses found for a keyword from the given page on.
	 */
	public void search(String keyword, int page) {
		searching = true;
		show(keyword, page);
	}

	private void show(String key, int page) {
		this.key = key;
		pageIndex = firstPage(page);
		// Clearing first empties the grid at once, so the old key's courses are not shown while
		// the new page loads.
		items.clear();
		adapter.notifyDataSetChanged();
		loadData();
	}

	protected String getUrl(String key, int page) {
		if (searching) {
			// Uri.encode escapes the keyword, so a space becomes %20, while a category id goes in
			// as it is. Both formats take key, page and PAGE_SIZE in that order.
			return String.format(ApiUrls.searchVideosUrl, Uri.encode(key), page, PAGE_SIZE);
		}
		return String.format(ApiUrls.videosUrl, key, page, PAGE_SIZE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.best_beautiful_libs_new_or_search_content;
	}

	@Override
	protected void loadData() {
		// A running task is detached and cancelled, so a late page for the old key or page cannot
		// reach this fragment.
		if (loadTask != null) {
			loadTask.setListener(null);
			loadTask.cancel(true);
		}
		loadTask = new OpenCourseRecommendTask();
		loadTask.setListener(this);
		loadTask.execute(getUrl(key, pageIndex));
	}

	@Override
	protected void appendItem(OpenCourseRecommendInfo item) {
		// the page's items join the grid together in onDataChanged
	}

	@Override
	protected void onDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OpenCourseRecommendInfo course = items.get(position);
		// The course becomes a series for the player: its id as text, the title, the lecturer and
		// the small cover, sent with videoType 1 and moduleId 1.
		PlayListCallback series = new PlayListCallback();
		series.setId(String.valueOf(course.getVideoId()));
		series.setTitle(course.getVideoName());
		series.setSpeaker(course.getLecturer());
		series.setCoverUrl(course.getVideoCover());
		Intent intent = new Intent(getActivity(), SsvideoPlayerActivity.class);
		intent.putExtra("SeriesInfo", series);
		intent.putExtra("videoType", 1);
		intent.putExtra("moduleId", 1);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		if (loadTask != null) {
			loadTask.setListener(null);
		}
		super.onDestroy();
	}
}
