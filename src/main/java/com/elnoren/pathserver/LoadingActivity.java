/*
 * Base class for screens that show only a spinner while a subclass does blocking work. A subclass
 * calls startLoad, as PathRequestActivity does in onCreate after super.onCreate. onLoad then runs
 * on a new thread, and setResult and finish are posted back to the main thread.
 */
package com.elnoren.pathserver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.elnoren.core.CoreActivity;

/**
 * A waiting screen that does its work off the main thread: startLoad runs onLoad, which fills
 * the result intent; a nonzero result is handed back to the caller with that intent and the
 * screen closes. On 0 the subclass has reported the outcome itself.
 */
public abstract class LoadingActivity extends CoreActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(this));
	}

	protected void startLoad() {
		new Thread() {
			@Override
			public void run() {
				final Intent data = new Intent();
				final int result = onLoad(data);
				// setResult and finish run through runOnUiThread, so the worker thread never calls
				// them itself. A result of 0 skips both, which leaves closing the screen to the
				// subclass.
				if (result != 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setResult(result, data);
							finish();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Does the work (off the main thread) and returns the result code for the caller; 0 keeps
	 * the screen open.
	 */
	protected abstract int onLoad(Intent intent);
}
