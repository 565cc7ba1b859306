// Stand-in for the renren sharing SDK (com.renn.rennsdk), which no Maven registry serves.
package com.renn.rennsdk;

/**
 * Hears how a request ended: a(response) on success, a(code, message) on failure.
 */
public interface i {

	void a(m response);

	void a(String errorCode, String errorMessage);
}
