/*
 * Gives a tab with nothing of its own a page whose whole view is an empty FrameLayout built in
 * code, so it needs no layout resource and no arguments.
 */
package com.gartetor.content.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Empty page for a tab that has no content of its own.
 */
public class DefaultPageFragment extends Fragment {

	public static DefaultPageFragment newInstance() {
		return new DefaultPageFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
