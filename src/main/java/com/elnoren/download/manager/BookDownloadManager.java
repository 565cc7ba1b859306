/*
 * Each download call registers the listener under the ssid, adds the book to the shelf and posts
 * onPrepare. It then either reports AlreadyDownloadedException or queues a job on a two-thread
 * pool. The job resolves the address and streams it through fetch into a .part file, which is
 * renamed over the book file. It then flags the shelf row completed and posts onCompleted, while
 * failures post onError. Every callback goes through dispatch to the main looper, and a static
 * running set stops two jobs for one ssid from running at once.
 */
package com.elnoren.download.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.elnoren.download.DownloadListener;
import com.elnoren.download.exception.AlreadyDownloadedException;
import com.elnoren.other.config.BookFiles;
import com.elnoren.other.config.Config;
import com.elnoren.other.dao.BookShelfDao;
import com.elnoren.other.document.Book;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads books onto the shelf: a book is added to the shelf, its file (from its pdz address,
 * or its protocol address) is fetched into its folder, and it is marked completed. Each screen
 * keeps one manager between init and release; the listeners of a book, keyed by its ssid, hear
 * of its progress on the main thread. Downloads under way go on after release.
 */
public class BookDownloadManager {

	private Context context;
	private ExecutorService executor;
	/**
	 * Bound to the main looper whatever thread builds the manager, so callbacks always reach the
	 * UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by the ssid as text and guarded by its own monitor, because the main thread reads it
	 * while any caller may change it.
	 */
	private final Map<String, List<DownloadListener>> listeners = new HashMap<String, List<DownloadListener>>();
	/**
	 * Static, so managers on different screens still never fetch the same ssid at once; an id
	 * leaves the set only when its job ends.
	 */
	private static final Set<String> running = new HashSet<String>();

	public void init(Context context) {
		this.context = context.getApplicationContext();
		start();
	}

