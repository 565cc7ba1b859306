/*
 * Binder through which a bound screen drives MediaPlayerService. It reads and writes the service's
 * fields directly and starts PlaybackCallbackHolder loads, whose pages return to the service as
 * its ServiceCallback. It keeps only the user-pause flag for itself. loadAndPlay sets loadedPages
 * and pageNumber to the starting page; next loads the page after loadedPages, previous the page
 * before pageNumber. Only one load runs at a time.
 */
package com.elnoren.video.player;

import android.os.Binder;
import android.view.SurfaceHolder;

import com.elnoren.video.db.PlayListItem;

import java.util.List;

/**
 * The binder of the {@link MediaPlayerService}: what a bound screen asks of the playback of a
 * series, whose play list is loaded in pages of 50 episodes.
 */
public class PlaybackService extends Binder implements PlayerControl {

	/** episodes per page; the service's index conversions use the same number */
	static final int PAGE_SIZE = 50;

	private final MediaPlayerService service;
	/**
	 * Must be set before loadAndPlay or any group load, since every PlaybackCallbackHolder reads
	 * it.
	 */
	private AudioPlaylist playlist;
	private EpisodeAdapter.OnEpisodeClickListener episodeListener;
	/**
	 * True after pause, false after start or playItemAt.
	 */
	private boolean userPaused;

	PlaybackService(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public boolean isPlaying() {
		return service.mediaPlayer != null && service.mediaPlayer.isPlaying();
	}

	@Override
	public String getPlayingId() {
		return service.mediaPath;
	}

	public String getDxid() {
		return service.mediaPath;
	}

	public void setDxid(String dxid) {
		service.mediaPath = dxid;
	}

	public void setPlaylist(AudioPlaylist playlist) {
		this.playlist = playlist;
	}

	public List<PlayListItem> getAudioList() {
		return service.playList;
	}

	public void setBufferListener(BufferListener listener) {
		service.playerView = listener;
	}

	public void setPlayListView(PlayListView view) {
		service.playListView = view;
	}

	public void setDisplay(SurfaceHolder holder) {
		service.mediaPlayer.setDisplay(holder);
	}

	/**
	 * The listener learns the list position of each episode that starts playing.
	 */
	public void setOnEpisodeSelectListener(EpisodeAdapter.OnEpisodeClickListener listener) {
		this.episodeListener = listener;
	}

	/**
	 * Loads the page holding the episode last played of the series and plays that episode.
	 */
	public void loadAndPlay() {
		int episode = service.findPageIndex(service.mediaPath);
		// Example: episode 120 gives (119 / 50) + 1 = 3, the page holding episodes 101 to 150.
		// Episode 50 gives page 1, and episode 0 also gives page 1, since -1 / 50 truncates to 0.
		int page = (episode - 1) / PAGE_SIZE + 1;
		// currentPage holds an episode number, as it does in playItemAt.
		service.currentPage = episode;
		service.pageNumber = page;
		service.loadedPages = page;
		service.firstLoad = true;
		loadPage(page);
	}

	private void loadPage(int page) {
		// Set before the thread starts, so next and previous requests are refused until it is
		// cleared.
		service.loading = true;
		PlaybackCallbackHolder holder = new PlaybackCallbackHolder(playlist, page, PAGE_SIZE, service);
		// Kept so release can detach it from the service.
		service.playbackCallback = holder;
		holder.start();
	}

	public boolean isLoadingGroup() {
		return service.loading;
	}

	public boolean hasNextGroup() {
		return service.loadedPages < service.totalCount;
	}

	public boolean hasPreviousGroup() {
		return service.pageNumber > 1;
	}

	public void loadNextGroup() {
		if (!service.loading && hasNextGroup()) {
			loadPage(service.loadedPages + 1);
		}
	}

	public void loadPreviousGroup() {
		if (!service.loading && hasPreviousGroup()) {
			loadPage(service.pageNumber - 1);
		}
	}

	/**
	 * Plays the episode with the given 1-based number in the series.
	 */
	public void playItemAt(int episode) {
		// A position outside the loaded list makes the call do nothing, leaving the playing
		// episode unchanged.
		int index = service.toPageRelativeIndex(episode);
		if (index < 0 || index >= service.playList.size()) {
			return;
		}
		service.currentPage = episode;
		service.playIndex = index;
		service.currentItem = service.playList.get(index);
		service.stopped = false;
		userPaused = false;
		// The listener learns the list position only after playItem has started the episode.
		service.playItem(service.currentItem);
		if (episodeListener != null) {
			episodeListener.onEpisodeClick(index);
		}
	}

	/**
	 * Plays the episode at the given position of the loaded list.
	 */
	public void playEpisode(int position) {
		// The list position is made absolute here and converted back in playItemAt, so both entry
		// points share its range check.
		playItemAt(service.toAbsoluteIndex(position));
	}

	/** 1-based position of the playing episode in the loaded list */
	public int getCurrentIndex() {
		return service.playIndex + 1;
	}

	public int getDuration() {
		return service.mediaDuration;
	}

	public void seekTo(int position) {
		service.mediaPlayer.seekTo(position);
	}

	/**
	 * stopped and the user-pause flag change before updateNotification, so the rebuilt
	 * notification offers the matching action.
	 */
	public void start() {
		service.mediaPlayer.start();
		service.stopped = false;
		notifyResumed();
		service.updateNotification();
	}

	public void pause() {
		service.mediaPlayer.pause();
		service.stopped = true;
		notifyPaused();
		service.updateNotification();
	}

	public boolean isUserPaused() {
		return userPaused;
	}

	void notifyPaused() {
		userPaused = true;
	}

	void notifyResumed() {
		userPaused = false;
	}

	/**
	 * The screen goes away while the series plays on: a notification keeps its controls.
	 */
	public void moveToBackground() {
		// A new builder on every call; it reads the service's state only when building.
		service.notificationBuilder = new NotificationBuilder(service);
		service.showNotification();
	}

	/**
	 * Stops playback, saves the progress and forgets the series.
	 */
	public void release() {
		// Pages, indices and the series id are reset after the service releases, so a later
		// loadAndPlay starts from nothing.
		service.release();
		service.playList.clear();
		service.currentItem = null;
		service.playIndex = 0;
		service.currentPage = 0;
		service.pageNumber = 0;
		service.loadedPages = 0;
		service.totalCount = 0;
		service.firstLoad = true;
		service.loading = false;
		service.mediaPath = null;
		// A page still loading is dropped when it arrives instead of refilling the cleared list.
		if (service.playbackCallback != null) {
			service.playbackCallback.setServiceCallback(null);
		}
	}
}
