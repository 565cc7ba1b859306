/*
 * Two-step callback of a tab bar: the click itself, then the finished change of selection.
 */
package com.gartetor.scholarship.widget;

import android.view.View;

/**
 * Listener of a SelectBar: told which tab view was clicked, then told again once the selection has
 * moved to that tab.
 */
public interface TabClickListener {

	public void onTabClick(View tabView);

	public void onTabChanged();
}
