/*
 * Holds one web app's values and exposes several fields under more than one name, so callers
 * reading it by subscription-style names such as getCollectionId, getUuid, getUrl and
 * getDescription get the app's own fields. Many setters and getters share one field: appId is
 * written by setAppId and setName and read by getName, getCollectionId and getUuid; appName is
 * written by setAppName and setCover; status is written by setStatus and setAddState. A write
 * through either name therefore changes what every alias returns.
 */
package com.gartetor.document;

/**
 * A web app of the content center and of the subscriptions. As in a subscription's slots, its
 * name is the app's id and its cover the app's title.
 */
public class WebAppInfo implements IResourceInfo {
	private String appId;
	private String appName;
	private String appUrl;
	private String publisher;
	private String remark;
	private String androidPhoneLogo;
	private String androidPhoneLogoH;
	private String androidPhoneImage;
	private String androidPhoneImageH;
	private int available;
	private int bind;
	private int focus;
	private int loginId;
	private int needLogin;
	private int needRegist;
	private int useClientTool;
	private boolean webapp;
	private int status;
	private int readCount;
	private int viewCount;
	private int shareCount;
	private int commentCount;
	private int likeCount;
	private int sortOrder;

	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getCollectionId() {
		return appId;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	/**
	 * Writes appId, not appName, so calling setName after setAppId replaces the id.
	 */
	public void setName(String appId) {
		this.appId = appId;
	}
	public String getAppName() {
		return appName;
	}
	public String getName() {
		return appId;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public String getUrl() {
		return appUrl;
	}
	public String getCover() {
		return appName;
	}
	/**
	 * Writes appName, so setCover and setAppName overwrite each other.
	 */
	public void setCover(String appName) {
		this.appName = appName;
	}
	public String getPublisher() {
		return publisher;
	}
	/**
	 * Same value as getRemark; there is no separate description field.
	 */
	public String getDescription() {
		return remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setAndroidPhoneLogo(String androidPhoneLogo) {
		this.androidPhoneLogo = androidPhoneLogo;
	}
	/**
	 * A second writer of androidPhoneLogo, which getLowResIcon and getLogoUrl both read back.
	 */
	public void setLowResIcon(String androidPhoneLogo) {
		this.androidPhoneLogo = androidPhoneLogo;
	}
	public String getLowResIcon() {
		return androidPhoneLogo;
	}
	public String getLogoUrl() {
		return androidPhoneLogo;
	}
	public void setAndroidPhoneLogoH(String androidPhoneLogoH) {
		this.androidPhoneLogoH = androidPhoneLogoH;
	}
	public void setHighResIcon(String androidPhoneLogoH) {
		this.androidPhoneLogoH = androidPhoneLogoH;
	}
	public String getHighResIcon() {
		return androidPhoneLogoH;
	}
	public void setAndroidPhoneImage(String androidPhoneImage) {
		this.androidPhoneImage = androidPhoneImage;
	}
	public void setAndroidPhoneImageH(String androidPhoneImageH) {
		this.androidPhoneImageH = androidPhoneImageH;
	}
	/**
	 * Returns androidPhoneImageH, the value given to setAndroidPhoneImageH.
	 */
	public String getLargeLogoUrl() {
		return androidPhoneImageH;
	}
	public void setAvailable(int available) {
		this.available = available;
	}
	public int getAvailable() {
		return available;
	}
	public void setBind(int bind) {
		this.bind = bind;
	}
	/**
	 * Reads the bind field, as set by setBind.
	 */
	public int getDefaultFlag() {
		return bind;
	}
	public void setFocus(int focus) {
		this.focus = focus;
	}
	public void setLoginId(int loginId) {
		this.loginId = loginId;
	}
	public void setNeedLogin(int needLogin) {
		this.needLogin = needLogin;
	}
	public int getNeedLogin() {
		return needLogin;
	}
	public void setNeedRegist(int needRegist) {
		this.needRegist = needRegist;
	}
	public void setUseClientTool(int useClientTool) {
		this.useClientTool = useClientTool;
	}
	public int getUseClientTool() {
		return useClientTool;
	}
	public void setWebapp(boolean webapp) {
		this.webapp = webapp;
	}
	/**
	 * Reads the webapp flag set by setWebapp; it starts false.
	 */
	public boolean isApp() {
		return webapp;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Reads status, so a call to either setStatus or setAddState changes this result and
	 * isSubscribed.
	 */
	public int getAddState() {
		return status;
	}
	public void setAddState(int status) {
		this.status = status;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getUuid() {
		return appId;
	}
	/**
	 * A web app the user has added.
	 */
	public boolean isSubscribed() {
		// Only the value 2 counts; any other status, including the default 0, means the app is not
		// added.
		return status == 2;
	}
}
