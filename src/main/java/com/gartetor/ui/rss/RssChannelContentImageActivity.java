/*
 * Full-screen image pager host: it passes the starting image position (default 0) and the image
 * URI array from the launching intent to an ImagePagerFragment placed in the activity's root
 * content view.
 */
package com.gartetor.ui.rss;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.AppGlobal;
import com.gartetor.fragment.ImagePagerFragment;

public class RssChannelContentImageActivity extends AppGlobal {
	private final String tag = RssChannelContentImageActivity.class.getSimpleName();	
	private final int maxCount = 4;

	private int currentPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(android.R.id.content);
		// The fragment is added only when the content container has none, so a recreated activity
		// keeps its restored fragment instead of stacking a second one.
		if (fragment == null) {
			fragment = new ImagePagerFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("imageposition", getIntent().getIntExtra("imageposition", 0));
			bundle.putStringArray("imageuris", getIntent().getStringArrayExtra("imageuris"));
			fragment.setArguments(bundle);
			fm.beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
