// Stand-in for the renren sharing SDK (com.renn.rennsdk), which no Maven registry serves.
package com.renn.rennsdk;

/**
 * The answer to a request, as JSON text.
 */
public class m {

	public final String json;

	public m(String json) {
		this.json = json;
	}
}
