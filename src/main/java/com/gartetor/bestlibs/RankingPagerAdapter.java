/*
 * Supplies one inflated card per entry of RankingFragment.rankingList. Each instantiateItem
 * inflates a layout, stores its child views in the adapter's fields and binds them at once through
 * bindItem. Because getItemPosition returns POSITION_NONE, every notifyDataSetChanged destroys and
 * recreates all live pages. That is how reorders, refreshes and finished cover downloads reach the
 * screen.
 */
package com.gartetor.bestlibs;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.helper.DisplayUtil;
import com.gartetor.helper.StringUtils;

import java.util.Map;

class RankingPagerAdapter extends PagerAdapter {
	final RankingFragment fragment;
	/**
	 * Overwritten by each instantiateItem and meant only for the bindItem call that follows, so
	 * they refer to the most recently created page.
	 */
	ImageView image;
	TextView likeCountView;
	TextView userNameView;
	TextView schoolView;
	TextView titleView;

	RankingPagerAdapter(RankingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// Read live from the shared static list, so changes show after notifyDataSetChanged.
		return fragment.rankingList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(fragment.getActivity()).inflate(
				R.layout.list_item_image2, null);
		image = (ImageView) view.findViewById(R.id.img_list_item);
		likeCountView = (TextView) view.findViewById(R.id.tvGood);
		userNameView = (TextView) view.findViewById(R.id.tvUserName);
		schoolView = (TextView) view.findViewById(R.id.tvSchoolName);
		titleView = (TextView) view.findViewById(R.id.tvCenter);
		bindItem(position);
		((ViewPager) container).addView(view, 0);
		view.setOnClickListener(new ImageClickListener(this));
		return view;
	}

	private void bindItem(int position) {
		// An empty list leaves the inflated layout unbound.
		if (fragment.rankingList.size() > 0) {
			Map<String, BestLibsInfo> rankingItem = fragment.rankingList.get(position);
			BestLibsInfo bestLibsInfo = rankingItem.get("bestLibsInfo");
			String url = bestLibsInfo.getImageUrl();
			// Entries without an image show their text in the centre view instead; when both are
			// blank, neither is shown.
			if (StringUtils.isBlank(url)) {
				String text = bestLibsInfo.getContent();
				if (!StringUtils.isBlank(text)) {
					titleView.setText(text);
					titleView.setVisibility(View.VISIBLE);
				}
			} else {
				String midUrl = url.replace("{type}", "mid");
				// Asks the memory cache for the "mid" variant at 240 by 360 dp. A null result
				// leaves the image view as inflated until a download finishes and the page is
				// recreated.
				Bitmap bmp = RankingFragment.imageLoader.loadBitmap(
						midUrl, "mid",
						DisplayUtil.dipToPx(fragment.getActivity(), 240.0F),
						DisplayUtil.dipToPx(fragment.getActivity(), 360.0F));
				if (bmp != null) {
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setImageBitmap(bmp);
				}
			}
			int likeCount = bestLibsInfo.getPraiseCount();
			// The like count is shown as a plain decimal string, for example 42 as "42".
			String showLikeCount = "" + likeCount;
			likeCountView.setText(showLikeCount);
			// A blank name or school leaves the layout's own text in place.
			if (!StringUtils.isBlank(bestLibsInfo.getDisplayName())) {
				userNameView.setText(bestLibsInfo.getDisplayName());
			}
			if (!StringUtils.isBlank(bestLibsInfo.getSchoolName())) {
				schoolView.setText(bestLibsInfo.getSchoolName());
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
