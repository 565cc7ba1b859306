/*
 * Reads the system brightness setting into a snapshot and sets per-window brightness for an
 * activity. readFromSettings is the only way to build an instance. The static setters change only
 * the activity's window attributes, not the system setting.
 */
package com.gartetor.helper;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class ScreenBrightness {

	private Context context;
    private int brightness;
    private boolean brightnessMode;

    private ScreenBrightness(Context context, int brightness, boolean brightnessMode) {
        this.context = context;
        this.brightness = brightness;
        this.brightnessMode = brightnessMode;
    }

    /**
     * Returns null if either setting is missing, so callers must check the result before calling
     * getBrightness.
     */
    public static ScreenBrightness readFromSettings(Context context) {
        ScreenBrightness brightness = null;
        int _brightness;
        boolean _brightnessMode;
        try {
            _brightness = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // Stored as true only when the system is in automatic brightness mode.
            _brightnessMode = (Settings.System.getInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            brightness = new ScreenBrightness(context, _brightness, _brightnessMode);
        } catch (Settings.SettingNotFoundException e) {
        }
        return brightness;
    }

    public int getBrightness() {
        return brightness;
    }
    
    public static void setWindowBrightness(Activity activity, float fBrightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Values from 0 to 1 fix the window's brightness; the platform treats a negative value as
        // following the user's preference.
        lp.screenBrightness = fBrightness;
        window.setAttributes(lp);
    }

    // maps progress so that the window never gets darker than 10/255
    public static void adjustWindowBrightness(Activity activity, float progress) {
    	// Linear blend: progress 0 gives 0.0392, progress 0.5 gives about 0.52, and progress 1
    	// gives full brightness. Values outside 0..1 are not clamped.
    	setWindowBrightness(activity, (1.0f - progress) * 0.039215688f + progress);
    }
}
