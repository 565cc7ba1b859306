/*
 * Unpacks the bundled resources archive into Config.rootDir on a background thread, records
 * targetVersion in targetDir's version file, then unpacks the skin archive. BaseApplication starts
 * it when a resource directory is missing or its version is older.
 */
package com.gartetor;

import android.os.SystemClock;

import com.elnoren.other.config.Config;

import java.io.File;
import java.io.InputStream;

class ResourceExtractThread extends Thread {

	final BaseApplication owner;
	private final int targetVersion;
	private final File targetDir;

	ResourceExtractThread(BaseApplication owner, File targetDir,
			int targetVersion) {
		this.owner = owner;
		this.targetDir = targetDir;
		this.targetVersion = targetVersion;
	}

	@Override
	public void run() {

		InputStream in = owner.getResources().openRawResource(RawRes.resources);
		if (in != null) {
			float Csl = SystemClock.currentThreadTimeMillis();
			owner.unzip(in, Config.rootDir.getAbsolutePath());
			float Csl2 = SystemClock.currentThreadTimeMillis();
			// Runs even if unzip hit an error, since unzip catches its own exceptions. If the
			// process ends before this line, the next start re-extracts.
			owner.writeVersion(targetDir.getAbsolutePath(), targetVersion);
		}

		// Outside the null check, so skins are unpacked on every run.
		owner.loadSkinResources();
	}

}
