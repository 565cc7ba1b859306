/*
 * Takes messages from ClearCacheThread and CountdownThread, shows progress toasts, relays deleted
 * amounts and completion to the service's cacheCallback, and keeps a repeat timer going while
 * running is true.
 */
package com.gartetor.ui.settings;

import android.os.Handler;
import android.os.Message;

import com.app.R;
import com.gartetor.helper.Logger;
import com.gartetor.helper.ToastUtil;

class ClearCacheHandler extends Handler {
	
	final ClearCacheService service;
	
	private String progressText;
	
	/**
	 * Only message 3 clears it; CountdownThread loops for as long as it stays true.
	 */
	boolean running = true;
	
	private Thread thread;
	
	/**
	 * Shared with CountdownThread, which lowers it every 100 ms; setting it back to 5 postpones
	 * the next automatic repeat.
	 */
	int countdown;
	
	ClearCacheHandler(ClearCacheService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		 switch (msg.what) {
		 	// progress text; a null text repeats the last one
		 	case 1:
		 		Logger.log(ClearCacheService.TAG, "ONPROCESS");
		 		if (msg.obj == null) {
		 			msg.obj = progressText;
		 			Logger.log(ClearCacheService.TAG, "get clock thread show  request, msg obj:" + progressText);
		 		} else {
		 			progressText = (String) msg.obj;
		 		}
				if (msg.obj != null) {
					ToastUtil.showToast(service.context, (String) msg.obj);
				}
				startCountdown();
				break;
			// deleted amount
			case 2:
				if (service.cacheCallback != null) {
					service.cacheCallback.onProgress((Long) msg.obj);
				}
				break;
			// deletion finished
			case 3:
				running = false;
				Logger.log(ClearCacheService.TAG, "DELETE_FINISHED");
				ToastUtil.showToastById(service.context, R.string.message_remove_cache_complete);
				if (service.cacheCallback != null) {
					service.cacheCallback.onFinish();
				}
				service.startRemoveCache();
				break;
			default:
				break;
		 }
	}

    private void startCountdown() {
		// The first progress message starts the single CountdownThread; later ones only push its
		// next repeat back.
		if (thread == null) {
			thread = new CountdownThread(this);
			thread.start();
		} else {
			countdown = 5;
		}
	}
}
