/*
 * Backs the recommendation pager with a growing list of courses, one ImageView page each.
 * CourseHomeFragment feeds it through addItem, and every addition posts an IndicatorAdder to that
 * fragment's dot row, so the dot count follows the page count.
 */
package com.gartetor.coursedownload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnoren.video.info.PlayListCallback;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.course.download.CourseHomeFragment;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.image.BitmapMemoryCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the recommended open courses, each its cover; a tap plays the course. Every course added
 * also gets its dot below the pager.
 */
public class RecommendAdapter extends PagerAdapter {

	final CourseHomeFragment fragment;
	private final List<OpenCourseRecommendInfo> courses = new ArrayList<OpenCourseRecommendInfo>();

	public RecommendAdapter(CourseHomeFragment fragment) {
		this.fragment = fragment;
	}

	public void addItem(OpenCourseRecommendInfo course) {
		courses.add(course);
		notifyDataSetChanged();
		// Posted rather than run directly, so it runs later from the indicator group's message
		// queue.
		fragment.indicatorGroup.post(new IndicatorAdder(this));
	}

	@Override
	public int getCount() {
		return courses.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final OpenCourseRecommendInfo course = courses.get(position);
		ImageView view = new ImageView(container.getContext());
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The cover comes only from the memory cache; if it is not cached the page stays blank, as
		// nothing here fetches it.
		Bitmap cover = BitmapMemoryCache.getInstance().getBitmap(course.getVideoBigCover());
		if (cover != null) {
			view.setImageBitmap(cover);
		}
		view.setContentDescription(course.getVideoName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The player gets the id as text, the title and the small cover, while the page
				// itself shows the big one.
				PlayListCallback series = new PlayListCallback();
				series.setId(String.valueOf(course.getVideoId()));
				series.setTitle(course.getVideoName());
				series.setCoverUrl(course.getVideoCover());
				Intent intent = new Intent(fragment.getActivity(), SsvideoPlayerActivity.class);
				intent.putExtra("SeriesInfo", series);
				intent.putExtra("videoType", 1);
				fragment.startActivity(intent);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the view, so removing it drops the page.
		container.removeView((View) object);
	}
}
