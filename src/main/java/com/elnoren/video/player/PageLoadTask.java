/*
 * Fetches one page of episodes off the main thread. The result is then applied on the main thread:
 * the page is merged into the activity's audioList, both loading flags and spinners are cleared,
 * the adapter is refreshed, and the current episode either starts or advances. A
 * setCancelled(true) that arrives before the posted Runnable runs discards the result without
 * touching the activity.
 */
package com.elnoren.video.player;

import android.view.View;

import com.elnoren.video.db.PlayListItem;

import java.util.List;

/**
 * Loads one page of 20 episodes for the {@link AudioPlayerActivity}: the page before the loaded
 * ones while it loads previous, otherwise its last loaded page. The page is added on the main
 * thread, then the first load starts the current episode and a pending advance plays the next.
 */
class PageLoadTask extends Thread {

	final AudioPlayerActivity activity;
	private final boolean switchToNext;
	private volatile boolean cancelled;

	PageLoadTask(AudioPlayerActivity activity, boolean switchToNext) {
		this.activity = activity;
		this.switchToNext = switchToNext;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public void run() {
		// Read once at the start, so a flag changed while downloading does not change where the
		// page goes.
		final boolean previous = activity.loadingPrevious;
		int group = previous ? activity.currentPageGroup : activity.lastLoadedGroup;
		final AudioPlaylist playlist = new AudioPlaylist(activity.audioDxid);
		final List<PlayListItem> items = playlist.load(
				String.format(AudioPlayerActivity.audioUrlTemplate, activity.audioDxid, group));
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					return;
				}
				if (items != null) {
					activity.serverPageGroup = playlist.getPageCount();
					if (previous) {
						// An earlier page goes in front, so every loaded position moves up by
						// items.size().
						activity.audioList.addAll(0, items);
					} else {
						activity.audioList.addAll(items);
					}
					activity.updateCurrentItem();
				}
				// Flags and spinners are cleared even when the load failed and items is null, so
				// another load can start.
				activity.loadingNext = false;
				activity.loadingPrevious = false;
				activity.waitNextLayout.setVisibility(View.GONE);
				activity.waitPreviousLayout.setVisibility(View.GONE);
				activity.episodeAdapter.setSelectedPosition(activity.currentItemIndex);
				activity.episodeAdapter.notifyDataSetChanged();
				if (previous && items != null) {
					// keeps the episode that was at the top in place
					activity.episodeGrid.setSelection(activity.savedScrollPosition + items.size());
				}
				// When switchToNext is false, the current episode is played. When it is true, the
				// next one plays only if movingToNext still says an advance is pending.
				if (!switchToNext) {
					activity.playCurrentEpisode();
				} else if (activity.movingToNext) {
					activity.playNextEpisode();
				}
			}
		});
	}
}
