/*
 * Callback fired after a download completes, so the host can react to the changed list.
 */
package com.gartetor.coursedownload;

public interface DownloadStateListener{
	public void onChanged();
}
