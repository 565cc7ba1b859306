/*
 * Shows level-1 cities from the local database as a pull-to-refresh list, with a letter bar for
 * jumping by pinyin initial. onCreateView finds the views, and onActivityCreated wires the adapter
 * and registers with SchoolDataManager. onSchoolsLoaded or a pull refresh then reloads the shared
 * cities list and redraws. The paused flag blocks redraws while the fragment is not resumed, and
 * onResume catches up. Picking a school in a launched activity finishes the host activity.
 */
package com.gartetor.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.document.NamedInfo;
import com.gartetor.helper.PinyinHelper;
import com.gartetor.helper.StringUtils;
import com.gartetor.school.database.CityDao;
import com.gartetor.school.document.CityInfo;
import com.gartetor.widget.PullToRefreshListView;
import com.gartetor.widget.RefreshListener;
import com.gartetor.widget.SchoolLettersLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The Fragment class where a user can select a city of an area. 
 * <br>
 * The select view is implemented as a {@link ListFragment}.
 * A list of cities is loaded from local database.
 *
 */
public class SchoolAreaFragment extends ListFragment implements View.OnClickListener, SchoolListListener, RefreshListener {
	
	/**
	 * Shared by reference with CityAdapter, so it is cleared and refilled in place, never
	 * replaced.
	 */
	private List<CityInfo> cities;
	
	private CityAdapter adapter;
	
	private View progressView;
	
	private boolean paused;
	
	/**
	 * Set by loadData so that refreshList ends the pull-to-refresh header only for a refresh this
	 * fragment started.
	 */
	boolean refreshing = false;
	
	private SchoolLettersLinearLayout lettersView;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PullToRefreshListView listView = (PullToRefreshListView) getListView();
		listView.initRefreshHeader();
		listView.setOnRefreshListener(this);
		cities = new ArrayList<CityInfo>();
		adapter = new CityAdapter(this.getActivity(), this, this.getListView(), cities);
		setListAdapter(adapter);
		
		SchoolDataManager sdm = SchoolDataManager.getInstance(this.getActivity());
		// While a search is running, the progress view stays up and results arrive through
		// onSchoolsLoaded; otherwise cities load at once from the database. onResume runs after
		// this and calls refreshList to draw them.
		if(sdm.isSearching()) {
			progressView.setVisibility(View.VISIBLE);
		}
		else {
			sdm.startUpdate();
			reloadCities();
			progressView.setVisibility(View.GONE);
		}
		sdm.setListener(this);
		
		lettersView.setScrollListener(new LetterScrollListener2(this));
	}

	void scrollToLetter(char letter) {
		for(int i = 0; i < cities.size(); ++i) {
			String py = cities.get(i).getPinyin();
			if(!StringUtils.isBlank(py) &&
					letter == py.charAt(0)) {
				// The list's header rows come before the data rows, so with one header a first
				// match at index 3 becomes selection 4. No match leaves the list where it is.
				getListView().setSelection(
						i + getListView().getHeaderViewsCount());
				break;
			}
		}
	}
	
	final void reloadCities() {
		// Clearing first keeps repeated loads from duplicating rows; a null result leaves the list
		// empty.
		cities.clear();
		List<CityInfo> cityList = CityDao.getInstance(getActivity()).getByLevel(1);
		if(cityList != null) {
			cities.addAll(cityList);
		}		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 comes from the search started in onClick; on RESULT_OK the whole selection flow
		// ends.
		if((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
			// user selected school, finish the entire session
			this.getActivity().finish();
			this.getActivity().overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.school_district, null);
		progressView = view.findViewById(R.id.pbWait);
		lettersView = (SchoolLettersLinearLayout) view.findViewById(R.id.llLetters);

		ImageView btnDone = (ImageView)view.findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		View ivSearch = view.findViewById(R.id.ivSearch);
		ivSearch.setOnClickListener(this);
		
		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.school_area);
		
		return view;
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if(viewId == R.id.btnDone) {
			this.getActivity().setResult(Activity.RESULT_CANCELED);
			this.getActivity().finish();
			this.getActivity().overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
		}
		else if(viewId == R.id.ivSearch) {
			Intent intent = new Intent(this.getActivity(), SelectSchoolActivity.class);
			intent.putExtra("forSearch", true);
			startActivityForResult(intent, 1);
			this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}
	}
	
	@Override
	public void onRefresh() {
		loadData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		refreshList();
	}
	
	private void loadData() {
		refreshing = true;
		SchoolDataManager sdm = SchoolDataManager.getInstance(this.getActivity());
		if(!sdm.isSearching()) {
			// Replaces the listener set in onActivityCreated before reloading. If a search is
			// already running, only the current data is redrawn.
			sdm.setListener(new SchoolListCallback(this));
			sdm.reload();
		}
		else {
			refreshList();
			hideProgress();
		}
	}
	
	@Override
	public void onSchoolsLoaded(List<NamedInfo> schools) {
		// The schools argument is not read; cities are reread from the database instead.
		reloadCities();
		refreshList();
		hideProgress();
	}

	final void hideProgress() {
		if(!paused) {
			progressView.setVisibility(View.GONE);
		}
	}
	
	final void refreshList() {
		if(!paused) {
			PullToRefreshListView list = (PullToRefreshListView) getListView();
			if(list.isRefreshing() && refreshing) {
				list.onRefreshComplete();
			}
			adapter.notifyDataSetChanged();
			// The letter bar is rebuilt from scratch on each call. A city without stored pinyin
			// falls back to PinyinHelper on its name, and pinyin of one character or none is
			// skipped, so "beijing" adds 'b'.
			lettersView.removeAllViews();
			for(CityInfo city : cities) {
				// Some cities do not have pinyin.
				String pinyin = city.getPinyin();
				if(pinyin == null) {
					pinyin = PinyinHelper.toPinyin(city.getName());
				}
				if(pinyin == null || pinyin.length() <= 1)
					continue;
				char letter = pinyin.charAt(0);
				lettersView.addLetter(letter);
			}
		}
	}
	
}
