/*
 * Shows a swipeable ranking with one card per page. Once the activity exists, it attaches a
 * load-state view and starts a RankingLoader thread, which posts its result to RankingHandler on
 * the handler's thread. The handler fills the shared static rankingList, notifies
 * RankingPagerAdapter and calls fetchCovers, and each finished cover download refreshes the
 * adapter again. PageChangeListener keeps selectedIndex and the counter current. A result from a
 * detail screen can move the viewed entry ahead of entries with fewer likes.
 */
package com.gartetor.bestlibs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.StringUtils;
import com.gartetor.image.BitmapMemoryCache;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.fragment.LoadStateView;
import com.gartetor.fragment.RetryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RankingFragment extends Fragment implements RetryListener {

	/**
	 * Static so RankingPagerAdapter can read cover bitmaps through the class while binding pages.
	 */
	static BitmapMemoryCache imageLoader;
	/**
	 * Public and static, so the adapter, handler and listeners all read this one list. It is
	 * recreated empty in onCreateView and cleared in onDestroy, and each map holds its entry under
	 * the key "bestLibsInfo".
	 */
	public static List<Map<String, BestLibsInfo>> rankingList;

	LoadStateView loadStateView;

	RelativeLayout pagerLayout;
	ViewPager pager;
	RankingPagerAdapter adapter;
	ImageView previousButton;
	ImageView nextButton;
	TextView progressText;

	private RankingLoader loader;
	private final int pageSize = 15;

	/**
	 * Set in onActivityCreated: a 240dp page centred on the screen, with sideOffset the margin on
	 * each side and pageEnd the right edge of the page.
	 */
	public static int pageWidth;
	public static int sideOffset;

	public static int pageEnd;

	/**
	 * Index of the shown page, written by PageChangeListener and used to restore the pager after a
	 * reload or refresh.
	 */
	int selectedIndex = 0;

	private final int pageStart = 0;

	private final int pageItemWidth = 240;

	/**
	 * Created in the constructor, so loader threads can post results before any view exists; a
	 * no-argument Handler binds to the looper of the thread that constructs it.
	 */
	Handler handler;

	public RankingFragment() {
		handler = new RankingHandler(this);
	}

	public static RankingFragment newInstance() {
		RankingFragment fragment = new RankingFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each new view starts with an empty list until the loader delivers.
		rankingList = new ArrayList<Map<String, BestLibsInfo>>();
		imageLoader = BitmapMemoryCache.getInstance();
		View contentView = inflater.inflate(
				R.layout.best_beautiful_libs_ranking2, null);
		pagerLayout = (RelativeLayout) contentView
				.findViewById(R.id.pagerLayout);
		pager = (ViewPager) contentView.findViewById(R.id.mViewPager);
		previousButton = (ImageView) contentView.findViewById(R.id.ivPrevious);
		nextButton = (ImageView) contentView.findViewById(R.id.ivNext);
		progressText = (TextView) contentView.findViewById(R.id.tvProgress);

		adapter = new RankingPagerAdapter(this);
		pager.setAdapter(adapter);
		// Keeps up to three pages on each side of the current one alive, so neighbouring cards
		// stay built while the user swipes.
		pager.setOffscreenPageLimit(3);
		pager.setPageMargin(DisplayUtil.dipToPx(getActivity(), 15.0F));
		// Touches on the outer layout are passed to the pager through PagerTouchListener.
		pagerLayout.setOnTouchListener(new PagerTouchListener(this));
		pager.setOnPageChangeListener(new PageChangeListener(this));
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.loadStateView = (LoadStateView) LoadStateFragment.attachLoadState(
				this, getChildFragmentManager(), R.id.loadStateContainer);
		startLoading(false);
		pageWidth = DisplayUtil.dipToPx(getActivity(), 240.0F);
		// For example, a 1080px screen with a 720px page gives sideOffset 180 and pageEnd 900.
		sideOffset = (DisplayUtil.getScreenWidth(getActivity()) - pageWidth) / 2;
		pageEnd = sideOffset + pageWidth;
	}

	private void startLoading(boolean isRefresh) {
		// Cancels any earlier loader first, so a superseded load posts nothing if its flag is seen
		// before it sends.
		if (loader != null) {
			loader.setCancelled(true);
		}
		loader = new RankingLoader(this, isRefresh);
		loader.start();
	}

	final void fetchCovers() {
		// For every entry with a non-blank image URL, downloads the "mid" variant to its cache
		// path, overwriting any existing file. Entries without a URL are skipped.
		if (rankingList.size() > 0) {
			for (int i = 0; i < rankingList.size(); i++) {
				String url = rankingList.get(i).get("bestLibsInfo").getImageUrl();
				if (!StringUtils.isBlank(url)) {
					String midUrl = url.replace("{type}", "mid");
					ImageDownloadTask task = new ImageDownloadTask();
					task.setOverwrite(true);
					// Each finished download refreshes the adapter, so the page rebinds and picks
					// up the new cover.
					task.setListener(new RankingRefreshCallback(this));
					task.execute(new String[] { midUrl,
							CachePaths.namedImagePath(midUrl, "") });
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Log.i("", "onActivityResult() >>>>>>>>>>>  ");
			// Without a position extra, the currently selected page is used.
			int position = data.getIntExtra("position", selectedIndex);
			boolean addToGood = data.getBooleanExtra("addToGood", false);
			Log.d("", "selectedNum : " + selectedIndex + " position : "
					+ position);
			int index = -1;
			// Searches for the first earlier entry with fewer likes. For example, with like counts
			// 10, 8, 5, 7 and position 3, the loop stops at i = 2, and the entry moves there,
			// giving 10, 8, 7, 5. If no earlier entry has fewer likes, index stays -1 and the
			// order is kept. Position 0 never moves.
			if (addToGood) {
				if (position > 0) {
					// move the item in front of the first one with fewer likes
					BestLibsInfo bestLibsInfo = rankingList.get(position).get(
							"bestLibsInfo");
					int likeCount = bestLibsInfo.getPraiseCount();
					int i = 0;
					for (i = 0; i < position; i++) {
						BestLibsInfo bestLibsInfo2 = rankingList.get(i).get(
								"bestLibsInfo");
						if (bestLibsInfo2.getPraiseCount() < likeCount) {
							break;
						}
					}
					if (i < position) {
						index = i;
					}
					if (index > -1) {
						Map<String, BestLibsInfo> cursor = rankingList
								.remove(position);
						rankingList.add(index, cursor);
					}
				}
				// The adapter is refreshed whenever addToGood is set, even if the entry kept its
				// place.
				adapter.notifyDataSetChanged();
			}
			// The pager follows a moved entry to its new index; otherwise it returns to the
			// reported position.
			if (index > -1) {
				pager.setCurrentItem(index);
			} else {
				pager.setCurrentItem(position);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		rankingList.clear();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels the loader with the view, so a late result is not posted after the views are
		// gone.
		stopLoading();
	}

	private void stopLoading() {
		if (loader != null) {
			loader.setCancelled(true);
			loader = null;
		}
	}

	@Override
	public void onRetry() {
		loadStateView.showError(null, 0);
		stopLoading();
		startLoading(false);
	}

	/**
	 * Starts a refresh load. RankingHandler then replaces the whole list and returns the pager to
	 * selectedIndex; the position argument is not read here.
	 */
	public void refreshList(int position) {
		if (rankingList != null) {
			startLoading(true);
		}
	}

	/**
	 * Rebinds all pages, returns to selectedIndex and rewrites the counter. It does nothing until
	 * onCreateView has created the adapter.
	 */
	public void updatePage() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			pager.setCurrentItem(selectedIndex);
			progressText.setText(new StringBuilder(String.valueOf(selectedIndex + 1))
					.append("/").append(rankingList.size()).toString());
		}
	}

}
