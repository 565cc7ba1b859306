/*
 * Shows the recommended open courses in a pager with a row of radio-button dots below.
 * onActivityCreated starts an OpenCourseRecommendTask that hands each course to onUpdateProgress,
 * which adds it to the RecommendAdapter on the UI thread. The adapter adds the dots, and
 * onPageSelected checks the dot of the page shown.
 */
package com.gartetor.course.download;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gartetor.ApiUrls;
import com.gartetor.coursedownload.RecommendAdapter;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.logic.OpenCourseRecommendTask;
import com.gartetor.task.TaskListener;

/**
 * Home page of the open courses: a pager of the recommended courses with a dot for each.
 */
public class CourseHomeFragment extends Fragment implements TaskListener, ViewPager.OnPageChangeListener {

	private static final int RECOMMEND_COUNT = 5;

	/**
	 * Kept from onAttach so onUpdateProgress can reach the UI thread. It is public like
	 * indicatorGroup, which RecommendAdapter reads for its dots.
	 */
	public Activity activity;
	public RadioGroup indicatorGroup;
	private ViewPager pager;
	private RecommendAdapter adapter;
	private OpenCourseRecommendTask loadTask;

	public static CourseHomeFragment newInstance() {
		return new CourseHomeFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(inflater.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		pager = new ViewPager(inflater.getContext());
		// Height 0 with weight 1 lets the pager take all the height the dots leave.
		layout.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		indicatorGroup = new RadioGroup(inflater.getContext());
		indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(indicatorGroup, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new RecommendAdapter(this);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		loadTask = new OpenCourseRecommendTask();
		loadTask.setListener(this);
		// Asks for page 1 with RECOMMEND_COUNT, that is 5, courses.
		loadTask.execute(String.format(ApiUrls.videoRecomsUrl, 1, RECOMMEND_COUNT));
	}

	@Override
	public void onDestroy() {
		// Detaching the listener keeps later progress from reaching a destroyed fragment and its
		// adapter.
		if (loadTask != null) {
			loadTask.setListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onPreExecute() {
	}

	@Override
	public void onUpdateProgress(Object progress) {
		final OpenCourseRecommendInfo course = (OpenCourseRecommendInfo) progress;
		// Each course is added on the UI thread, since the adapter change drives the pager's
		// views.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.addItem(course);
			}
		});
	}

	@Override
	public void onPostExecute(Object result) {
	}

	@Override
	public void onPageSelected(int position) {
		// getChildAt returns null for a page whose dot is not there yet, and the instanceof check
		// skips that case.
		View indicator = indicatorGroup.getChildAt(position);
		if (indicator instanceof RadioButton) {
			((RadioButton) indicator).setChecked(true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
