/*
 * Prepares process-wide state when the application starts. It sets paths in Config, stores a
 * persisted random number and a hashed device identifier in static fields, and puts a .nomedia
 * marker in the root directory. It unpacks bundled resources to external storage when their
 * version rises and records the package version in Global. The steps run in onCreate's order:
 * initPaths sets Config.rootDir, which every later step reads. Unpacking runs on a
 * ResourceExtractThread that calls back into unzip, writeVersion and loadSkinResources here.
 */
package com.gartetor;

import com.gartetor.scholarship.StringRes;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.CookieSyncManager;

import com.elnoren.core.CoreApplication;
import com.elnoren.other.config.Config;
import com.elnoren.other.document.Global;
import com.gartetor.helper.Logger;
import com.gartetor.logic.CacheCleanTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.util.EncodingUtils;

public class BaseApplication extends CoreApplication {
	private final static String TAG = BaseApplication.class.getSimpleName();
	/**
	 * Built once when the class loads, from the device model, SDK and release strings.
	 */
	public final static String userAgent = "SSREADER/3.9.4.2010_ANDROID_2.2("
			+ Build.MODEL + "," + Build.VERSION.SDK + ","
			+ Build.VERSION.RELEASE + ")";;
	public static int hddInfo;
	public static String uniqueId;
	private static Context instance;
	@Override
	public void onCreate() {
		super.onCreate();
		// Holds the application until stopAllServices clears it.
		instance = this;
		CookieSyncManager.createInstance(getApplicationContext());

		// Must run first, because the .nomedia and resource steps use Config.rootDir.
		initPaths();

		initDeviceInfo();

		ensureNoMediaFile();

		extractResourcesIfNeeded();

		loadPackageVersion();
		
		
	}

	private void ensureNoMediaFile() {
		if (!Config.rootDir.exists()) {
			Config.rootDir.mkdirs();
		}
		// The empty .nomedia file is the Android marker that keeps the media scanner out of this
		// directory.
		File nomedia = new File(Config.rootDir, ".nomedia");
		if (!nomedia.exists()) {
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void initDeviceInfo() {

		hddInfo = loadOrCreateHddInfo();
		uniqueId = getDeviceFingerprint();

		Logger.log(
				TAG,
				"HDDINFO:" + hddInfo
						+ ", Integer.toString(uniqueId.hashCode()):" + uniqueId);

	}

	private String getDeviceFingerprint() {
		// Tries the Wi-Fi MAC address, then the telephony device id, then an empty string. Only
		// the decimal hash of the chosen value is returned, so uniqueId never holds the raw
		// identifier.
		String uniqueId = getMacAddress();
		if (uniqueId == null || uniqueId.length() <= 0) {
			uniqueId = getImei();
			if (uniqueId == null || uniqueId.length() <= 0) {
				uniqueId = "";
			}
		}
		return Integer.toString(uniqueId.hashCode());
	}

	private int loadOrCreateHddInfo() {
		SharedPreferences sp = getSharedPreferences("ssreader",
				MODE_PRIVATE);
		// 0 means not yet created. A value is drawn until it is non-zero, committed, and reused on
		// every later start.
		int ret = sp.getInt("HDDINFO", 0);
		if (ret == 0) {
			Random rand = new Random(System.nanoTime());
			while (ret == 0) {
				ret = rand.nextInt();
			}

			sp.edit().putInt("HDDINFO", ret).commit();
		}

		return ret;
	}

	/**
	 * Initialize static config values and paths.
	 */
	protected void initPaths() {
		// Subclasses that set Config elsewhere can override this with an empty body.
		Config.debug = false;

		Config.rootDir = new File(Environment.getExternalStorageDirectory(),
				"elnoren/iLibrary");
		Config.userAgent = "SSREADER/3.9.4.2010_ANDROID_2.6";
		Config.clientVersion = "android2.2_SSREADER/4.0.0.0001";

		Config.readerActivity = "com.gartetor.reader.ReaderEx";
		Config.packageName = "com.superlib";
		Config.pathRequestActivity = "com.elnoren.pathserver.PathRequestActivity";
		Config.bookShelfActivity = "com.elnoren.bookshelf.BookShelf";
		Config.httpAsyncService = "com.gartetor.HttpAsyncService";
		Config.downloadManagerService = "com.gartetor.SsreaderBookDownloadManager";
		Config.localResourceActivity = "com.gartetor.ui.LocalResourceHostActivity";
		Config.settingsActivity = "com.elnoren.widget.SettingsActivity";
		Config.appType = 0;
		Config.booksUri = Uri.parse("content://com.gartetor.dao/books");
		Config.bookUri = Uri.parse("content://com.gartetor.dao/book/");
		Config.simpleShelfBooksUri = Uri.parse("content://com.gartetor.dao/shelf/simple/books");
		Config.simpleShelfBookUri = Uri.parse("content://com.gartetor.dao/shelf/simple/book/");
		Config.shelfBooksUri = Uri.parse("content://com.gartetor.dao/shelf/books");
		Config.shelfBookUri = Uri.parse("content://com.gartetor.dao/shelf/book/");
	}

	private String getMacAddress() {
		WifiManager wifi = (WifiManager) getSystemService(WIFI_SERVICE);
		// Returns an empty string when there is no Wi-Fi data; getDeviceFingerprint treats that
		// the same as null.
		if (wifi == null) {
			return "";
		}
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null) {
			return "";
		}
		return info.getMacAddress();
	}

	private String getImei() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		return TelephonyMgr.getDeviceId();
	}

