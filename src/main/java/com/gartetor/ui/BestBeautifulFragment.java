/*
 * Hosts a four-page tabbed pager whose pages change only through the radio tabs, because swipe
 * scrolling is locked when the activity is created and locked again on every page callback. Page
 * selections are passed on to the attached activity when it implements PageSelectListener. A
 * ranking refresh can be held back with pendingLoad until its page is shown. Selecting the publish
 * or mine tab can be blocked by an optional LoginGuard set through setAreaChecker, and activity
 * results are routed to whichever page is current.
 */
package com.gartetor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.app.R;
import com.gartetor.bestlibs.BestLibsFragment2;
import com.gartetor.bestlibs.MyBestLibsFragment;
import com.gartetor.bestlibs.PublishFragment;
import com.gartetor.bestlibs.RankingFragment;
import com.gartetor.c.image.RadioTabFragment;
import com.gartetor.c.image.TabPagerAdapter;
import com.gartetor.school.LoginGuard;

@SuppressLint("ValidFragment")
public class BestBeautifulFragment extends RadioTabFragment {
	private View rootView = null;
	/**
	 * onActivityResult maps pager positions to these fields as 0 to pageOne, 1 to pageThree, 2 to
	 * pageTwo and 3 to pageFour, so the field numbers do not follow pager order.
	 */
	BestLibsFragment2 pageOne = null;
	PublishFragment pageTwo = null;
	RankingFragment pageThree = null;
	MyBestLibsFragment pageFour = null;

	// 排行榜页面是否等待加载
	boolean pendingLoad = false;

	// 用来回调调用方法
	private PageSelectListener callback;
	private LoginGuard areaChecker;

	/**
	 * loadData and refreshData both dereference pageTwo directly, so they must only be called once
	 * that page exists.
	 */
	public void loadData() {
		pageTwo.dismissPopup();
	}

	public void refreshData() {
		pageTwo.submit();
	}

	@Override
	public TabPagerAdapter createAdapter(Fragment fragment) {
		return new CourseTabPagerAdapter(this, fragment.getChildFragmentManager());
	}

	public void selectTab2(int idx) {
		contentPager.setCurrentItem(idx, true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_best_beautiful;
	}

	@Override
	public int getSelectedColorRes() {
		return 0;
	}

	@Override
	public int getNormalColorRes() {
		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		contentPager.setForbidenScroll(true);
		contentPager.setExpenseOnTouch(true);
		// With an offscreen limit of 1, the pager keeps one page on each side of the current one
		// alive.
		contentPager.setOffscreenPageLimit(1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		if (callback != null) {
			callback.onPageSelected(position);
		}
		// The deferred ranking update runs when position 1 is selected, and pendingLoad is then
		// cleared so the update is not repeated.
		if (position == 1 && pendingLoad) {
			pageThree.updatePage();
			pendingLoad = false;
		}
		setScrollLocked(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		setScrollLocked(position);
	}

	/**
	 * position is not consulted; both flags are set true on every call, which re-applies the
	 * scroll lock after each page callback.
	 */
	private void setScrollLocked(int position) {
		contentPager.setForbidenScroll(true);
		contentPager.setExpenseOnTouch(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement PageSelectListener, callback stays null, and
		// onPageSelected checks for that before forwarding.
		if (activity instanceof PageSelectListener) {
			callback = (PageSelectListener) activity;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup g, int tabId) {
		super.onCheckedChanged(g, tabId);
	}

	@Override
	protected boolean canSelectTab(int tabId) {
		// Other tabs can always be selected; these two are refused only when a guard is set and
		// requireLogin returns true for the current activity.
		if (tabId == R.id.rbtnPublish || tabId == R.id.rbtnMine) {
			if (areaChecker != null) {
				if (areaChecker.requireLogin(getActivity())) {
					return false;
				}
			}
		}
		return true;
	}

	public void setAreaChecker(LoginGuard areaChecker) {
		this.areaChecker = areaChecker;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result goes to the current page alone; if that page's field is null, the result is
		// dropped.
		int selectedItem = contentPager.getCurrentItem();
		if (selectedItem == 0 && pageOne != null) {
			pageOne.onActivityResult(requestCode, resultCode, data);
		} else if (selectedItem == 1 && pageThree != null) {
			pageThree.onActivityResult(requestCode, resultCode, data);
		} else if (selectedItem == 2 && pageTwo != null) {
			pageTwo.onActivityResult(requestCode, resultCode, data);
		} else if (selectedItem == 3 && pageFour != null) {
			pageFour.onActivityResult(requestCode, resultCode, data);
		}
	}
}
