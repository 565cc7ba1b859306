/*
 * Application base. registerService records service class names without duplicates, while
 * stopAllServices stops only the three core services whose class names Config holds. Registered
 * names are left for subclasses to act on.
 */
package com.elnoren.core;

import android.app.Application;
import android.content.Intent;

import com.elnoren.other.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the application: keeps the class names of the services the app has started, so they
 * can all be stopped on exit, together with the reader core's own services named in Config.
 */
public class CoreApplication extends Application {

	protected List<String> serviceClassNames = new ArrayList<String>();
	protected String defaultSite;

	/**
	 * Remembers a started service, once.
	 */
	public void registerService(String className) {
		// The contains check keeps each name at most once.
		if (!serviceClassNames.contains(className)) {
			serviceClassNames.add(className);
		}
	}

	public void setDefaultSite(String site) {
		defaultSite = site;
	}

	/**
	 * Stops the reader core's services (the HTTP, book download and RSS download services);
	 * subclasses stop the registered ones.
	 */
	public void stopAllServices() {
		String[] coreServices = { Config.httpAsyncService, Config.downloadManagerService, Config.rssDownloadService };
		for (String className : coreServices) {
			// These Config names stay null until the app sets them, so unset ones are skipped.
			if (className != null) {
				// An explicit intent by class name in this package; stopping a service that is not
				// running has no effect.
				stopService(new Intent().setClassName(this, className));
			}
		}
	}
}
