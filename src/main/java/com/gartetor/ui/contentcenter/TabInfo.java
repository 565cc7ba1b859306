/*
 * Fixed title, fragment class and arguments that TabPagerAdapter uses to build a tab's fragment.
 */
package com.gartetor.ui.contentcenter;

import android.os.Bundle;

final class TabInfo {
	final String title;
	final Class<?> fragmentClass;
	final Bundle args;

	TabInfo(String title, Class<?> clss, Bundle args) {
		this.title = title;
		this.fragmentClass = clss;
		this.args = args;
	}
}
