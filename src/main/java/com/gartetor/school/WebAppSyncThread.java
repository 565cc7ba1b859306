/*
 * Fetches the apps bound to an area, type and tag, and merges them into the local RSS collections
 * through LoginManager.syncRssCollections. The request URL uses the device config, the manager's
 * area id and the app version, with a client-type variant when one is configured. A successful
 * merge posts code 4 to the manager's handler.
 */
package com.gartetor.school;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.elnoren.core.util.StringUtil;
import com.gartetor.ApiUrls;
import com.gartetor.document.WebAppInfo;
import com.gartetor.helper.DeviceConfig;
import com.gartetor.helper.JsonResponseParser;
import com.gartetor.helper.NetworkUtils;

import java.util.ArrayList;

class WebAppSyncThread extends Thread {

	final LoginManager outer;
	private Context context;
	private int type;
	private String tag;
	/**
	 * Set by LoginManager.syncWebApps when a different request replaces this one; checked once,
	 * just before merging.
	 */
	private boolean cancelled;

	public WebAppSyncThread(LoginManager manager, int type, String tag, Context context) {
		super();
		this.outer = manager;
		this.type = type;
		this.tag = tag;
		this.context = context;
	}

	@Override
	public void run() {
		String appUrl;
		
		// A non-empty DeviceConfig.versionName overrides the package version. If the lookup fails
		// and there is no override, the empty string is sent.
		String versionName = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (!StringUtil.isEmpty(DeviceConfig.versionName))
			versionName = DeviceConfig.versionName;
		
		if (!StringUtil.isEmpty(DeviceConfig.clientType)) {
			appUrl = String.format(ApiUrls.boundAppsClientUrl,
					DeviceConfig.productId, outer.areaId, type, tag, versionName, DeviceConfig.clientType);
		} else {
			appUrl = String.format(ApiUrls.boundAppsUrl,
					DeviceConfig.productId, outer.areaId, type, tag, versionName);
		}
		appUrl =  NetworkUtils.processUrl(appUrl);
		
		ArrayList<WebAppInfo> webApps = new ArrayList<WebAppInfo>();
		int webAppsCount = JsonResponseParser.parseAppList(NetworkUtils.getResponseContent(appUrl), webApps, new ArrayList());

		// The merge runs only when the parser returns exactly 1 and no cancel has arrived; a
		// cancel after this point does not stop it.
		if (webAppsCount == 1 && !cancelled) {
			boolean success = outer.syncRssCollections(type, tag, webApps, context);
			if (success) {
				outer.handler.obtainMessage(4).sendToTarget();
			}
		}
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public int getType() {
		return type;
	}

	public String getTag() {
		return tag;
	}
}
