// Stand-in for the renren sharing SDK (com.renn.rennsdk), which no Maven registry serves.
package com.renn.rennsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The share service. There is no renren server here: each share is kept in {@link #shared} and the
 * callback hears success at once, or the failure a test put in {@link #nextErrorCode} (used once).
 */
public class e {

	public static final List<com.renn.rennsdk.d.a> shared = new ArrayList<com.renn.rennsdk.d.a>();

	public static String nextErrorCode;

	public void a(com.renn.rennsdk.d.a param, i callback) throws com.renn.rennsdk.b.b {
		String error = nextErrorCode;
		nextErrorCode = null;
		if (error != null) {
			if (callback != null) {
				callback.a(error, "share failed");
			}
			return;
		}
		shared.add(param);
		if (callback != null) {
			callback.a(new m("{}"));
		}
	}
}
