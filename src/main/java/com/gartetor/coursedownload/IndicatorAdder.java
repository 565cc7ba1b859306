/*
 * Runnable that appends one 7 by 7 dp indicator, with 5dp left and 4dp right margins, to the
 * recommendation fragment's indicator RadioGroup.
 */
package com.gartetor.coursedownload;

import android.view.View;
import android.widget.RadioGroup;

import com.app.R;
import com.gartetor.helper.DisplayUtil;

class IndicatorAdder implements Runnable {
	final RecommendAdapter adapter;

	IndicatorAdder(RecommendAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// add indicator
		View indicator = adapter.fragment.activity.getLayoutInflater().inflate(
				R.layout.opencourse_recommend_bottom_radiobtn, adapter.fragment.indicatorGroup, false);
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
				DisplayUtil.dipToPx(adapter.fragment.getActivity(), 7.0F),
				DisplayUtil.dipToPx(adapter.fragment.getActivity(), 7.0F));
		lp.rightMargin = DisplayUtil.dipToPx(adapter.fragment.getActivity(), 4.0F);
		lp.leftMargin = DisplayUtil.dipToPx(adapter.fragment.getActivity(), 5.0F);
		adapter.fragment.indicatorGroup.addView(indicator, lp);
	}
}
