/*
 * Loads micro videos one page per request and shows them in a grid titled by video name. loadData
 * fills the stored URL with pageIndex and PAGE_SIZE and starts a MicroVideoLoadTask that reports
 * to this fragment. onDataChanged then refreshes the grid, and a tap sends the chosen item to the
 * player.
 */
package com.gartetor.content.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.app.R;
import com.elnoren.video.db.PlayListItem;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.c.image.GridListFragment;
import com.gartetor.c.image.TitleAdapter;
import com.gartetor.document.MicroVideoInfo;
import com.gartetor.logic.MicroVideoLoadTask;

/**
 * Paged grid of the micro videos listed at a URL that takes the page and the page size. A tap
 * plays the video.
 */
public class UrlPageFragment extends GridListFragment<MicroVideoInfo> {

	static final int PAGE_SIZE = 21;

	private MicroVideoLoadTask loadTask;
	private BaseAdapter adapter;

	public static UrlPageFragment newInstance(String url) {
		return withUrl(new UrlPageFragment(), url);
	}

	/**
	 * Generic so each subclass gets its own type back; the URL must take the page number and then
	 * the page size, in that order.
	 */
	static <F extends UrlPageFragment> F withUrl(F fragment, String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Built before super.onActivityCreated, since onDataChanged uses adapter without a null
		// check.
		adapter = new TitleAdapter<MicroVideoInfo>(items) {
			@Override
			protected String title(MicroVideoInfo video) {
				return video.getVideoName();
			}
		};
		gridView.setAdapter(adapter);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.best_beautiful_libs_new_or_search_content;
	}

	@Override
	protected void loadData() {
		// The previous task loses its listener before it is cancelled, so a late result for an
		// older page can never reach this fragment.
		if (loadTask != null) {
			loadTask.setListener(null);
			loadTask.cancel(true);
		}
		loadTask = new MicroVideoLoadTask();
		loadTask.setListener(this);
		loadTask.execute(String.format(getArguments().getString("url"), pageIndex, PAGE_SIZE));
	}

	@Override
	protected void appendItem(MicroVideoInfo item) {
		// the page's items join the grid together in onDataChanged
	}

	@Override
	protected void onDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MicroVideoInfo video = items.get(position);
		PlayListItem item = new PlayListItem();
		// The same dxid serves as both video and series id, and the video path travels as the
		// description.
		item.setVideoId(video.getVideoDxid());
		item.setSeriesId(video.getVideoDxid());
		item.setVideoName(video.getVideoName());
		item.setDescription(video.getPath());
		Intent intent = new Intent(getActivity(), SsvideoPlayerActivity.class);
		intent.putExtra("videoType", 0);
		intent.putExtra("playListBean", item);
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
