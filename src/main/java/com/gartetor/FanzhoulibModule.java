/*
 * Binds three Guice constants: HDDINFO and uniqueId from BaseApplication's static fields, and the
 * shared-preferences name. configure copies whatever values those fields hold when it runs.
 */
package com.gartetor;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import roboguice.inject.SharedPreferencesName;

public class FanzhoulibModule extends AbstractModule{

	private static final String pathName = "ssreader";
	
	@Override
	protected void configure() {
		bindConstant().annotatedWith(Names.named("HDDINFO"))
			.to(BaseApplication.hddInfo);
		bindConstant().annotatedWith(SharedPreferencesName.class).to(pathName);
		bindConstant().annotatedWith(Names.named("uniqueId"))
			.to(BaseApplication.uniqueId);
	}

}
