package com.elnoren.video.util;

import android.os.Environment;

/**
 * Global constants shared across the app: a debug flag, storage paths
 * and intent actions.
 */
public class AppConstants {
    /** Debug mode flag. */
    public static boolean debugMode = false;
    /**
     * External storage root directory, in which the application can store
     * files on the phone's {@code sdcard} partition.
     */
    public static String externalStoragePath = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    /**
     * Both directories are derived once, at class load, from externalStoragePath declared above;
     * assigning externalStoragePath later does not update them.
     */
    public static String videoDir = externalStoragePath + "/ssvideo/";
    public static String coversDir = externalStoragePath + "/covers/";
    public static String playVideoAction = "com.elnoren.video.action.PLAY_VIDEO";
    public static String downloadVideoAction = "com.elnoren.video.action.DOWNLOAD_VIDEO";
}
