/*
 * Immutable record of one tab: its tag, its class and its argument bundle.
 */
package com.gartetor.ui;

import android.os.Bundle;

final class TabInfo {
	final String tag;
	final Class<?> clazz;
	final Bundle args;

	TabInfo(String tag, Class<?> clazz, Bundle args) {
		this.tag = tag;
		this.clazz = clazz;
		this.args = args;
	}
}
