/*
 * Callback contract for load failure, item selection and refresh events.
 */
package com.gartetor.bestlibs;

public interface ContentCallback {

	abstract void onLoadFailed();

	abstract void onItemSelected(int position);

	abstract void onRefresh();
}