	private void extractResourcesIfNeeded() {
		// Runs only while external storage is mounted. Extraction starts when either directory is
		// missing or the stored version is below the bundled resources_version. A stored 3 with a
		// bundled 4 re-extracts; 4 and 4 does nothing.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			File R_res_dir = new File(Config.rootDir, "resources");
			File skin_res_dir = new File(Config.rootDir, "skin_res");
			int new_version = Integer.valueOf(getResources().getString(
					StringRes.resources_version));
			int old_version = 0;
			if (R_res_dir.exists() && R_res_dir.isDirectory()) {
				// readVersion creates an empty version file if none exists and returns 0 for it.
				old_version = readVersion(R_res_dir.getAbsolutePath());
			}

			if (!R_res_dir.exists() || !R_res_dir.isDirectory()
					|| !skin_res_dir.exists() || !skin_res_dir.isDirectory()
					|| old_version < new_version) {

				new ResourceExtractThread(this, R_res_dir, new_version).start();
			}
		}
	}

	final void loadSkinResources() {
		// Unpacks the skin_res raw resource into the root directory.
		InputStream in = getResources().openRawResource(RawRes.skin_res);
		if (in != null) {
			unzip(in, Config.rootDir.getAbsolutePath());
		}
	}

	public int writeFile(String path, String content) {
		// Returns 0 on success and -1 on any failure. The text is encoded with the platform
		// default charset.
		int ret = 0;
		try {
			FileOutputStream outStream = new FileOutputStream(path);
			outStream.write(content.getBytes());
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			ret = -1;
		}
		return ret;
	}

	public String readFile(String path) {
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(path);
			// The buffer is sized from available(), filled by one read and decoded as UTF-8. Any
			// exception yields an empty string.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Creates the version file if needed and returns writeFile's 0 or -1. If the file still cannot
	 * be made, it returns 0 without writing.
	 */
	int writeVersion(String path, int version) {
		int ret = 0;
		String path_res = path + "/" + "version";
		File file = new File(path, "version");
		if (!file.exists() || !file.isFile()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (file.exists() && file.isFile()) {
			return writeFile(path_res, String.valueOf(version));
		} else {
			return ret;
		}
	}

	/**
	 * An empty file gives 0, which extractResourcesIfNeeded treats as older than any bundled
	 * version.
	 */
	private int readVersion(String path) {
		int ret = 0;
		String path_res = path + "/" + "version";
		File file = new File(path, "version");
		if (!file.exists() || !file.isFile()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (file.exists() && file.isFile()) {
			String str_res = readFile(path_res);
			if (!str_res.equals("")) {
				ret = Integer.valueOf(str_res);
			}
		}
		return ret;
	}

	/**
	 * Writes each entry under path and creates directory entries as they are met. path itself is
	 * made with mkdir, so its parent must already exist.
	 */
	void unzip(InputStream in, String path) {
		try {
			ZipInputStream Zin = new ZipInputStream(in);
			ZipEntry ze = null;

			File Fout = new File(path);

			if (!Fout.exists())
				Fout.mkdir();

			while ((ze = Zin.getNextEntry()) != null) {
				if (ze.isDirectory()) {
					// directory entries end with a separator; drop it
					String name = ze.getName();
					name = name.substring(0, name.length() - 1);
					File Fout_not_zip = new File(path + File.separator + name);
					Fout_not_zip.mkdir();
				} else {
					File realFile = new File(path + File.separator
							+ ze.getName());
					// This needs the entry's parent directory to exist, which holds when the
					// archive lists directories before their files.
					realFile.createNewFile();

					FileOutputStream out = new FileOutputStream(realFile);
					int b;
					byte[] chunk = new byte[1024];
					// read returns -1 at the end of the current entry, so each file gets exactly
					// its own bytes in 1024-byte chunks.
					while ((b = Zin.read(chunk)) != -1) {
						out.write(chunk, 0, b);
					}
					out.close();
				}
			}
			Zin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	private void loadPackageVersion() {

		try {
			Global.localVersion = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			Global.localVerName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			Global.serverVersion = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止所有service
	 */
	@Override
	public void stopAllServices() {
		// After the base shutdown, each class in serviceClassNames is stopped by an explicit
		// intent. A name that does not resolve is logged and skipped. A CacheCleanTask then starts
		// and the static instance is cleared.
		super.stopAllServices();
		for (String s : serviceClassNames) {
			try {
				Intent intent = new Intent(this, Class.forName(s));
				stopService(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		new CacheCleanTask().execute();
		instance = null;
	}

}
