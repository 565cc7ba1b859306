/*
 * Downloads the service's collections one after another. Each collection with status -1 gets a
 * ChannelFetchTask, and DownloadProgressCallback writes the task's percent into that collection's
 * status and calls start again when the task ends, unless stop was called. Status -1 means pending
 * and 0 to 100 is progress; the callback sets -2 for a run that ended below 100. Covers and
 * article images reported by the task are saved as files by background tasks. currentIndex,
 * running, progress and the counters are shared with the callback, which updates them directly.
 */
package com.gartetor.logic;

import com.gartetor.ApiUrls;
import com.gartetor.R;
import com.gartetor.database.CacheStorage;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssDownloadCollectionsInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.helper.Logger;
import com.gartetor.helper.NetworkUtils;
import com.gartetor.helper.ToastUtil;
import com.gartetor.image.ImageDownloadTask;
import com.gartetor.image.path.CachePaths;
import com.gartetor.task.TaskListener;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadController {

	final RssDownloadService service;
	private final String TAG = DownloadController.class.getSimpleName();

	Integer progress = 0;
	ChannelFetchTask fetchTask;
	int currentIndex = -1;
	/**
	 * Set by stop and cleared by start; the callback goes on to the next collection only while it
	 * is false.
	 */
	boolean stopped = false;
	boolean running = false;
	/**
	 * Set to false when the Wi-Fi-only setting blocks a download; start does nothing until
	 * setEnabled(true) is called.
	 */
	private boolean enabled = true;
	int successCount = 0;
	/**
	 * lastProgress is the current collection's last percent, and progressCount is the sum of
	 * percents over the whole run, used as overall progress.
	 */
	int lastProgress = 0;
	int progressCount = 0;

	private TaskListener listener;

	public DownloadController(RssDownloadService service) {
		super();
		this.service = service;
		listener = new DownloadProgressCallback(this);
	}

	public void start() {
		stopped = false;
		if (!enabled) {
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(service.appContext)) {
			ToastUtil.showNoNetworkToast(service.appContext);
			return;
		}

		// Wi-Fi only (1) off wifi disables the controller instead of downloading.
		if (!NetworkUtils.isWifiConnected(service.appContext)
				&& service.pageInfo != null
				&& service.pageInfo.getOnlyWifi() == 1) {
			if (service.refreshTask != null) {
				service.refreshTask.onStarted();
			} else {
				ToastUtil.showToast(service.appContext, service.appContext
						.getString(R.string.current_wifi_only));
			}
			enabled = false;
			return;
		}

		downloadNext();
	}

	private void downloadNext() {
		running = true;
		currentIndex = indexOfNewItem();
		// With no pending collection left, the run ends with no current collection.
		if (currentIndex < 0 || currentIndex >= service.collections.size()) {
			service.currentCollection = null;
			running = false;
			return;
		}

		System.out.println("loadTask==null?" + (fetchTask == null));
		// A new fetch starts only when there is no task or the previous one is paused; the
		// callback pauses each task as it finishes, and stop clears the reference.
		if (fetchTask == null || fetchTask.isPaused()) {
			startFetch();
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getSuccessCount() {
		return successCount;
	}

	public int getProgressCount() {
		return progressCount;
	}

	/**
	 * Leaves currentIndex on the first collection whose status is from -1 to 99. Example: statuses
	 * 100, 100, 40 give 2; if none qualify it stays on the last index, or -1 for an empty list.
	 */
	public void seekFirstPending() {
		currentIndex = -1;
		for (RssDownloadCollectionsInfo collection : service.collections) {
			currentIndex++;
			int status = collection.getDownloadStatus();
			if (status >= -1 && status < 100) {
				break;
			}
		}
	}

	/**
	 * Returns the index of the first collection with status exactly -1, or -1; failed (-2) and
	 * partly done collections do not count as new.
	 */
	int indexOfNewItem() {
		int i = 0;
		for (RssDownloadCollectionsInfo collection : service.collections) {
			if (collection.getDownloadStatus() == -1) {
				return i;
			}
			i++;
		}

		return -1;
	}

	private void startFetch() {
		RssDownloadCollectionsInfo info = service.collections.get(currentIndex);
		service.currentCollection = info;

		if (info == null) {
			return;
		}

		String url = null;
		// Subscribe count 2 uses the newspaper search URL and other counts the channel URL; both
		// ask for page 1, and the count is passed on as the task's flag.
		if (info.getSubscribeCount() == 2) {
			url = String.format(ApiUrls.searchNewspapersUrl, info.getName(), 1);
		} else {
			url = String.format(ApiUrls.channelUrl, info.getName(), 1);
		}

		// Each collection gets its own site cache, picked by collection name and kept on the
		// service.
		service.settings = CacheStorage.getInstance(service.appContext, info.getName());

		fetchTask = new ChannelFetchTask(service.settings);
		fetchTask.setCallback(listener);
		fetchTask.execute(url, String.valueOf(info.getSubscribeCount()));
	}

	public void stop() {
		if (fetchTask != null) {
			fetchTask.setCancelled(true);
			// The task's own flag is set first so doInBackground stops at its next check; then the
			// task is cancelled and paused, and the progress counters restart at zero.
			fetchTask.cancel(true);
			fetchTask.setPaused(true);
			fetchTask = null;
		}
		service.currentCollection = null;
		stopped = true;
		running = false;
		lastProgress = 0;
		progressCount = 0;
	}

	/**
	 * Cancels the current task but keeps its reference, marked paused, so the following start can
	 * replace it.
	 */
	public void restart() {
		if (fetchTask != null) {
			fetchTask.setCancelled(true);
			fetchTask.setPaused(true);
			fetchTask.cancel(true);
		}
		start();
	}

	/**
	 * Marks every collection pending and resets the success count, without starting a download.
	 */
	public void resetAll() {
		for (RssDownloadCollectionsInfo info : service.collections) {
			info.setDownloadStatus(-1);
		}
		if (service.refreshTask != null) {
			service.refreshTask.onItemAdded();
		}
		successCount = 0;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	void saveCover(RssChannelItemInfo item) {
		// The cover file is named from the item author, and its URL is read from the category
		// field.
		String coverPath = CachePaths.imageFile(item.getAuthor());
		File file = new File(coverPath);

		String coverUrl = item.getCategory();

		Logger.i(TAG, "save iphCover with path:" + coverPath);
		// Only URLs starting with http, which includes https, are downloaded, and a cover file
		// that already exists is not fetched again.
		if (coverUrl == null || !coverUrl.startsWith("http")) {
			return;
		}

		if (!file.exists()) {
			FileDownloadTask coverTask = new FileDownloadTask();
			coverTask.execute(coverUrl, coverPath);
		}
	}

	void saveArticleImages(RssNewsDetailInfo detail) {
		if (detail == null) {
			return;
		}

		String html = detail.getSummary();

		// Only self-closing img tags match, so an img tag that does not end in /> is ignored.
		Pattern pattern = Pattern.compile("<img[^>]*/>");
		Matcher matcher = pattern.matcher(html);

		int count = 0;
		while (matcher.find()) {
			String imgTag = matcher.group();

			int start = imgTag.indexOf("src=\"");
			// Tags without src=" are skipped; the index cannot be 0 because each match starts with
			// <img.
			if (start <= 0) {
				continue;
			}

			// Example: in <img src="a.jpg"/> the attribute starts at 5, adding its 5 characters
			// gives 10, and the next quote at 15 yields a.jpg.
			start += 5;
			int end = imgTag.indexOf("\"", start);
			String imgUrl = imgTag.substring(start, end);

			// Counts every image with a src, including those already on disk.
			count++;
			Logger.d(TAG, "save article image imgUrl:" + imgUrl);

			String imgPath = CachePaths.urlImagePath(imgUrl);
			Logger.i(TAG, "save article image path:" + imgPath);

			if (imgPath != null && !new File(imgPath).exists()) {
				ImageDownloadTask imgTask = new ImageDownloadTask();
				imgTask.execute(imgUrl, imgPath);
			}
		}

		Logger.i(TAG, "download " + count + " images for article:"
				+ detail.getTitle());
	}

}
