/*
 * Four constants whose ordinals run from NATIVE_APP_INTENT at 0 to NONE at 3.
 */
package com.google.zxing.client.android;

enum ResultActionType {
	NATIVE_APP_INTENT,
	PRODUCT_SEARCH_LINK, // 产品链接
	ZXING_LINK,
	NONE
}
