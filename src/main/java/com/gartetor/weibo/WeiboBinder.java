/*
 * Reads and writes accounts through the WeiboAccountDao and keeps a listener list guarded by this
 * object's lock. saveAccount notifies listeners synchronously through onDataChanged. shareToAll
 * builds its requests on the caller's thread, sends them on a new thread, and then posts onRefresh
 * to the main thread. Listeners are always called on a snapshot of the list.
 */
package com.gartetor.weibo;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import com.gartetor.helper.NetworkUtils;
import com.gartetor.weibo.dao.WeiboAccountDao;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * What WeiboService hands to the screens: the accounts, listeners for their changes, and posting
 * a share to every signed-in weibo account (sina, tencent) that has sync on.
 */
public class WeiboBinder extends Binder {

	private final WeiboAccountDao accountStore;

	/**
	 * Guarded by this; it is read only through copyListeners.
	 */
	private final List<WeiboDataListener> listeners = new ArrayList<WeiboDataListener>();

	public WeiboBinder(WeiboAccountDao accountStore) {
		this.accountStore = accountStore;
	}

	public List<WeiboAccount> getAccounts() {
		return accountStore.getAll();
	}

	public synchronized void addListener(WeiboDataListener listener) {
		// Adding the same listener twice keeps a single entry.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(WeiboDataListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Stores a changed account and tells the listeners.
	 */
	public void saveAccount(WeiboAccount account) {
		accountStore.update(account);
		// Iterating over a snapshot lets a listener add or remove listeners while it is being
		// called.
		for (WeiboDataListener listener : copyListeners()) {
			listener.onDataChanged();
		}
	}

	/**
	 * Posts "title content url" (and the image url, when given) to each signed-in weibo account
	 * with sync on, on a worker thread, then tells the listeners on the main thread. The location goes along when
	 * given.
	 */
	public void shareToAll(String title, String content, String url, String imageUrl,
			String latitude, String longitude) {
		final List<String> requests = new ArrayList<String>();
		// Example: title A, content B and no url give "A B"; when a url is given, it follows after
		// one more space.
		String status = title + " " + content + (url == null ? "" : " " + url);
		for (WeiboAccount account : getAccounts()) {
			int platform = account.getPlatform();
			// statusUpdateUrls has entries up to index 2, so only platforms 1 and 2 pass this
			// test; renren accounts (3) are skipped.
			if (account.isAuthorized() && account.getSyncState() == 1 && platform > 0
					&& platform < WeiboConfig.statusUpdateUrls.length) {
				StringBuilder request = new StringBuilder(WeiboConfig.statusUpdateUrls[platform]);
				// Values are percent-encoded as UTF-8, and spaces become +.
				request.append("?access_token=").append(encode(account.getToken()));
				request.append("&status=").append(encode(status));
				if (imageUrl != null && imageUrl.length() > 0) {
					request.append("&url=").append(encode(imageUrl));
				}
				// The location is sent only when both coordinates are given.
				if (latitude != null && longitude != null) {
					request.append("&lat=").append(encode(latitude));
					request.append("&long=").append(encode(longitude));
				}
				// The requests are built here, so the accounts are read on the caller's thread.
				requests.add(request.toString());
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (String request : requests) {
					// Requests are sent one after another. The reply content is not examined, and
					// onRefresh follows in any case.
					NetworkUtils.getResponseContent(request);
				}
				// Posting to the main looper runs the listener calls on the UI thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						for (WeiboDataListener listener : copyListeners()) {
							listener.onRefresh();
						}
					}
				});
			}
		}).start();
	}

	private synchronized List<WeiboDataListener> copyListeners() {
		return new ArrayList<WeiboDataListener>(listeners);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the raw text; Java always supports UTF-8, so in practice this path is
			// not taken.
			return value;
		}
	}
}
