// Stand-in for the renren sharing SDK (com.renn.rennsdk), which no Maven registry serves.
package com.renn.rennsdk.b;

/**
 * Thrown when a request can't be sent (e.g. the user is not signed in).
 */
public class b extends Exception {

	public b(String message) {
		super(message);
	}
}
