/*
 * Base fragment that pairs a radio-button tab bar with a paging container; the subclass builds the
 * TabPagerAdapter in createAdapter and gives the layout and tab colours. Checking a button moves
 * the pager to that button's index and recolours every tab. Selecting a page checks the matching
 * button, so the two stay in step both ways. The selected page index survives recreation through
 * onSaveInstanceState. canSelectTab lets a subclass refuse a tab, and the previously checked id is
 * then checked again.
 */
package com.gartetor.c.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.R;
import com.gartetor.widget.ForbidenScrollViewPager;

public abstract class RadioTabFragment extends Fragment implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
	protected ForbidenScrollViewPager contentPager;
	private TabPagerAdapter<?> pagerAdapter;
	/**
	 * Index of the current page, saved across recreation under "selectedItemPosition".
	 */
	private int selectedPosition;
	/**
	 * Id of the last accepted radio button, used to re-check it when canSelectTab refuses a new
	 * one; it is 0 before any check.
	 */
	protected int selectedId;

	public RadioGroup tabGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		tabGroup = (RadioGroup) view.findViewById(R.id.rgContainer);
		tabGroup.setOnCheckedChangeListener(this);
		contentPager = (ForbidenScrollViewPager) view
				.findViewById(R.id.myContentContainer);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is built here, after onCreateView, because TabPagerAdapter.getCount reads
		// tabGroup, which exists only once the view is inflated.
		pagerAdapter = createAdapter(this);

		contentPager.setAdapter(pagerAdapter);
		contentPager.setOnPageChangeListener(this);

		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState
					.getInt("selectedItemPosition");
		} else {
			selectedPosition = 0;
		}

		// Checking a button that is not already checked fires onCheckedChanged, which moves the
		// pager to the restored page.
		selectTab(selectedPosition);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectedItemPosition", selectedPosition);
	}

	public abstract TabPagerAdapter createAdapter(Fragment relativeFragment);

	protected void selectTab(int position) {
		// Out-of-range positions are ignored. For example, position 3 with three buttons checks
		// nothing.
		if (tabGroup.getChildCount() > position) {
			tabGroup.check(tabGroup.getChildAt(position).getId());
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		selectedPosition = position;
		selectTab(position);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (!canSelectTab(checkedId)) {
			// Restores the previous button; that re-check calls this method again with selectedId.
			group.check(selectedId);
			return;
		}
		selectedId = checkedId;
		RadioButton radioButton = null;
		// Every child is cast to RadioButton, so the group may hold only radio buttons. The
		// checked one gets the selected colour and moves the pager to its index, and the rest get
		// the normal colour.
		for (int i = 0; i < group.getChildCount(); i++) {
			radioButton = (RadioButton) group.getChildAt(i);
			if (radioButton.getId() == checkedId) {
				radioButton.setChecked(true);
				radioButton
						.setTextColor(getTabTextColor(getSelectedColorRes(),
								true));
				// Moving the pager triggers onPageSelected, which checks this same id. Since that
				// id is already checked, no second change event follows.
				contentPager.setCurrentItem(i);
			} else {
				radioButton.setChecked(false);
				radioButton.setTextColor(getTabTextColor(getNormalColorRes(),
						false));
			}
		}

	}

	/**
	 * By default every tab is accepted. A subclass can override this to refuse one, and
	 * onCheckedChanged then re-checks selectedId.
	 */
	protected boolean canSelectTab(int checkedId) {
		return true;
	}

	protected int getTabTextColor(int colorRes, boolean isSelected) {
		if (colorRes == 0) {// no text color res set, use default
			if (isSelected) {// selected, the default light blue
				return getResources().getColor(R.color.light_blue);
			} else {// no normal text color res, use default gray
				return getResources().getColor(R.color.open_course_gray);
			}
		} else {
			return getResources().getColor(colorRes);
		}
	}

	protected int getSelectedPosition() {
		return selectedPosition;
	}

	public abstract int getLayoutId();

	public abstract int getSelectedColorRes();

	public abstract int getNormalColorRes();

}
