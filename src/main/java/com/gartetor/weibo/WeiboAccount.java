/*
 * A plain account bean. WeiboBinder.shareToAll posts only for accounts that are authorized, have
 * sync state 1, and have a platform number that indexes a post address.
 */
package com.gartetor.weibo;

/**
 * A sharing account of one platform (1 sina weibo, 2 tencent weibo, 3 renren): the user id and
 * access token from sign-in, and whether posts are synced to it (sync state 1).
 */
public class WeiboAccount {

	/**
	 * Index into WeiboConfig's address arrays.
	 */
	private int platform;
	private String uid;
	private String token;
	private int syncState;

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getSyncState() {
		return syncState;
	}

	public void setSyncState(int syncState) {
		this.syncState = syncState;
	}

	/**
	 * Signed in: an access token is held.
	 */
	public boolean isAuthorized() {
		return token != null && token.length() > 0;
	}
}
