/*
 * Static, mutable settings read by the sign-in and sharing code; the arrays are indexed by
 * platform number.
 */
package com.gartetor.weibo;

/**
 * Settings of the sharing accounts: the app key a build registers with the platforms, the link
 * that shares point to, and the platforms' sign-in and post addresses.
 */
public class WeiboConfig {

	/**
	 * Inserted into the %s of each authorize URL.
	 */
	public static String appKey = "";

	/**
	 * Where a shared post sends readers to get the app.
	 */
	public static String apkUpdateUrl = "";

	/**
	 * Sign-in page of each platform (1 sina, 2 tencent, 3 renren); %s is the app key. The page
	 * ends by redirecting to {@link #redirectUrl} with access_token and uid in the URL.
	 */
	public static String[] authorizeUrls = {
			"",
			"http://api.weibo.example/oauth2/authorize?client_id=%s&response_type=token",
			"http://open.t.weibo.example/oauth2/authorize?client_id=%s&response_type=token",
			"http://graph.renren.example/oauth/authorize?client_id=%s&response_type=token" };

	/**
	 * The sign-in pages redirect here, so this must match the redirect address registered for
	 * appKey on each platform.
	 */
	public static String redirectUrl = "http://m.portal.example/weibo/callback";

	/**
	 * Post address of the weibo platforms (1 sina, 2 tencent).
	 */
	public static String[] statusUpdateUrls = {
			"",
			"http://api.weibo.example/2/statuses/update.json",
			"http://open.t.weibo.example/api/t/add" };
}
