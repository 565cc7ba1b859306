/*
 * Styles the tab title strip of ContentCenterNPTabActivity. The strip gets the tab indicator
 * background, and each child is centred, set to 16 sp, coloured from a colour state list and
 * padded 10 dp with 5 extra px at the bottom. Child 1 is also marked selected and set to half the
 * screen width, for example 540 px on a 1080 px screen.
 */
package com.gartetor.ui.contentcenter;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.view.Gravity;
import android.widget.TextView;

import com.R;
import com.gartetor.helper.DisplayUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class TabIndicatorRunnable implements Runnable {
	@Override
	public void run() {
		activity.pagerTitleStrip.setBackgroundResource(R.drawable.tab_indicator_holo);
		for (int i = 0; i < activity.pagerTitleStrip.getChildCount(); i++) {
			// Every child must be a TextView, or the cast throws.
			TextView tv = (TextView) activity.pagerTitleStrip.getChildAt(i);
			if (i == 1) {
				tv.setWidth(DisplayUtil.getScreenWidth(activity.context) / 2);
				tv.setSelected(true);
				tv.setBackgroundResource(R.drawable.tab_indicator_holo);
			}
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			// 这里必须要转换为XmlPullParser才能获得ColorStateList
			XmlResourceParser xrp = activity.getResources().getXml(R.drawable.fragement_tabwidget_indicator);
			try {
				tv.setTextColor(ColorStateList.createFromXml(activity.getResources(), xrp));
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int padding = DisplayUtil.dipToPx(activity, 10);
			tv.setPadding(padding, padding, padding, padding + 5);
		}
	}

	final ContentCenterNPTabActivity activity;

	TabIndicatorRunnable(ContentCenterNPTabActivity activity) {
		this.activity = activity;
	}
}
