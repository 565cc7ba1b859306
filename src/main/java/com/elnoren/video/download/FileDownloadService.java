/*
 * A bound service that downloads video files one at a time on a single-thread executor and stores
 * the byte position reached, so a later start continues from there. start records the video, puts
 * a fresh one-element stop flag for it in jobs and queues download; stop and remove only set that
 * flag, which the copy loop reads between reads. download writes state codes to the video table: 1
 * while running, 3 while waiting, 2 after a failed request and 0 when finished. Observers are
 * always called on the main thread, through mainHandler, from a copy of their list taken under the
 * service's lock.
 */
package com.elnoren.video.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.elnoren.video.db.DownloadDao;
import com.elnoren.video.db.VideoDao;
import com.elnoren.video.db.VideoInfo;
import com.elnoren.video.util.AppConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads videos to the video directory, one at a time, resuming where a paused download
 * stopped (its position is kept in download_data). The state of each video is kept in video_info.
 */
public class FileDownloadService extends Service {

	private DownloadBinder binder;
	private VideoDao videoDao;
	private DownloadDao downloadDao;
	private Handler mainHandler;
	private ExecutorService executor;
	/** video id -> whether its job should stop */
	private final Map<String, boolean[]> jobs = new HashMap<String, boolean[]>();
	/**
	 * Guarded by the service's own monitor through the synchronized methods, not by the jobs lock.
	 */
	private final Map<String, List<DownloadObserver>> observers = new HashMap<String, List<DownloadObserver>>();
	/**
	 * Written under the jobs lock while download runs, and set back to null when it ends; start
	 * passes it to onWaiting.
	 */
	private String runningId;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new DownloadBinder(this);
		videoDao = VideoDao.getInstance(this);
		downloadDao = DownloadDao.getInstance(this);
		mainHandler = new Handler(Looper.getMainLooper());
		executor = Executors.newSingleThreadExecutor();
		// Downloads that were running when the process ended are shown as paused.
		videoDao.resetActiveStates();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// Setting every flag ends the running copy loop after its current read. Tasks still queued
		// return at once, because shutdown lets them run but each first checks its flag.
		synchronized (jobs) {
			for (boolean[] stop : jobs.values()) {
				stop[0] = true;
			}
		}
		executor.shutdown();
		super.onDestroy();
	}

	synchronized void registerObserver(String videoId, DownloadObserver observer) {
		List<DownloadObserver> list = observers.get(videoId);
		if (list == null) {
			list = new ArrayList<DownloadObserver>();
			observers.put(videoId, list);
		}
		// A duplicate registration is ignored, so an observer is notified once per event.
		if (!list.contains(observer)) {
			list.add(observer);
		}
	}

	synchronized void unregisterObserver(String videoId, DownloadObserver observer) {
		List<DownloadObserver> list = observers.get(videoId);
		if (list != null) {
			list.remove(observer);
		}
	}

	private synchronized List<DownloadObserver> observersOf(String videoId) {
		List<DownloadObserver> list = observers.get(videoId);
		// A copy is returned so callbacks run without the lock and may register or unregister
		// observers without disturbing the iteration.
		return list == null ? new ArrayList<DownloadObserver>() : new ArrayList<DownloadObserver>(list);
	}

	void start(final VideoInfo video) {
		final String videoId = video.getVideoId();
		// Only the first start of a video inserts its row, with state 1, and sends the broadcast;
		// a resume reuses the row.
		if (!videoDao.hasVideo(videoId)) {
			video.setState(1);
			videoDao.insertVideo(video);
			// the app logs what its modules download (VideoBradcastReceiver)
			sendBroadcast(new Intent(AppConstants.downloadVideoAction).setPackage(getPackageName())
					.putExtra("module", video.getOwnerType()).putExtra("videoId", video.getSeriesId()));
		}
		final boolean[] stop = new boolean[1];
		synchronized (jobs) {
			boolean[] old = jobs.get(videoId);
			// A flag that is still false means a job for this video is queued or running, so a
			// repeated tap adds nothing. A stopped flag is replaced, so start, stop, start before
			// the old task ends queues a second task with its own flag.
			if (old != null && !old[0]) {
				return;
			}
			// one runs at a time: behind any job queued or running, this one waits
			boolean behind = !jobs.isEmpty();
			jobs.put(videoId, stop);
			if (behind) {
				videoDao.updateState(videoId, 3);
				// observersOf takes the service's monitor while the jobs lock is held, so these
				// locks are taken in the order jobs first, then this.
				for (DownloadObserver observer : observersOf(videoId)) {
					observer.onWaiting(runningId);
				}
			}
		}
		// The executor runs tasks in submission order on one thread, so this download begins only
		// after every earlier task has returned.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(video, stop);
			}
		});
	}

	void stop(String videoId) {
		synchronized (jobs) {
			boolean[] stop = jobs.get(videoId);
			if (stop != null) {
				stop[0] = true;
			}
		}
	}

	/**
	 * This clears the stored position and deletes the file, but leaves the video's row in the
	 * video table unchanged.
	 */
	void remove(VideoInfo video) {
		stop(video.getVideoId());
		downloadDao.deleteByVideoId(video.getVideoId());
		File file = localFile(video);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * A stored local path wins. Otherwise the file name is used, or else the video id plus ".mp4",
	 * inside videoDir; for example, id 301-1 with no name gives videoDir/301-1.mp4.
	 */
	private File localFile(VideoInfo video) {
		if (video.getLocalPath() != null) {
			return new File(video.getLocalPath());
		}
		String name = video.getFileName() != null ? video.getFileName() : video.getVideoId() + ".mp4";
		return new File(AppConstants.videoDir, name);
	}

	/**
	 * Runs on the executor's thread: fetches the rest of the file with a Range request.
	 */
	private void download(final VideoInfo video, boolean[] stop) {
		final String videoId = video.getVideoId();
		// A task that was stopped while queued removes its entry only if the entry is still its
		// own, because a later start may have put a new one. It then returns without changing the
		// video's state.
		synchronized (jobs) {
			if (stop[0]) {
				if (jobs.get(videoId) == stop) {
					jobs.remove(videoId);
				}
				return;
			}
			runningId = videoId;
		}
		videoDao.updateState(videoId, 1);
		File file = localFile(video);
		// Only key 0 is used, one stream per video. A missing file forces a restart from 0 even
		// when a position is stored.
		Map<Integer, Integer> positions = downloadDao.getThreadPositions(videoId);
		int position = positions.containsKey(0) ? positions.get(0) : 0;
		if (!file.exists()) {
			position = 0;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(video.getRemoteUrl()).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (position > 0) {
				connection.setRequestProperty("Range", "bytes=" + position + "-");
			}
			int code = connection.getResponseCode();
			// Any other status, for example 503, lands in the catch below: the state becomes 2 and
			// observers get the error.
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			// On this return the state is left as it is; the finally block still disconnects and
			// clears the entry.
			if (stop[0]) {
				// paused before the server answered
				return;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				// the server ignored the range: start over
				position = 0;
			}
			// The total is the offset plus the remaining length: a resume at 1,000,000 bytes with
			// a 206 reply of 4,000,000 bytes gives 5,000,000. After a 200 reply the offset is 0,
			// so the total is the content length.
			final int total = position + connection.getContentLength();
			file.getParentFile().mkdirs();
			video.setLocalPath(file.getAbsolutePath());
			video.setTotalSize(total);
			videoDao.updateVideo(videoId, video);
			// The position row is inserted only on the first run; the updates in the loop rely on
			// it existing.
			if (positions.isEmpty()) {
				Map<Integer, Integer> start = new HashMap<Integer, Integer>();
				start.put(0, position);
				downloadDao.insertThreads(videoId, start, 1);
			}
			post(new Runnable() {
				@Override
				public void run() {
					for (DownloadObserver observer : observersOf(videoId)) {
						observer.onDownloadPrepared(video);
					}
				}
			});

			InputStream in = connection.getInputStream();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			out.seek(position);
			byte[] buffer = new byte[8192];
			int n;
			long lastReport = 0;
			try {
				// The flag is read before every read, so a stop takes effect within one buffer or
				// one read timeout.
				while (!stop[0] && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					position += n;
					long now = System.currentTimeMillis();
					// lastReport starts at 0, so the first chunk is always reported. After that,
					// the position is saved and progress posted at most about every 500 ms.
					if (now - lastReport > 500) {
						lastReport = now;
						downloadDao.updateThreadPosition(videoId, 0, position);
						notifyProgress(videoId, position, total);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// The final position is saved even after a stop, so the next start asks for the bytes
			// after the last one written.
			downloadDao.updateThreadPosition(videoId, 0, position);
			notifyProgress(videoId, position, total);
			// Completion is reported only when the loop ended at end of stream. A stop keeps the
			// stored position for a resume.
			if (!stop[0]) {
				downloadDao.deleteByVideoId(videoId);
				videoDao.updateState(videoId, 0);
				post(new Runnable() {
					@Override
					public void run() {
						for (DownloadObserver observer : observersOf(videoId)) {
							observer.onDownloadCompleted();
						}
					}
				});
			}
		} catch (final IOException e) {
			e.printStackTrace();
			// the job has ended: stored as paused, so it can be resumed
			videoDao.updateState(videoId, 2);
			post(new Runnable() {
				@Override
				public void run() {
					for (DownloadObserver observer : observersOf(videoId)) {
						observer.onDownloadError(e.getMessage());
					}
				}
			});
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			synchronized (jobs) {
				// The identity check keeps a newer job for the same video, queued by a start after
				// a stop, from losing its entry.
				if (jobs.get(videoId) == stop) {
					jobs.remove(videoId);
				}
				runningId = null;
			}
		}
	}

	/**
	 * Each call posts one runnable carrying the size and total of that moment.
	 */
	private void notifyProgress(final String videoId, final int size, final int total) {
		post(new Runnable() {
			@Override
			public void run() {
				for (DownloadObserver observer : observersOf(videoId)) {
					observer.onDownloadProgress(size, total);
				}
			}
		});
	}

	private void post(Runnable runnable) {
		mainHandler.post(runnable);
	}
}