	/**
	 * Gets the download threads going, when they are not.
	 */
	public synchronized void start() {
		// A pool shut down by release is replaced here, so a released manager can download again.
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newFixedThreadPool(2);
		}
	}

	public synchronized boolean isReady() {
		// False before init, and after release until start runs again.
		return context != null && executor != null && !executor.isShutdown();
	}

	/**
	 * Forgets the listeners and lets the downloads under way finish.
	 */
	public synchronized void release() {
		synchronized (listeners) {
			// With the map cleared, callbacks that running jobs still post find no list and are
			// dropped.
			listeners.clear();
		}
		if (executor != null) {
			// shutdown rather than shutdownNow, so queued and running jobs still finish.
			executor.shutdown();
		}
	}

	public void addListener(String id, DownloadListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			List<DownloadListener> list = listeners.get(id);
			if (list == null) {
				list = new ArrayList<DownloadListener>();
				listeners.put(id, list);
			}
			// Adding the same listener twice keeps one entry, so it is not called twice per event.
			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public void removeListener(String id, DownloadListener listener) {
		synchronized (listeners) {
			List<DownloadListener> list = listeners.get(id);
			if (list != null) {
				list.remove(listener);
			}
		}
	}

	/**
	 * Downloads the book with the OPDS login in Config.
	 */
	public void download(Book book, BookShelfDao shelfDao, DownloadListener listener) {
		// Reads the Config login at call time, so applyLoginForUrl must run before this; the
		// address is used as it is, with no serverUrl.
		download(book, shelfDao, listener, null, Config.opdsUsername, Config.opdsPassword);
	}

	/**
	 * Adds the book to the shelf and downloads it; a relative book address is taken from
	 * serverUrl, and a login name, when given, is sent as basic authorization.
	 */
	public void download(final Book book, final BookShelfDao shelfDao, DownloadListener listener,
			final String serverUrl, final String loginName, final String loginPassword) {
		final String id = String.valueOf(book.ssid);
		// Registered before any event is posted, so the listener hears onPrepare.
		addListener(id, listener);
		// False when the ssid was already on the shelf; the job later picks onRestart instead of
		// onStart from it.
		final boolean added = shelfDao.add(book);
		final File bookFile = BookFiles.getBookFile(book);
		dispatch(id, new Event() {
			public void fire(DownloadListener l) {
				l.onPrepare(id);
			}
		});
		// Reports already-downloaded only when the book was not newly added, its file exists and
		// its shelf row is completed; a file with an incomplete row is fetched again.
		if (!added && bookFile.exists()) {
			Book onShelf = shelfDao.get(book.ssid, com.elnoren.other.dao.SqliteShelfDao.BOOK_INFO_MAPPER);
			if (onShelf != null && onShelf.getCompleted() == 1) {
				notifyError(id, new AlreadyDownloadedException(book.title));
				return;
			}
		}
		synchronized (running) {
			// When the ssid is already running, this call returns quietly, and its listener still
			// hears the running job's events.
			if (!running.add(id)) {
				return;
			}
		}
		// Recreates the pool if release shut it down, so execute is not rejected.
		start();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				dispatch(id, new Event() {
					public void fire(DownloadListener l) {
						if (added) {
							l.onStart(id);
						} else {
							l.onRestart(id);
						}
					}
				});
				try {
					String address = book.pdzUrl != null ? book.pdzUrl : book.bookProtocol;
					if (serverUrl != null) {
						// A relative address is resolved against serverUrl, and an absolute one
						// replaces it; a malformed one throws MalformedURLException, an
						// IOException, so it ends in onError.
						address = new URL(new URL(serverUrl), address).toString();
					}
					fetch(id, address, bookFile, loginName, loginPassword, true);
					// The completed flag is set only after fetch has returned, once the file is in
					// place.
					shelfDao.updateCompletedFlag(book.ssid);
					// Also updates the caller's Book, which a shelf list may be holding.
					book.completed = 1;
					dispatch(id, new Event() {
						public void fire(DownloadListener l) {
							l.onCompleted(id);
							l.onStateChanged(id);
						}
					});
				} catch (final IOException e) {
					notifyError(id, e);
				} finally {
					// Removed in finally, so a failed download can be started again.
					synchronized (running) {
						running.remove(id);
					}
				}
			}
		});
	}

	/**
	 * Fetches a book's cover into the given file, unless it is there already.
	 */
	public void downloadCover(Context context, final String id, final String coverUrl, final String path) {
		final File file = new File(path);
		// Nothing happens for an empty address or an existing file, and covers never call
		// listeners.
		if (coverUrl == null || coverUrl.length() == 0 || file.exists()) {
			return;
		}
		start();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					fetch(id, coverUrl, file, null, null, false);
				} catch (IOException e) {
					file.delete();
				}
			}
		});
	}

	private void fetch(final String id, String address, File target, String loginName, String loginPassword,
			boolean reportProgress) throws IOException {
		File dir = target.getParentFile();
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		// Bytes go to the target name plus .part and are renamed at the end, so the target never
		// holds half a file.
		File part = new File(target.getPath() + ".part");
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		try {
			// 15 seconds to connect and 30 seconds between reads.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (Config.userAgent != null) {
				connection.setRequestProperty("User-Agent", Config.userAgent);
			}
			if (loginName != null && loginName.length() > 0) {
				// Basic auth: name:password as UTF-8 in Base64 without line breaks; a null
				// password becomes empty.
				String credentials = loginName + ":" + (loginPassword == null ? "" : loginPassword);
				connection.setRequestProperty("Authorization",
						"Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP));
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + address);
			}
			// -1 when the server sends no length, which onProgress passes on as the unknown total.
			final long total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				long received = 0;
				long started = System.currentTimeMillis();
				long lastReport = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					received += n;
					long now = System.currentTimeMillis();
					// Reports at most every 500 ms; since lastReport starts at 0, the first chunk
					// reports at once.
					if (reportProgress && now - lastReport >= 500) {
						lastReport = now;
						final long soFar = received;
						// Average since the start, with max(1, …) avoiding a division by zero:
						// 1,048,576 bytes after 2,000 ms gives 524,288 bytes per second.
						final long speed = received * 1000 / Math.max(1, now - started);
						dispatch(id, new Event() {
							public void fire(DownloadListener l) {
								l.onProgress(id, soFar, speed, total);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// The old file is deleted first, since renameTo may fail over an existing file.
			if (target.exists()) {
				target.delete();
			}
			if (!part.renameTo(target)) {
				throw new IOException("cannot write " + target);
			}
		} finally {
			connection.disconnect();
			// After a successful rename the .part file is gone; after a failure this deletes the
			// partial data.
			part.delete();
		}
	}

	private void notifyError(final String id, final Throwable error) {
		dispatch(id, new Event() {
			public void fire(DownloadListener l) {
				l.onError(id, error);
				l.onStateChanged(id);
			}
		});
	}

	private interface Event {
		void fire(DownloadListener listener);
	}

	/**
	 * Listeners are looked up only when the posted runnable runs, so later additions and removals
	 * count; iterating a copy lets a listener remove itself during the call.
	 */
	private void dispatch(final String id, final Event event) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<DownloadListener> copy;
				synchronized (listeners) {
					List<DownloadListener> list = listeners.get(id);
					if (list == null) {
						return;
					}
					copy = new ArrayList<DownloadListener>(list);
				}
				for (DownloadListener listener : copy) {
					event.fire(listener);
				}
			}
		});
	}
}
