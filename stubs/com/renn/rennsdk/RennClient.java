// Stand-in for the renren sharing SDK (com.renn.rennsdk), which no Maven registry serves.
package com.renn.rennsdk;

import android.content.Context;

/**
 * The SDK's entry point (one instance); e() is its share service.
 */
public class RennClient {

	private static RennClient instance;

	private final e shareService = new e();

	public static synchronized RennClient getInstance(Context context) {
		if (instance == null) {
			instance = new RennClient();
		}
		return instance;
	}

	public e e() {
		return shareService;
	}
}
